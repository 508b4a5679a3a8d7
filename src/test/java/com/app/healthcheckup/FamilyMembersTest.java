package com.app.healthcheckup;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import com.app.ApplicationHealthCheckUp;
import com.app.healthcheckup.activity.AddFamilyMembersActivity;
import com.app.healthcheckup.activity.FamilyMembersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyMembersTest {

    static List<String> names(Activity activity) {
        ListView list = activity.findViewById(R.id.lstFamilyMembers);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add((String) list.getItemAtPosition(i));
        }
        return names;
    }

    /** Opens the next activity that the given one started, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static AddFamilyMembersActivity openAddScreen() throws Exception {
        Activity list = Start.launch();
        list.findViewById(R.id.btnFamilyMembersAdd).performClick();
        return next(list, AddFamilyMembersActivity.class);
    }

    static String save(AddFamilyMembersActivity activity, String... fields) {
        int[] ids = {R.id.edtAddFamilyMemberName, R.id.edtAddFamilyMemberAge, R.id.edtAddFamilyMemberHeight, R.id.edtAddFamilyMemberWeight};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(fields[i]);
        }
        activity.findViewById(R.id.btnAddFamilyMemberSave).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    static void takePhoto(AddFamilyMembersActivity activity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.imgAddFamilyMamberSelectImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgSelectProfileFromCamera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void launcherOpensWithTheApplicationAndListsStoredMembers() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationHealthCheckUp);
        Members.insert(1, "Anna");
        Members.insert(2, "Ben");
        Activity launcher = Start.launch();
        assertEquals(FamilyMembersActivity.class, launcher.getClass());
        assertEquals(Arrays.asList("Anna", "Ben"), names(launcher));
    }

    @Test
    public void addMemberShowsEachFieldsToastInOrderThenStoresAndListsTheMember() throws Exception {
        AddFamilyMembersActivity activity = openAddScreen();
        String[][] steps = {
                {"", "30", "175", "70", "Please enter your name"},
                {"Anna", "", "175", "70", "Please enter your age"},
                {"Anna", "0", "175", "70", "Please enter a valid age"},
                {"Anna", "151", "175", "70", "Please enter a valid age"},
                {"Anna", "30", "", "70", "Please enter your height"},
                {"Anna", "30", "276", "70", "Please enter a valid height"},
                {"Anna", "30", "175", "", "Please enter your weight"},
                {"Anna", "30", "175", "1000", "Please enter a valid weight"},
                {"Anna", "30", "175", "70", "Please select your profile picture"}};
        for (String[] step : steps) {
            assertEquals(step[4], save(activity, Arrays.copyOf(step, 4)));
        }
        assertEquals(0, Members.profiles().size());

        takePhoto(activity);
        save(activity, "Anna", "30", "175", "70");
        assertTrue(Members.profiles().get(0).endsWith("|Anna|30|Male|175|70|blob"));
        assertEquals(Arrays.asList("Anna"), names(next(activity, FamilyMembersActivity.class)));
    }
}
