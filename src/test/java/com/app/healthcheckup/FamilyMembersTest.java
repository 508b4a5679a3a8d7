/*
 * Robolectric tests of the family list and of the add and edit screen, driven through views,
 * dialogs and menus as a user would drive them. Several helpers here are shared with ChartTest and
 * InputScreenTest. choose taps a list row and then a dialog action. next takes the activity that
 * was last started and builds it. save fills the four fields and returns the toast. Members are
 * inserted through Members before Start.launch builds the list. Stored rows are checked through
 * Members.profiles or through a cursor from SqliteDBHelper. Camera and gallery picks are simulated
 * by granting permissions and then feeding a result back to the add screen.
 */
package com.app.healthcheckup;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.ApplicationHealthCheckUp;
import com.app.healthcheckup.activity.AddFamilyMembersActivity;
import com.app.healthcheckup.activity.FamilyMembersActivity;
import com.app.healthcheckup.database.SqliteDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyMembersTest {

    /**
     * Reads the adapter's items, which FamilyMembersActivity fills with member names, in row
     * order.
     */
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
        // Each call takes the next queued intent, so two starts need two calls.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks the target class first, so a wrong dialog index fails here with a clear message
        // instead of failing later on a cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the new activity through create, start and resume, with the intent as its
        // starting intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the member at the position in the list, then the action at the index in its dialog. */
    static <T extends Activity> T choose(Activity list, int position, int action, Class<T> type) {
        // Calls the list's onItemClick, which opens the action dialog for that member.
        shadowOf((ListView) list.findViewById(R.id.lstFamilyMembers)).performItemClick(position);
        // The item index is the position in FamilyMembersActivity's actions: 0 to 5 are the
        // calculators, 6 to 8 the charts, 9 is Edit.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
        return next(list, type);
    }

    static AddFamilyMembersActivity openAddScreen() throws Exception {
        // The launched activity is FamilyMembersActivity, as
        // launcherOpensWithTheApplicationAndListsStoredMembers asserts.
        Activity list = Start.launch().get();
        list.findViewById(R.id.btnFamilyMembersAdd).performClick();
        return next(list, AddFamilyMembersActivity.class);
    }

    static String save(AddFamilyMembersActivity activity, String... fields) {
        // fields must give name, age, height and weight in that order; fewer than four throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.edtAddFamilyMemberName, R.id.edtAddFamilyMemberAge, R.id.edtAddFamilyMemberHeight, R.id.edtAddFamilyMemberWeight};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(fields[i]);
        }
        activity.findViewById(R.id.btnAddFamilyMemberSave).performClick();
        // Gives the text of the latest toast so far.
        return ShadowToast.getTextOfLatestToast();
    }

    static void takePhoto(AddFamilyMembersActivity activity) {
        // With the permission granted, the camera option starts the camera straight away; without
        // it, a permission request is made instead, as
        // pictureChooserCancelsShowsTheDeniedToastAndTakesTheCameraThumbnail shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.imgAddFamilyMamberSelectImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgSelectProfileFromCamera).performClick();
        // The intent started for a result is answered with OK and a 16×12 bitmap in the "data"
        // extra.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888)));
    }

    /** Picks the image from the gallery, storage permissions granted, and gives the chooser that was opened. */
    static Intent pickFromGallery(AddFamilyMembersActivity activity, Uri image) {
        // Both storage permissions are granted so that the gallery option opens the chooser
        // instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.imgAddFamilyMamberSelectImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgSelectProfileFromGallery).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The answer carries the image's Uri as its data.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        return chooser;
    }

    @Test
    public void launcherOpensWithTheApplicationAndListsStoredMembers() throws Exception {
        // Both checks run before any activity is built: the application class is in place and has
        // logged once under its tag.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationHealthCheckUp);
        assertEquals(1, ShadowLog.getLogsForTag("ApplicationHealthCheckUp").size());
        Members.insert(1, "Anna");
        Members.insert(2, "Ben");
        Activity launcher = Start.launch().get();
        assertEquals(FamilyMembersActivity.class, launcher.getClass());
        assertEquals(Arrays.asList("Anna", "Ben"), names(launcher));
    }

    @Test
    public void addMemberShowsEachFieldsToastInOrderThenStoresAndListsTheMember() throws Exception {
        AddFamilyMembersActivity activity = openAddScreen();
        // Each row gives name, age, height, weight and the toast expected. The rows follow the
        // screen's order of checks, so each row fails on a single field. Age 0 and 151, height 276
        // and weight 1000 are refused. The last row is valid but has no picture yet.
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
            // copyOf keeps the first four entries and drops the expected toast.
            assertEquals(step[4], save(activity, Arrays.copyOf(step, 4)));
        }
        // None of the failed saves stored a row.
        assertEquals(0, Members.profiles().size());

        takePhoto(activity);
        save(activity, "Anna", "30", "175", "70");
        // endsWith leaves the row's leading id out of the match.
        assertTrue(Members.profiles().get(0).endsWith("|Anna|30|Male|175|70|blob"));
        // After a save, the add screen starts the list again, and the list shows the new member.
        assertEquals(Arrays.asList("Anna"), names(next(activity, FamilyMembersActivity.class)));
    }

    @Test
    public void editFromTheListShowsTheMemberAndUpdatesItThroughTheMenu() throws Exception {
        Members.insert(1, "Anna");
        ActivityController<? extends Activity> list = Start.launch();
        // Action 9 is Edit, so the screen gets the serialized model.
        AddFamilyMembersActivity edit = choose(list.get(), 0, 9, AddFamilyMembersActivity.class);
        // The fields are filled from the model: the member inserted as Anna has age 30, height 175
        // and weight 70.
        assertEquals("Anna|30|175|70", String.join("|", text(edit, R.id.edtAddFamilyMemberName),
                text(edit, R.id.edtAddFamilyMemberAge), text(edit, R.id.edtAddFamilyMemberHeight), text(edit, R.id.edtAddFamilyMemberWeight)));
        ((EditText) edit.findViewById(R.id.edtAddFamilyMemberName)).setText("Anne");
        ((EditText) edit.findViewById(R.id.edtAddFamilyMemberWeight)).setText("72");
        // The update goes through the options menu, not through the save button.
        shadowOf(edit).clickMenuItem(R.id.action_update_user_profile);
        assertTrue(edit.isFinishing());
        // The row keeps id 1 and its gender; only the name and weight changed.
        assertEquals(Arrays.asList("1|Anne|30|Male|175|72|blob"), Members.profiles());
        // pause and resume run onResume, and with it updateList, so the list reloads.
        list.pause().resume();
        assertEquals(Arrays.asList("Anne"), names(list.get()));
    }

    @Test
    public void deleteFromTheEditScreenRemovesTheMemberOnOkAndKeepsItOnCancel() throws Exception {
        Members.insert(1, "Anna");
        ActivityController<? extends Activity> list = Start.launch();
        AddFamilyMembersActivity edit = choose(list.get(), 0, 9, AddFamilyMembersActivity.class);
        // In edit mode the save button asks for confirmation, and OK deletes the member, as the
        // steps below show.
        edit.findViewById(R.id.btnAddFamilyMemberSave).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the work posted by the dialog run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Members.profiles().size());
        // Cancel leaves both the stored row and the screen in place.
        assertFalse(edit.isFinishing());

        edit.findViewById(R.id.btnAddFamilyMemberSave).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Members.profiles().size());
        assertTrue(edit.isFinishing());
        list.pause().resume();
        assertEquals(0, names(list.get()).size());
    }

    static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void galleryPictureIsScaledTo400PixelsOnItsLongerSideAndStored() throws Exception {
        AddFamilyMembersActivity activity = openAddScreen();
        Uri image = Uri.parse("content://media/external/images/media/1");
        // An 800×600 image: halving the longer side to 400 halves the other side too, to 300.
        ShadowBitmapFactory.provideWidthAndHeightHints(image, 800, 600);
        // The gallery is reached through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, pickFromGallery(activity, image).getAction());
        save(activity, "Anna", "30", "175", "70");

        Cursor cursor = new SqliteDBHelper(activity).open().getAllUserProfile();
        cursor.moveToFirst();
        // Column 7 is profile_picture in the order that getAllUserProfile returns.
        byte[] stored = cursor.getBlob(7);
        Bitmap picture = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals("400x300", picture.getWidth() + "x" + picture.getHeight());
    }

    /** A gallery whose image cannot be read, as the content resolver reports an I/O error. */
    @Implements(MediaStore.Images.Media.class)
    public static class UnreadableGallery {
        /**
         * Replaces MediaStore's getBitmap in this test so that every read fails with IOException.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            throw new IOException("unreadable");
        }
    }

    @Test
    @Config(shadows = UnreadableGallery.class)
    public void galleryPictureThatCannotBeReadIsNotTaken() throws Exception {
        AddFamilyMembersActivity activity = openAddScreen();
        pickFromGallery(activity, Uri.parse("content://media/external/images/media/1"));
        // The failed read leaves the screen without a picture, so the save stops at the picture
        // check.
        assertEquals("Please select your profile picture", save(activity, "Anna", "30", "175", "70"));
    }

    @Test
    public void pictureChooserCancelsShowsTheDeniedToastAndTakesTheCameraThumbnail() throws Exception {
        AddFamilyMembersActivity activity = openAddScreen();
        activity.findViewById(R.id.imgAddFamilyMamberSelectImage).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Cancel closes the chooser dialog and starts nothing.
        chooser.findViewById(R.id.btnSelectProfileCancel).performClick();
        assertFalse(chooser.isShowing());

        activity.findViewById(R.id.imgAddFamilyMamberSelectImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgSelectProfileFromCamera).performClick();
        // No permission is granted yet, so the camera option only asks for CAMERA.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        // Answers the request as the system would if the user refused.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("All permission denied by user.", ShadowToast.getTextOfLatestToast());

        // takePhoto grants the permission and supplies the 16×12 thumbnail.
        takePhoto(activity);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgAddFamilyMemberProfile)).getDrawable()).getBitmap();
        // The camera thumbnail is shown at its own 16×12 size, unlike a gallery image, which is
        // scaled to 400 on its longer side.
        assertEquals("16x12", shown.getWidth() + "x" + shown.getHeight());
    }
}
