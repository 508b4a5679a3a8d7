/*
 * Checks Utility's helpers: null-like text detection, toast display, typeface spans over titles
 * and the chart spinner labels. The typeface helper asserts that exactly one CustomTypefaceSpan
 * covers the whole text with exclusive-inclusive flags. It then applies that span to a fresh
 * TextPaint and returns the typeface the span set, so tests compare typefaces rather than span
 * internals.
 */
package com.app.healthcheckup;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;

import com.app.healthcheckup.customview.CustomTypefaceSpan;
import com.app.healthcheckup.helper.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The typeface that the one span over the whole text draws in. */
    static Typeface typeface(SpannableString text) {
        CustomTypefaceSpan[] spans = text.getSpans(0, text.length(), CustomTypefaceSpan.class);
        assertEquals(1, spans.length);
        // Start, end and flags are joined into one string so a single assert checks all three,
        // e.g. "0-3/" plus the flag value for "BMI".
        assertEquals("0-" + text.length() + "/" + Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                text.getSpanStart(spans[0]) + "-" + text.getSpanEnd(spans[0]) + "/" + text.getSpanFlags(spans[0]));
        TextPaint paint = new TextPaint();
        // The span writes its typeface into the paint here, and that typeface is read back below.
        spans[0].updateDrawState(paint);
        return paint.getTypeface();
    }

    @Test
    public void isValueNullIsTrueForNullEmptyAndTheTextNull() {
        assertTrue(Utility.isValueNull(null));
        assertTrue(Utility.isValueNull(""));
        // The literal text "NULL" counts as empty as well.
        assertTrue(Utility.isValueNull("NULL"));
        // A single space counts as a value, so no trimming takes place.
        assertFalse(Utility.isValueNull(" "));
        assertFalse(Utility.isValueNull("70"));
    }

    @Test
    public void displayToastMessageShowsTheMessage() {
        Utility.displayToastMessage(context, "Saved");
        // ShadowToast records the text of the most recent toast, so no window is needed.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spannableStringsSetTheirTypefaceOverTheWholeTitle() {
        // getSpannableString chooses its own font, so only a non-null typeface is required.
        assertNotNull(typeface(Utility.getSpannableString(context, "Family Members")));
        // assertSame requires the very typeface passed in, not an equal copy.
        assertSame(Typeface.DEFAULT_BOLD, typeface(Utility.getSpannableFontString(context, "BMI", Typeface.DEFAULT_BOLD)));
    }

    @Test
    public void spinnerStringsFollowTheSixCalculators() {
        // The comparison is list equality, so the labels must come back as a List in exactly this
        // order and spelling.
        assertEquals(Arrays.asList("Date v/s Body Mass Index", "Date v/s Basal Metabolic Rate", "Date v/s Body Fat",
                "Date v/s Ideal Weight", "Date v/s Waist To Hip Ratio", "Date v/s Water Requirement"),
                Utility.getSpinnerStringArray());
    }
}
