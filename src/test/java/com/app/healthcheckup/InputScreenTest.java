package com.app.healthcheckup;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.app.healthcheckup.activity.InputScreenActivity;
import com.app.healthcheckup.helper.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InputScreenTest {

    static final String TODAY = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());

    static InputScreenActivity open(String calculatorType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputScreenActivity.class)
                .putExtra(Constant.CALCULATOR_TYPE, calculatorType)
                .putExtra(Constant.USER_ID, 7)
                .putExtra(Constant.USER_NAME, "Anna")
                .putExtra(Constant.USER_AGE, 30)
                .putExtra(Constant.USER_GENDER, "Male")
                .putExtra(Constant.USER_HEIGHT, 175)
                .putExtra(Constant.USER_WEIGHT, 70);
        return Robolectric.buildActivity(InputScreenActivity.class, intent).setup().get();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void bmiIsStoredForTheMemberAndTodayAndShownInTheResultDialog() throws Exception {
        InputScreenActivity activity = open(Constant.BMI);
        activity.findViewById(R.id.btnInputScreenCalculate).performClick();
        assertEquals(Arrays.asList("7|" + TODAY + "|BMI|22.86"), Members.results());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("BMI : 22.86 kg/m2", text(dialog, R.id.txtCalculatedResultDialogTitle));
        assertEquals(activity.getString(R.string.result_bmi_description), text(dialog, R.id.txtCalculatedResultDialogDescription));
    }

    @Test
    public void calculatorOpenedFromTheListShowsThatMembersValues() throws Exception {
        Members.insert(3, "Ben");
        InputScreenActivity activity = FamilyMembersTest.choose(Start.launch().get(), 0, 1, InputScreenActivity.class);
        assertEquals(Constant.BMR, activity.getSupportActionBar().getTitle());
        assertEquals("30|175|70", String.join("|", FamilyMembersTest.text(activity, R.id.edtInputScreenAge),
                FamilyMembersTest.text(activity, R.id.edtInputScreenHeight), FamilyMembersTest.text(activity, R.id.edtInputScreenWeight)));
    }
}
