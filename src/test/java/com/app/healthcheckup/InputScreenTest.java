/*
 * Robolectric tests of the calculator screen opened for one stored member. They cover which inputs
 * each calculator shows, the result it stores and shows, the order in which it checks its inputs,
 * date picking, sharing and the banner. open inserts Anna and reaches the screen through
 * FamilyMembersTest.choose, so each test also passes through the list dialog's index mapping.
 * Stored results are read back through Members.results as member id, date text, calculator type
 * and value joined by bars.
 */
package com.app.healthcheckup;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.app.healthcheckup.activity.InputScreenActivity;
import com.app.healthcheckup.helper.Constant;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputScreenTest {

    /**
     * The same "dd-MMM-yyyy" text in the default locale that UserDateModel holds; results stored
     * today carry this date.
     */
    static final String TODAY = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
    /**
     * Same order as the first six actions of FamilyMembersActivity's dialog, so indexOf gives the
     * dialog index of a calculator.
     */
    static final List<String> CALCULATORS = Arrays.asList(Constant.BMI, Constant.BMR, Constant.BODY_FAT,
            Constant.IDEAL_WEIGHT, Constant.WAIST_TO_HIP_RATIO, Constant.WATER_REQUIREMENT);
    /** Age, height, weight and the toast that they give, in the order that BMR, Body Fat and Ideal Weight check them. */
    static final String[][] AGE_HEIGHT_WEIGHT_STEPS = {
            {"", "175", "70", "Please enter age"},
            {"0", "175", "70", "Please enter a valid age"},
            {"151", "175", "70", "Please enter a valid age"},
            {"30", "", "70", "Please enter height"},
            {"30", "0", "70", "Please enter a valid height"},
            {"30", "276", "70", "Please enter a valid height"},
            {"30", "175", "", "Please enter weight"},
            {"30", "175", "0", "Please enter a valid weight"},
            {"30", "175", "1000", "Please enter a valid weight"}};

    /** Opens the calculator for Anna (id 7, male, 30 years, 175 cm, 70 kg) from the family list. */
    static InputScreenActivity open(String calculatorType) throws Exception {
        // Anna is the only member, so she is at row 0.
        Members.insert(7, "Anna");
        return FamilyMembersTest.choose(Start.launch().get(), 0, CALCULATORS.indexOf(calculatorType), InputScreenActivity.class);
    }

    /** Sets the calculation date as a user does: the calendar icon, the picker, then OK. */
    static void pickDate(InputScreenActivity activity, int year, int month, int day) {
        // Shows the date picker fragment; idling the main looper lets the fragment transaction
        // run, so the fragment can be found by its tag.
        activity.findViewById(R.id.imgSelectDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker");
        // The month passed in is zero-based: 0 is January.
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idles again so the date set on OK reaches the screen before the caller calculates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void calculate(InputScreenActivity activity, String age, String height, String weight) {
        ((EditText) activity.findViewById(R.id.edtInputScreenAge)).setText(age);
        ((EditText) activity.findViewById(R.id.edtInputScreenHeight)).setText(height);
        ((EditText) activity.findViewById(R.id.edtInputScreenWeight)).setText(weight);
        activity.findViewById(R.id.btnInputScreenCalculate).performClick();
    }

    /** The inputs that the screen shows. */
    static String shown(InputScreenActivity activity) {
        // Names of the visible inputs, each followed by a space and then trimmed. With only height
        // and weight visible the result is "height weight".
        String shown = "";
        int[] ids = {R.id.edtInputScreenAge, R.id.rdGrpInputScreenGender, R.id.edtInputScreenHeight, R.id.edtInputScreenWeight};
        String[] names = {"age ", "gender ", "height ", "weight"};
        for (int i = 0; i < ids.length; i++) {
            // isShown is true only when the view and all its ancestors are visible.
            shown += activity.findViewById(ids[i]).isShown() ? names[i] : "";
        }
        return shown.trim();
    }

    /** Calculates with the member's own values and gives the inputs shown and the result stored. */
    static String shownAndStored(String calculatorType) throws Exception {
        // The member's own values are already in the fields, so a single click calculates with
        // them.
        InputScreenActivity activity = open(calculatorType);
        String shown = shown(activity);
        activity.findViewById(R.id.btnInputScreenCalculate).performClick();
        return shown + ": " + Members.results();
    }

    static void assertToasts(String calculatorType, String[][] steps) throws Exception {
        InputScreenActivity activity = open(calculatorType);
        for (String[] step : steps) {
            calculate(activity, step[0], step[1], step[2]);
            // Each row must give exactly its own toast, which shows the order of the checks.
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // Inputs that fail a check store nothing.
        assertEquals(0, Members.results().size());
    }

    @Test
    public void bmiIsStoredForTheMemberAndTodayAndShownInTheResultDialog() throws Exception {
        InputScreenActivity activity = open(Constant.BMI);
        assertEquals("height weight", shown(activity));
        activity.findViewById(R.id.btnInputScreenCalculate).performClick();
        // 70 / 1.75² = 22.857, stored rounded to 22.86 under member id 7 and today's date.
        assertEquals(Arrays.asList("7|" + TODAY + "|BMI|22.86"), Members.results());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("BMI : 22.86 kg/m2", text(dialog, R.id.txtCalculatedResultDialogTitle));
        assertEquals(activity.getString(R.string.result_bmi_description), text(dialog, R.id.txtCalculatedResultDialogDescription));
    }

    @Test
    public void calculatorOpenedFromTheListShowsThatMembersValues() throws Exception {
        InputScreenActivity activity = open(Constant.BMR);
        assertEquals(Constant.BMR, activity.getSupportActionBar().getTitle());
        assertEquals("30|175|70", String.join("|", FamilyMembersTest.text(activity, R.id.edtInputScreenAge),
                FamilyMembersTest.text(activity, R.id.edtInputScreenHeight), FamilyMembersTest.text(activity, R.id.edtInputScreenWeight)));
    }

    @Test
    public void bmrIsStored() throws Exception {
        assertEquals("age gender height weight: [7|" + TODAY + "|BMR|1696.0]", shownAndStored(Constant.BMR));
    }

    @Test
    public void bodyFatIsStored() throws Exception {
        assertEquals("age gender height weight: [7|" + TODAY + "|Body Fat|4.33]", shownAndStored(Constant.BODY_FAT));
    }

    @Test
    public void idealWeightIsStored() throws Exception {
        assertEquals("age gender height weight: [7|" + TODAY + "|Ideal Weight|73.0]", shownAndStored(Constant.IDEAL_WEIGHT));
    }

    @Test
    public void waistToHipRatioIsStoredFromWaistAndHip() throws Exception {
        InputScreenActivity activity = open(Constant.WAIST_TO_HIP_RATIO);
        assertEquals("height weight", shown(activity));
        // For this calculator the height and weight labels read Waist and Hip, and both fields
        // start empty.
        assertEquals("Waist||Hip|", String.join("|", ((TextView) activity.findViewById(R.id.txtInputScreenHeight)).getText(),
                FamilyMembersTest.text(activity, R.id.edtInputScreenHeight),
                ((TextView) activity.findViewById(R.id.txtInputScreenWeight)).getText(),
                FamilyMembersTest.text(activity, R.id.edtInputScreenWeight)));
        // Waist 76 over hip 95 gives 0.8.
        calculate(activity, "", "76", "95");
        assertEquals(Arrays.asList("7|" + TODAY + "|Waist To Hip Ratio|0.8"), Members.results());
        assertEquals("Waist To Hip Ratio : 0.8", text(ShadowDialog.getLatestDialog(), R.id.txtCalculatedResultDialogTitle).trim());
    }

    @Test
    public void waterRequirementIsStored() throws Exception {
        // Only weight is shown for this calculator. The stored value is rounded to two places; the
        // share text in shareOpensAChooserWithTypeValueAndUnit carries the unrounded 2.2819414.
        assertEquals("weight: [7|" + TODAY + "|Water Requirement|2.28]", shownAndStored(Constant.WATER_REQUIREMENT));
    }

    @Test
    public void bmiValidatesHeightThenWeight() throws Exception {
        // Age is left blank in every row; it is not checked for BMI. Height 0 and 276, and weight
        // 0 and 1000, are refused.
        assertToasts(Constant.BMI, new String[][]{
                {"", "", "70", "Please enter height"},
                {"", "0", "70", "Please enter a valid height"},
                {"", "276", "70", "Please enter a valid height"},
                {"", "175", "", "Please enter weight"},
                {"", "175", "0", "Please enter a valid weight"},
                {"", "175", "1000", "Please enter a valid weight"}});
    }

    @Test
    public void bmrValidatesAgeThenHeightThenWeight() throws Exception {
        assertToasts(Constant.BMR, AGE_HEIGHT_WEIGHT_STEPS);
    }

    @Test
    public void bodyFatValidatesAgeThenHeightThenWeight() throws Exception {
        assertToasts(Constant.BODY_FAT, AGE_HEIGHT_WEIGHT_STEPS);
    }

    @Test
    public void idealWeightValidatesAgeThenHeightThenWeight() throws Exception {
        assertToasts(Constant.IDEAL_WEIGHT, AGE_HEIGHT_WEIGHT_STEPS);
    }

    @Test
    public void waistToHipRatioValidatesWaistThenHip() throws Exception {
        // With hip 95, a waist of 11 or 96 is refused; with waist 76, a hip of 17 or 96 is
        // refused.
        assertToasts(Constant.WAIST_TO_HIP_RATIO, new String[][]{
                {"", "", "95", "Please enter waist"},
                {"", "11", "95", "Please enter a valid waist"},
                {"", "96", "95", "Please enter a valid waist"},
                {"", "76", "", "Please enter hip"},
                {"", "76", "17", "Please enter a valid hip"},
                {"", "76", "96", "Please enter a valid hip"}});
    }

    @Test
    public void waterRequirementValidatesWeight() throws Exception {
        assertToasts(Constant.WATER_REQUIREMENT, new String[][]{
                {"", "", "", "Please enter weight"},
                {"", "", "0", "Please enter a valid weight"},
                {"", "", "1000", "Please enter a valid weight"}});
    }

    @Test
    public void secondResultOfOneTypeOnOneDayUpdatesTheFirst() throws Exception {
        InputScreenActivity activity = open(Constant.BMI);
        calculate(activity, "30", "175", "70");
        // 80 / 1.75² = 26.12 replaces 22.86, and only one row remains for the day.
        calculate(activity, "30", "175", "80");
        assertEquals(Arrays.asList("7|" + TODAY + "|BMI|26.12"), Members.results());
    }

    @Test
    public void resultIsStoredUnderTheDateSetThroughThePicker() throws Exception {
        InputScreenActivity activity = open(Constant.BMI);
        // Month 0 is January, so the result is stored under that day rather than today.
        pickDate(activity, 2026, 0, 5);
        activity.findViewById(R.id.btnInputScreenCalculate).performClick();
        assertEquals(Arrays.asList("7|05-Jan-2026|BMI|22.86"), Members.results());
    }

    @Test
    public void shareOpensAChooserWithTypeValueAndUnit() throws Exception {
        InputScreenActivity activity = open(Constant.WATER_REQUIREMENT);
        activity.findViewById(R.id.btnInputScreenCalculate).performClick();
        // The share control sits in the result dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutShareCalculatedResult).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text carries the unrounded value and the unit, unlike the stored 2.28.
        assertEquals("Water Requirement : 2.2819414 liters/day", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void calculatorScreenHoldsTheBanner() throws Exception {
        // The banner container on the calculator screen holds exactly one child, and that child is
        // an AdView.
        LinearLayout container = open(Constant.BMI).findViewById(R.id.linAdContainer);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
    }
}
