/*
 * Static helpers used across the app: a null-or-blank string check, short toasts, error-level
 * logging, wrapping a title in a typeface span, and a fixed list of six chart labels.
 */
package com.app.healthcheckup.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.widget.Toast;

import com.app.healthcheckup.customview.CustomTypefaceSpan;

import java.util.ArrayList;

public class Utility {

    /**
     * Returns true for null, for "", or for the literal text "null" in any case, such as "NULL"; a
     * string of spaces returns false. It is synchronized on the Utility class, so concurrent
     * callers wait on one another even though no state is shared.
     */
    public synchronized static boolean isValueNull(final String stringToValidate) {
        return (stringToValidate == null || ("null".equalsIgnoreCase(stringToValidate)) ||
                "".equals(stringToValidate));
    }

    public static void displayToastMessage(Context context, String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void appLog(String tag, String message){
        // Every message is written at error level, whatever its importance.
        Log.e(tag, message);
    }

    public static SpannableString getSpannableString(Context context, String title){

        // Loads the Roboto font from the app assets again on each call, and throws if that asset
        // path is missing.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/RobotoRegular.ttf");
        SpannableString spannableString = new SpannableString(title);
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", typeface);
        // The span covers the whole title, from 0 to its length, and SPAN_EXCLUSIVE_INCLUSIVE lets
        // text later added at the end take the same font.
        spannableString.setSpan(typefaceSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public static SpannableString getSpannableFontString(Context context, String title, Typeface typeface){

        SpannableString spannableString = new SpannableString(title);
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", typeface);
        spannableString.setSpan(typefaceSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Builds a new list on each call, in the same order as the six calculator types in Constant,
     * so index 0 is body mass index and index 5 is water requirement.
     */
    public static ArrayList<String> getSpinnerStringArray() {
        ArrayList<String> mCategoriesList = new ArrayList<>();
        mCategoriesList.add("Date v/s Body Mass Index");
        mCategoriesList.add("Date v/s Basal Metabolic Rate");
        mCategoriesList.add("Date v/s Body Fat");
        mCategoriesList.add("Date v/s Ideal Weight");
        mCategoriesList.add("Date v/s Waist To Hip Ratio");
        mCategoriesList.add("Date v/s Water Requirement");
        return mCategoriesList;
    }
}
