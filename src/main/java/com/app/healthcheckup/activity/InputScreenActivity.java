/*
 * Collects body measurements for the calculator type named in the launching intent, checks them,
 * computes one float result, saves it in SQLite and shows it in a dialog. Six types are handled.
 * initControls fills the fields from intent extras, then shows, hides or relabels input rows for
 * the chosen type. The calculate button runs calculateResult, which picks a unit, a description
 * and a validation chain. A chain that passes stores its formula result in the shared
 * calculatedResult field and calls insertUserDateValue, which calls saveUserResultData, which
 * shows the result dialog. The date saved is whatever txtInputScreenDate shows at that moment:
 * today by default, or a day picked through DatePickerFragment.
 */
package com.app.healthcheckup.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.app.healthcheckup.R;
import com.app.healthcheckup.database.SqliteDBHelper;
import com.app.healthcheckup.helper.Constant;
import com.app.healthcheckup.helper.Utility;
import com.app.healthcheckup.model.UserDateModel;
import com.app.healthcheckup.model.UserResultModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The activity is its own listener for both views and the radio group. onClick tells the calculate
 * button from the date icon by view id, and onCheckedChanged keeps the gender field in step with
 * the radio group.
 */
public class InputScreenActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * initControls overwrites the initial "Male" with the intent extra. calculatedResultUnit and
     * resultDescription are set for each calculation and read later by
     * displayCalculatedResultDialog.
     */
    private String gender = "Male", currentDate, calculatorType, calculatedResultUnit = "", resultDescription = "";
    /**
     * These come from intent extras and default to 0 when an extra is absent. age, height and
     * weight only seed the edit texts. userId keys every database row written here.
     */
    private int userId = 0, age = 0, height = 0, weight = 0;
    private String userName = "";
    /**
     * Holds the latest result. It is written by a calculateUser method, then read by
     * saveUserResultData, the dialog title and the share text, so the three stay in step only
     * within one calculation.
     */
    private float calculatedResult;
    private EditText edtInputScreenAge, edtInputScreenHeight, edtInputScreenWeight;
    private TextView txtInputScreenHeight, txtInputScreenWeight;
    /**
     * The static DatePickerFragment writes the picked date here through the activity it is
     * attached to, so a recreated screen gets the date in its own view.
     */
    private TextView txtInputScreenDate;
    /**
     * Opened and closed again around each database step rather than held open for the activity's
     * life.
     */
    private SqliteDBHelper sqliteDBHelper;
    /**
     * Input rows that setUserInputScreen shows, hides or relabels for each calculator type.
     */
    private LinearLayout layoutInputScreenAge, layoutInputScreenExerciseTime, layoutInputScreenGender,
            layoutInputScreenHeight, layoutInputScreenWeight, layoutInputScreenEnvironmentCondition,
            layoutInputScreenAgeExerciseTime, linAdContainer;

    private Button btnInputScreenCalculate;
    private RadioButton rdBtnInputScreenFemale, rdBtnInputScreenMale;
    private RadioGroup rdGrpInputScreenGender;
    private ImageView imgSelectDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initControls, because every findViewById there
        // depends on it.
        setContentView(R.layout.activity_input_screen);

        initControls();
    }

    private void initControls() {
        //initialize db helper class
        sqliteDBHelper = new SqliteDBHelper(this);
        //get exists data from previous intent
        userId = getIntent().getIntExtra(Constant.USER_ID, 0);
        userName = getIntent().getStringExtra(Constant.USER_NAME);
        age = getIntent().getIntExtra(Constant.USER_AGE, 0);
        gender = getIntent().getStringExtra(Constant.USER_GENDER);
        height = getIntent().getIntExtra(Constant.USER_HEIGHT, 0);
        weight = getIntent().getIntExtra(Constant.USER_WEIGHT, 0);
        // calculatorType sets the action bar title, the visible inputs, the validation and formula
        // used, and the third key of each stored result row.
        calculatorType = getIntent().getStringExtra(Constant.CALCULATOR_TYPE);

        Utility.appLog("Calculator Type ", calculatorType + " , " + gender);

        setActionBar();

        rdBtnInputScreenFemale = findViewById(R.id.rdBtnInputScreenFemale);
        rdBtnInputScreenMale = findViewById(R.id.rdBtnInputScreenMale);

        // The font is applied to the two radio buttons only; the other views keep the layout's
        // font.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/RobotoLight.ttf");
        rdBtnInputScreenMale.setTypeface(tf);
        rdBtnInputScreenFemale.setTypeface(tf);

        edtInputScreenAge = findViewById(R.id.edtInputScreenAge);
        // When an extra is missing the field shows "0", and every validation rejects 0. The user
        // must then type a real value.
        edtInputScreenAge.setText(String.valueOf(age));
        edtInputScreenHeight = findViewById(R.id.edtInputScreenHeight);
        edtInputScreenHeight.setText(String.valueOf(height));
        edtInputScreenWeight = findViewById(R.id.edtInputScreenWeight);
        edtInputScreenWeight.setText(String.valueOf(weight));
        layoutInputScreenAge = findViewById(R.id.layoutInputScreenAge);
        layoutInputScreenExerciseTime = findViewById(R.id.layoutInputScreenExerciseTime);
        layoutInputScreenGender = findViewById(R.id.layoutInputScreenGender);
        layoutInputScreenHeight = findViewById(R.id.layoutInputScreenHeight);
        layoutInputScreenWeight = findViewById(R.id.layoutInputScreenWeight);
        layoutInputScreenEnvironmentCondition = findViewById(R.id.layoutInputScreenEnvironmentCondition);
        layoutInputScreenAgeExerciseTime = findViewById(R.id.layoutInputScreenAgeExerciseTime);

        rdGrpInputScreenGender = findViewById(R.id.rdGrpInputScreenGender);
        // Only the exact string "Male" checks the male button; any other gender value checks
        // female. The check is made before the listener is attached, so it does not call
        // onCheckedChanged.
        if(gender.equals("Male")) {
            rdGrpInputScreenGender.check(R.id.rdBtnInputScreenMale);
        }else{
            rdGrpInputScreenGender.check(R.id.rdBtnInputScreenFemale);
        }
        rdGrpInputScreenGender.setOnCheckedChangeListener(this);

        txtInputScreenDate = findViewById(R.id.txtInputScreenDate);
        // getCurrentDate only fills the currentDate field, so the next line is what puts today on
        // screen.
        getCurrentDate();
        txtInputScreenDate.setText(currentDate);

        txtInputScreenHeight = findViewById(R.id.txtInputScreenHeight);
        txtInputScreenWeight = findViewById(R.id.txtInputScreenWeight);

        // This must run after txtInputScreenHeight and txtInputScreenWeight are found, because the
        // waist-to-hip layout relabels them.
        setUserInputScreen();

        imgSelectDate = findViewById(R.id.imgSelectDate);
        imgSelectDate.setOnClickListener(this);

        linAdContainer = findViewById(R.id.linAdContainer);
        // The container is cleared first so that it holds only the new banner.
        linAdContainer.removeAllViews();
        // Create the banner view and load an ad into it
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_home_footer));
        linAdContainer.addView(adView);
        loadBanner(adView);

        btnInputScreenCalculate = findViewById(R.id.btnInputScreenCalculate);
        btnInputScreenCalculate.setOnClickListener(this);
    }

    /**
     * The ad size is set before loadAd, since an AdView needs a size before it can load.
     */
    private void loadBanner(AdView mAdView) {
        mAdView.setAdSize(getAdSize());

        // Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequestBuilder.build());
    }

    /**
     * Computes an anchored adaptive banner as wide as the screen.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units. For example, 1080 px at density 2.625
        // gives 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    private void setActionBar() {
        getSupportActionBar().setTitle(calculatorType);
    }

    private void setUserInputScreen() {
        // BMR, body fat and ideal weight share one layout. A type that matches no case leaves the
        // rows as the layout file defines them.
        switch (calculatorType) {
            case Constant.BMI:
                setInputScreenAsPerBMI();
                break;
            case Constant.BMR:
                setInputScreenAsPerBMR();
                break;
            case Constant.BODY_FAT:
                setInputScreenAsPerBMR();
                break;
            case Constant.IDEAL_WEIGHT:
                setInputScreenAsPerBMR();
                break;
            case Constant.WAIST_TO_HIP_RATIO:
                setInputScreenAsPerWaistToHipRatio();
                break;
            case Constant.WATER_REQUIREMENT:
                setInputScreenAsPerWaterRequirement();
                break;
        }
    }

    /**
     * Height and weight rows only. Age, gender and the environment row are hidden.
     */
    private void setInputScreenAsPerBMI() {
        //visible and invisible layout as per the bmi calculator
        layoutInputScreenAgeExerciseTime.setVisibility(View.GONE);
        layoutInputScreenGender.setVisibility(View.GONE);
        layoutInputScreenHeight.setVisibility(View.VISIBLE);
        layoutInputScreenWeight.setVisibility(View.VISIBLE);
        layoutInputScreenEnvironmentCondition.setVisibility(View.GONE);
    }

    /**
     * Age, gender, height and weight rows are shown; exercise time and environment are hidden.
     */
    private void setInputScreenAsPerBMR() {
        //visible and invisible layout as per the bmr, body fat and ideal weight calculators
        layoutInputScreenAge.setVisibility(View.VISIBLE);
        layoutInputScreenExerciseTime.setVisibility(View.GONE);
        layoutInputScreenGender.setVisibility(View.VISIBLE);
        layoutInputScreenHeight.setVisibility(View.VISIBLE);
        layoutInputScreenWeight.setVisibility(View.VISIBLE);
        layoutInputScreenEnvironmentCondition.setVisibility(View.GONE);
    }

    /**
     * Waist reuses the height row and hip reuses the weight row. Both are cleared so the seeded
     * height and weight are not taken as waist and hip. The calculation then reads waist from
     * edtInputScreenHeight and hip from edtInputScreenWeight.
     */
    private void setInputScreenAsPerWaistToHipRatio() {
        //visible and invisible layout as per the waist to hip ratio calculator
        layoutInputScreenAgeExerciseTime.setVisibility(View.GONE);
        layoutInputScreenGender.setVisibility(View.GONE);
        layoutInputScreenHeight.setVisibility(View.VISIBLE);
        txtInputScreenHeight.setText(getString(R.string.waist));
        edtInputScreenHeight.setText("");
        edtInputScreenHeight.setHint(getString(R.string.waist_place_holder));
        layoutInputScreenWeight.setVisibility(View.VISIBLE);
        txtInputScreenWeight.setText(getString(R.string.hip));
        edtInputScreenWeight.setText("");
        edtInputScreenWeight.setHint(getString(R.string.hip_place_holder));
        layoutInputScreenEnvironmentCondition.setVisibility(View.GONE);
    }

    /**
     * The weight row's visibility is not touched here, so it stays as the layout sets it. Weight
     * is the only input the water formula reads.
     */
    private void setInputScreenAsPerWaterRequirement() {
        //visible and invisible layout as per the water requirement calculator
        layoutInputScreenAgeExerciseTime.setVisibility(View.GONE);
        layoutInputScreenGender.setVisibility(View.GONE);
        layoutInputScreenHeight.setVisibility(View.GONE);
        layoutInputScreenEnvironmentCondition.setVisibility(View.VISIBLE);
        layoutInputScreenEnvironmentCondition.setVisibility(View.GONE);
    }

    /**
     * The unit and description are set before validation so the dialog has them if the chain
     * succeeds. A failed chain only shows a toast. An unmatched type does nothing.
     */
    private void calculateResult() {
        switch(calculatorType) {
            case Constant.BMI: {
                calculatedResultUnit = "kg/m2";
                resultDescription = getString(R.string.result_bmi_description);
                checkValidationForBMI();
                break;
            }
            case Constant.BMR: {
                calculatedResultUnit = "Calories/day";
                resultDescription = getString(R.string.result_bmr_description);
                checkValidationForBMR();
                break;
            }
            case Constant.BODY_FAT: {
                calculatedResultUnit = "%";
                resultDescription = getString(R.string.result_body_fat_description);
                checkValidationForBodyFat();
                break;
            }
            case Constant.IDEAL_WEIGHT: {
                calculatedResultUnit = "kgs";
                resultDescription = getString(R.string.result_ideal_weight_description);
                checkValidationForIdealWeight();
                break;
            }
            case Constant.WAIST_TO_HIP_RATIO: {
                calculatedResultUnit = "";
                resultDescription = getString(R.string.result_waist_to_hip_description);
                checkValidationForWaistToHipRatio();
                break;
            }
            case Constant.WATER_REQUIREMENT: {
                calculatedResultUnit = "liters/day";
                resultDescription = getString(R.string.result_water_req_description);
                checkValidationForWaterRequirement();
                break;
            }
        }
    }

    /**
     * Checks height, then weight, and stops at the first failure with a toast. Height must be 1 to
     * 275 and weight 1 to 999.
     */
    private void checkValidationForBMI() {
        if(!Utility.isValueNull(edtInputScreenHeight.getText().toString())) {
            if(Integer.valueOf(edtInputScreenHeight.getText().toString()) <= 275
                    && Integer.valueOf(edtInputScreenHeight.getText().toString()) != 0) {
                if(!Utility.isValueNull(edtInputScreenWeight.getText().toString())) {
                    if(Integer.valueOf(edtInputScreenWeight.getText().toString()) <= 999
                            && Integer.valueOf(edtInputScreenWeight.getText().toString()) != 0) {
                        // The result must be stored before insertUserDateValue runs, because the
                        // save and display steps read calculatedResult.
                        calculatedResult = calculateUserBMI();
                        insertUserDateValue();
                    }else{
                        Utility.displayToastMessage(this, getString(R.string.enter_valid_weight));
                    }
                }else{
                    Utility.displayToastMessage(this, "Please enter weight");
                }
            }else{
                Utility.displayToastMessage(this, getString(R.string.enter_valid_height));
            }
        }else{
            Utility.displayToastMessage(this, "Please enter height");
        }
    }

    /**
     * Adds a row for this user and date when none exists yet, then always goes on to
     * saveUserResultData.
     */
    private void insertUserDateValue() {

        // The date comes from the text view, so a picked date overrides today. Updating the field
        // also sets the date key that saveUserResultData uses next.
        currentDate = txtInputScreenDate.getText().toString();
        try {
            long rowId;
            boolean isUserDateExists = false;
            sqliteDBHelper.open();
            Cursor cursor = sqliteDBHelper.getAllUserDate();
            // Scans every stored pair. Column 1 is compared as text with userId and column 2 with
            // the date string, and the scan stops at the first match.
            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                for(int i=0; i<cursor.getCount(); i++) {
                    if(String.valueOf(userId).equals(cursor.getString(1)))
                        if(currentDate.equals(cursor.getString(2)))
                        {
                            isUserDateExists = true;
                            break;
                        }
                    cursor.moveToNext();
                }
            }
            // The cursor is closed before the insert runs on the same helper.
            cursor.close();

            if(!isUserDateExists){
                // The row stores the date both as text and as epoch millis from getMillisFromDate.
                rowId = sqliteDBHelper.insertUserDate(
                        new UserDateModel(currentDate,
                        userId), getMillisFromDate(currentDate));
                // A zero row id is only logged; the flow continues either way.
                if (rowId != 0) {
                    Utility.appLog("UserDate", "Userdate inserted sucessfully.");
                } else {
                    Utility.appLog("UserDate", "Userdate not inserted sucessfully.");
                }
            }else{
                Utility.appLog("user date", "user date already there.");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Placed after the catch, so the helper is closed even when a SQLException was caught.
        // saveUserResultData then runs regardless of whether the date row was written.
        sqliteDBHelper.close();
        saveUserResultData();
    }

    /**
     * Parses the same pattern that getCurrentDate writes. On a ParseException, such as the empty
     * text left by a failed onDateSet, it returns 0.
     */
    private long getMillisFromDate(String currentDate) {
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Date date;
        long miliis = 0;
        try {
            // A date-only pattern parses to midnight of that day in the default time zone.
            date = sdfDate.parse(currentDate);
            miliis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return miliis;
    }

    /**
     * Keeps one result per user, date and calculator type (columns 1, 2 and 3). Calculating the
     * same type again on the same date updates that row rather than adding one.
     */
    private void saveUserResultData() {

        try {
            long rowId;
            boolean isUserResultExists = false;
            sqliteDBHelper.open();
            Cursor cursor = sqliteDBHelper.getAllUserResult();

            Utility.appLog("cursor result size is : ", cursor.getCount()+"");

            if (cursor.getCount() != 0 && cursor.moveToFirst()) {

                for(int i=0; i<cursor.getCount(); i++) {

                    Log.e("cursor value is : ", cursor.getString(3) + " " + calculatorType);

                    // The loop does not break. The flag stays true once any row matches.
                    if(String.valueOf(userId).equals(cursor.getString(1)))
                        if(currentDate.equals(cursor.getString(2)))
                            if(calculatorType.equals(cursor.getString(3)))
                            {
                                isUserResultExists = true;
                            }

                    cursor.moveToNext();
                }
            }
            cursor.close();

            if(isUserResultExists){
                // The stored value is the rounded result as text. For example, 22.491 is stored as
                // "22.49".
                rowId = sqliteDBHelper.updateUserResult(
                        new UserResultModel(userId, currentDate,
                        calculatorType, String.valueOf(getRoundFigureResult(calculatedResult))), userId, currentDate, calculatorType);

                if (rowId != 0) {
                    Utility.appLog("user result", "user result updated sucessfully.");
                } else {
                    Utility.appLog("user result", "user result not updated sucessfully.");
                }

            }else{
                rowId = sqliteDBHelper.insertUserResult(new UserResultModel(userId, currentDate, calculatorType, String.valueOf(getRoundFigureResult(calculatedResult))));

                if (rowId != 0) {
                    Utility.appLog("user result", "user result inserted sucessfully.");
                } else {
                    Utility.appLog("user result", "user result not inserted sucessfully.");
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The dialog is shown after closing the helper, even if the insert or update failed.
        sqliteDBHelper.close();
        displayCalculatedResultDialog();
    }

    /**
     * Rounds to at most two decimals. If rounding fails, the catch leaves returnValue as the input
     * unchanged.
     */
    private float getRoundFigureResult(float calValue) {
        float returnValue = calValue;
        try {
            // "###.##" drops trailing zeros and uses DecimalFormat's default half-even rounding.
            // For example, 1696.0 formats as "1696" and 0.8 as "0.8".
            DecimalFormat df = new DecimalFormat("###.##");
            Utility.appLog("Rounded value is : ", ""+df.format(calValue));
            // The text is formatted in the default locale. Where the decimal separator is a comma,
            // parseFloat throws and the unrounded value is returned.
            returnValue = Float.parseFloat(df.format(calValue));
        } catch (Exception e) {

        }
        return returnValue;
    }

    private void displayCalculatedResultDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_user_calculated_result);
        // The dialog cannot be cancelled with back or by tapping outside, so only the OK button
        // closes it.
        dialog.setCancelable(false);
        TextView txtCalculatedResultDialogTitle = dialog.findViewById(R.id.txtCalculatedResultDialogTitle);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The title has three parts: the calculator type and " : " in grey, the rounded value in
        // green, then the unit unstyled. For example, "<type> : 22.49 kg/m2".
        SpannableString spannableString1 = new SpannableString(this.calculatorType+" : ");
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#909090")), 0, spannableString1.length(), 0);
        builder.append(spannableString1);
        SpannableString spannableString2 = new SpannableString(String.valueOf(getRoundFigureResult(this.calculatedResult)));
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#228B22")), 0, spannableString2.length(), 0);
        builder.append(spannableString2);
        builder.append(" "+this.calculatedResultUnit);
        txtCalculatedResultDialogTitle.setText(builder, TextView.BufferType.SPANNABLE);

        TextView txtCalculatedResultDialogDescription = dialog.findViewById(R.id.txtCalculatedResultDialogDescription);
        txtCalculatedResultDialogDescription.setText(this.resultDescription);

        Button btnResultDialogOk = dialog.findViewById(R.id.btnResultDialogOk);
        btnResultDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        LinearLayout layoutShareCalculatedResult = dialog.findViewById(R.id.layoutShareCalculatedResult);
        layoutShareCalculatedResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text uses calculatedResult as stored, not the rounded form. For
                // example, 22.491 rather than 22.49.
                sendIntent.putExtra(Intent.EXTRA_TEXT, calculatorType+" : "+calculatedResult+" "+calculatedResultUnit);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
            }
        });

        dialog.show();
    }

    /**
     * Checks age (1 to 150), then height (1 to 275), then weight (1 to 999), and toasts the first
     * failure.
     */
    private void checkValidationForBMR() {
        if(!Utility.isValueNull(edtInputScreenAge.getText().toString())) {
            if(Integer.valueOf(edtInputScreenAge.getText().toString()) <= 150
                    && Integer.valueOf(edtInputScreenAge.getText().toString()) != 0) {
                if(!Utility.isValueNull(edtInputScreenHeight.getText().toString())) {
                    if(Integer.valueOf(edtInputScreenHeight.getText().toString()) <= 275
                            && Integer.valueOf(edtInputScreenHeight.getText().toString()) != 0) {
                        if (!Utility.isValueNull(edtInputScreenWeight.getText().toString())) {
                            if (Integer.valueOf(edtInputScreenWeight.getText().toString()) <= 999
                                    && Integer.valueOf(edtInputScreenWeight.getText().toString()) != 0) {
                                calculatedResult = calculateUserBMR();
                                insertUserDateValue();
                            } else {
                                Utility.displayToastMessage(this, getString(R.string.enter_valid_weight));
                            }
                        } else {
                            Utility.displayToastMessage(this, "Please enter weight");
                        }
                    }else{
                        Utility.displayToastMessage(this, getString(R.string.enter_valid_height));
                    }
                }else{
                    Utility.displayToastMessage(this, "Please enter height");
                }
            }else{
                Utility.displayToastMessage(this, getString(R.string.enter_valid_age));
            }
        }else{
            Utility.displayToastMessage(this, "Please enter age");
        }
    }

    /**
     * Same checks and order as the BMR chain, ending in calculateUserBodyFat.
     */
    private void checkValidationForBodyFat() {
        if(!Utility.isValueNull(edtInputScreenAge.getText().toString())) {
            if(Integer.valueOf(edtInputScreenAge.getText().toString()) <= 150
                    && Integer.valueOf(edtInputScreenAge.getText().toString()) != 0) {
                if(!Utility.isValueNull(edtInputScreenHeight.getText().toString())) {
                    if(Integer.valueOf(edtInputScreenHeight.getText().toString()) <= 275
                            && Integer.valueOf(edtInputScreenHeight.getText().toString()) != 0) {
                        if (!Utility.isValueNull(edtInputScreenWeight.getText().toString())) {
                            if (Integer.valueOf(edtInputScreenWeight.getText().toString()) <= 999
                                    && Integer.valueOf(edtInputScreenWeight.getText().toString()) != 0) {
                                calculatedResult = calculateUserBodyFat();
                                insertUserDateValue();
                            } else {
                                Utility.displayToastMessage(this, getString(R.string.enter_valid_weight));
                            }
                        } else {
                            Utility.displayToastMessage(this, "Please enter weight");
                        }
                    }else{
                        Utility.displayToastMessage(this, getString(R.string.enter_valid_height));
                    }
                }else{
                    Utility.displayToastMessage(this, "Please enter height");
                }
            }else{
                Utility.displayToastMessage(this, getString(R.string.enter_valid_age));
            }
        }else{
            Utility.displayToastMessage(this, "Please enter age");
        }
    }

    /**
     * All three fields must pass before a result is made, even though calculateUserIdealWeight
     * reads only height.
     */
    private void checkValidationForIdealWeight() {
        if(!Utility.isValueNull(edtInputScreenAge.getText().toString())) {
            if(Integer.valueOf(edtInputScreenAge.getText().toString()) <= 150
                    && Integer.valueOf(edtInputScreenAge.getText().toString()) != 0) {
                if(!Utility.isValueNull(edtInputScreenHeight.getText().toString())) {
                    if(Integer.valueOf(edtInputScreenHeight.getText().toString()) <= 275
                            && Integer.valueOf(edtInputScreenHeight.getText().toString()) != 0) {
                        if (!Utility.isValueNull(edtInputScreenWeight.getText().toString())) {
                            if (Integer.valueOf(edtInputScreenWeight.getText().toString()) <= 999
                                    && Integer.valueOf(edtInputScreenWeight.getText().toString()) != 0) {
                                calculatedResult = calculateUserIdealWeight();
                                insertUserDateValue();
                            } else {
                                Utility.displayToastMessage(this, getString(R.string.enter_valid_weight));
                            }
                        } else {
                            Utility.displayToastMessage(this, "Please enter weight");
                        }
                    }else{
                        Utility.displayToastMessage(this, getString(R.string.enter_valid_height));
                    }
                }else{
                    Utility.displayToastMessage(this, "Please enter height");
                }
            }else{
                Utility.displayToastMessage(this, getString(R.string.enter_valid_age));
            }
        }else{
            Utility.displayToastMessage(this, "Please enter age");
        }
    }

    /**
     * Waist is read from the height field and must be 12 to 95. Hip is read from the weight field
     * and must be 18 to 95. The lower bounds already exclude 0.
     */
    private void checkValidationForWaistToHipRatio() {
        if(!Utility.isValueNull(edtInputScreenHeight.getText().toString())) {
            if(Integer.valueOf(edtInputScreenHeight.getText().toString()) != 0
                    && (Integer.valueOf(edtInputScreenHeight.getText().toString()) >= 12
                        && Integer.valueOf(edtInputScreenHeight.getText().toString()) <= 95)) {
                if(!Utility.isValueNull(edtInputScreenWeight.getText().toString())) {
                    if(Integer.valueOf(edtInputScreenWeight.getText().toString()) != 0
                            && (Integer.valueOf(edtInputScreenWeight.getText().toString()) >= 18
                            && Integer.valueOf(edtInputScreenWeight.getText().toString()) <= 95)) {
                        calculatedResult = calculateUserWaistToHipRatio();
                        insertUserDateValue();
                    }else{
                        Utility.displayToastMessage(this, getString(R.string.enter_valid_hip));
                    }
                }else{
                    Utility.displayToastMessage(this, "Please enter hip");
                }
            }else{
                Utility.displayToastMessage(this, getString(R.string.enter_valid_waist));
            }
        }else{
            Utility.displayToastMessage(this, "Please enter waist");
        }
    }

    /**
     * Only weight is checked, within 1 to 999.
     */
    private void checkValidationForWaterRequirement() {
        if(!Utility.isValueNull(edtInputScreenWeight.getText().toString())) {
            if(Integer.valueOf(edtInputScreenWeight.getText().toString()) <= 999
                    && Integer.valueOf(edtInputScreenWeight.getText().toString()) != 0) {
                calculatedResult = calculateUserWaterRequirement();
                insertUserDateValue();
            }else{
                Utility.displayToastMessage(this, getString(R.string.enter_valid_weight));
            }
        }else{
            Utility.displayToastMessage(this, "Please enter weight");
        }
    }

    /**
     * For example, height 170 and weight 65 give 1.7 × 1.7 = 2.89, and 65 / 2.89 ≈ 22.49.
     */
    private float calculateUserBMI() {
        int weight = Integer.valueOf(edtInputScreenWeight.getText().toString());
        // The float cast comes before dividing by 100. Integer division would turn 170 into 1
        // rather than 1.7.
        float heightInMeters = (float)Integer.valueOf(edtInputScreenHeight.getText().toString())/100;
        calculatedResult = weight/(heightInMeters * heightInMeters);

        return calculatedResult;
    }

    /**
     * Example for weight 70, height 175 and age 30. Male: 66 + 959 + 875 − 204 = 1696. Female: 655
     * + 672 + 315 − 141 = 1501.
     */
    private float calculateUserBMR() {
        int weight = Integer.valueOf(edtInputScreenWeight.getText().toString());
        float height = Integer.valueOf(edtInputScreenHeight.getText().toString());
        int age = Integer.valueOf(edtInputScreenAge.getText().toString());

        if(gender.equals("Male")) {
            calculatedResult = (float) (66 + (13.7 * weight) + (height * 5) - (6.8 * age));
        }else{
            calculatedResult = (float) (655 + (9.6 * weight) + (1.8 * height) - (4.7 * age));
        }

        return calculatedResult;
    }

    /**
     * Recomputes BMI the same way as calculateUserBMI, then branches on gender and on age under
     * 18.
     */
    private float calculateUserBodyFat() {
        float fatPercentage = 0;
        int weight = Integer.valueOf(edtInputScreenWeight.getText().toString());
        int age = Integer.valueOf(edtInputScreenAge.getText().toString());
        float heightInMeters = (float)Integer.valueOf(edtInputScreenHeight.getText().toString())/100;
        float bmi = weight/(heightInMeters * heightInMeters);

        if(gender.equals("Male")) {
            if(age < 18) {
                fatPercentage = (float) ((1.51*bmi) - (0.70*age) - 3.6 + 1.4);
            }else{
                // Example for a 30-year-old with BMI 22.49: 26.99 − 6.9 − 10.8 − 5.4 ≈ 3.89. The
                // female adult branch gives 26.99 − 6.9 − 5.4 ≈ 14.69.
                fatPercentage = (float) ((1.2*bmi) - (0.23*age) - 10.8 - 5.4);
            }
        }else{
            if(age < 18) {
                fatPercentage = (float) ((1.51*bmi) - (0.70*age) - 0.0 + 1.4);
            }else{
                fatPercentage = (float) ((1.2*bmi) - (0.23*age) - 0.0 - 5.4);
            }
        }

        calculatedResult = fatPercentage;
        return calculatedResult;
    }

    /**
     * Example for height 170: 170 × 0.4 = 68, then 2.3 × (68 − 60) = 18.4. That gives 68.4 for
     * male and 63.4 for female.
     */
    private float calculateUserIdealWeight() {

        int height = Integer.valueOf(edtInputScreenHeight.getText().toString());

        if(gender.equals("Male")) {
            calculatedResult = (float) (50 + 2.3*(height * 0.4 - 60));
        }else {
            calculatedResult = (float) (45 + 2.3*(height * 0.4 - 60));
        }

        return calculatedResult;
    }

    /**
     * waist and hip are floats, so the division keeps decimals. For example, waist 32 and hip 40
     * give 0.8.
     */
    private float calculateUserWaistToHipRatio() {

        float waist = Integer.valueOf(edtInputScreenHeight.getText().toString());
        float hip = Integer.valueOf(edtInputScreenWeight.getText().toString());

        calculatedResult = waist / hip;

        return calculatedResult;
    }

    /**
     * Example for weight 70: 70 × 2.20462 ≈ 154.32, halved ≈ 77.16, times 0.0295735 ≈ 2.28.
     */
    private float calculateUserWaterRequirement() {

        float weightInPound = (float) (Integer.valueOf(edtInputScreenWeight.getText().toString()) * 2.20462);

        calculatedResult = (float) ((weightInPound/2)*0.0295735);

        return calculatedResult;
    }

    private void getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        // The "dd-MMM-yyyy" pattern must stay identical in getMillisFromDate and onDateSet. Stored
        // dates are compared as plain strings, so a different pattern would stop earlier rows from
        // matching. MMM uses English month abbreviations, the only ones that the charts' Date(String)
        // parses, whatever the device's language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        // Only the field is set here; initControls copies it into txtInputScreenDate.
        currentDate = dateFormat.format(calendar.getTime());
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        RadioButton rdBtnMale = radioGroup.findViewById(R.id.rdBtnInputScreenMale);
        if (rdBtnMale.isChecked()) {
            gender = "Male";
        }else{
            gender = "Female";
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnInputScreenCalculate:
                calculateResult();
                break;
            case R.id.imgSelectDate:
                openDatePickerDialog();
                break;
        }
    }

    /**
     * The fragment is shown under the tag "datePicker" through the support fragment manager.
     */
    private void openDatePickerDialog(){
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * The fragment is static, so it reaches the screen only through getActivity. It casts that to
     * InputScreenActivity, so it must be hosted by this activity.
     */
    public static class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            TextView txtInputScreenDate = ((InputScreenActivity) getActivity()).txtInputScreenDate;
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                txtInputScreenDate.setText(dateFormat.format(calendar.getTime()));
            } catch (Exception e) {
                // On failure the date text is emptied. getMillisFromDate would then return 0 for
                // it.
                txtInputScreenDate.setText("");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home){
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
