/*
 * Lets the user create a family member profile (name, age, height, weight, gender and a photo),
 * or, when the intent carries the edit flag, view a profile passed in, change it or delete it.
 * onCreate builds the form through initControls. The photo comes from a dialog that leads through
 * runtime permission checks to a gallery or camera activity, and onActivityResult keeps the image
 * as PNG bytes in profilePictureBytes. Saving runs checkValidationOfData, which opens
 * SqliteDBHelper, inserts or updates, then closes it; deleting goes through a confirmation dialog.
 * isFromEditMode, fromPicSelection, gender and profilePictureBytes are state shared across these
 * callbacks.
 */
package com.app.healthcheckup.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.healthcheckup.R;
import com.app.healthcheckup.database.SqliteDBHelper;
import com.app.healthcheckup.helper.Constant;
import com.app.healthcheckup.helper.Utility;
import com.app.healthcheckup.model.UserProfileModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for the photo trigger, both dialog icons and the save button,
 * and the gender group's listener, so clicks are routed through onClick by view id.
 */
public class AddFamilyMembersActivity extends AppCompatActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    /**
     * GALLERY_PICTURE and CAMERA_PICTURE tell results apart in onActivityResult, while both
     * permission paths share REQUEST_CODE_ASK_PERMISSIONS, so fromPicSelection decides which
     * source opens after the grant.
     */
    private static final int GALLERY_PICTURE = 1;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 3;
    private static final int CAMERA_PICTURE = 2;
    /**
     * Kept so onActivityResult can dismiss the source dialog, which the user cannot cancel by back
     * or outside touch.
     */
    private Dialog dialog;
    /**
     * Source chosen in the dialog: -1 before any choice, 1 for gallery, 2 for camera.
     */
    private int fromPicSelection=-1;
    private EditText edtAddFamilyMemberName,edtAddFamilyMemberAge,edtAddFamilyMemberHeight,edtAddFamilyMemberWeight;
    /**
     * Starts as "Male" to match the button resetAllFeild checks; onCheckedChanged keeps it in step
     * with the radio group.
     */
    private String gender="Male";
    private RadioGroup rdGrpAddfamilyMemberGender;
    private ImageView imgAddFamilyMemberProfile;
    /**
     * Holds PNG bytes of the chosen image. Null means no image has been picked.
     */
    private byte[] profilePictureBytes;
    private SqliteDBHelper sqliteDBHelper;
    /**
     * Set only in edit mode; its id is the row key for update and delete.
     */
    private UserProfileModel userProfileModelOld;
    private boolean isFromEditMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family_members);
        initControls();
    }
    private void initControls() {
        // Read first because the button label, the fields filled in and the options menu all
        // depend on it.
        isFromEditMode = getIntent().getBooleanExtra(Constant.FROM_EDIT_SCREEN, false);
        setActionBar();
        RadioButton rdBtnAddFamilyMemberFemale = findViewById(R.id.rdBtnAddFamilyMemberFemale);
        RadioButton rdBtnAddFamilyMemberMale = findViewById(R.id.rdBtnAddFamilyMemberMale);
        Typeface regular = Typeface.createFromAsset(this.getAssets(), "fonts/RobotoLight.ttf");
        rdBtnAddFamilyMemberMale.setTypeface(regular);
        rdBtnAddFamilyMemberFemale.setTypeface(regular);
        sqliteDBHelper = new SqliteDBHelper(this);
        ImageView imgAddFamilyMamberSelectImage = findViewById(R.id.imgAddFamilyMamberSelectImage);
        imgAddFamilyMamberSelectImage.setOnClickListener(this);
        imgAddFamilyMemberProfile = findViewById(R.id.imgAddFamilyMemberProfile);
        edtAddFamilyMemberName = findViewById(R.id.edtAddFamilyMemberName);
        edtAddFamilyMemberAge  = findViewById(R.id.edtAddFamilyMemberAge);
        edtAddFamilyMemberHeight = findViewById(R.id.edtAddFamilyMemberHeight);
        edtAddFamilyMemberWeight = findViewById(R.id.edtAddFamilyMemberWeight);

        rdGrpAddfamilyMemberGender = findViewById(R.id.rdGrpAddfamilyMemberGender);
        rdGrpAddfamilyMemberGender.setOnCheckedChangeListener(this);

        Button btnAddFamilyMemberSave = findViewById(R.id.btnAddFamilyMemberSave);
        btnAddFamilyMemberSave.setOnClickListener(this);

        if (isFromEditMode) {
            // In edit mode the save button is relabelled to delete; updating goes through the menu
            // item that onCreateOptionsMenu adds.
            userProfileModelOld = (UserProfileModel) getIntent().getSerializableExtra(Constant.USER_PROFILE_MODEL);
            btnAddFamilyMemberSave.setText(getString(R.string.delete));
            setUserprofileData(userProfileModelOld);
        } else {
            btnAddFamilyMemberSave.setText(getString(R.string.save));
        }
    }

    private void setActionBar() {
        // The title comes from the caller's "title" extra.
        String title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);
    }


    private void setUserprofileData(UserProfileModel userProfileModelOld) {
        edtAddFamilyMemberName.setText(userProfileModelOld.getName());
        // The stored photo must be non-null here, since its length is read for decoding.
        byte[] decodedString = userProfileModelOld.getProfile_picture ();
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        imgAddFamilyMemberProfile.setImageBitmap(decodedByte);
        edtAddFamilyMemberAge.setText(String.valueOf(userProfileModelOld.getAge()));
        edtAddFamilyMemberHeight.setText(String.valueOf(userProfileModelOld.getHeight()));
        edtAddFamilyMemberWeight.setText(String.valueOf(userProfileModelOld.getWeight()));
        // Copying the stored bytes lets an update pass the photo check without picking a new
        // image.
        profilePictureBytes = userProfileModelOld.getProfile_picture ();
        gender=userProfileModelOld.getGender();
        // Any value other than "Male" selects the female button; check also fires
        // onCheckedChanged, which sets gender again from the button state.
        if(gender.equals("Male")){
            rdGrpAddfamilyMemberGender.check(R.id.rdBtnAddFamilyMemberMale);
        }
        else {
            rdGrpAddfamilyMemberGender.check(R.id.rdBtnAddFamilyMemberFemale);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgAddFamilyMamberSelectImage:
                selectProfileImageDialog();
                break;
            case  R.id.imgSelectProfileFromGallery:
                fromPicSelection=1;
                // Runtime permissions apply from API 23 (M); below that, permissions granted at
                // install let the picker start directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Marshmallow+
                    requestPermissionsForGallery();
                } else {
                    // Pre-Marshmallow
                    getImageFromGallery();
                }
                break;
            case  R.id.imgSelectProfileFromCamera:
                fromPicSelection=2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Marshmallow+
                    requestPermissionsForCamera() ;
                } else {
                    // Pre-Marshmallow
                    getImageFromCamera();
                }
                break;
            // In edit mode this button deletes; otherwise it validates and inserts.
            case R.id.btnAddFamilyMemberSave:
                if(isFromEditMode){
                    deleteAllUserDataFromDatabase();
                }else {
                    checkValidationOfData();
                }
                break;
        }
    }

    private void requestPermissionsForGallery() {
        // Only permissions not yet granted are requested; if none are missing the gallery opens at
        // once, otherwise the flow continues in onRequestPermissionsResult.
        int hasWriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasReadExternalStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> permissions = new ArrayList<String>();
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            getImageFromGallery();
        }
    }
    private void getImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Image From..."), GALLERY_PICTURE);
    }

    private void requestPermissionsForCamera() {
        int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
        List<String> permissions = new ArrayList<String>();
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (!permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            getImageFromCamera();

        }
    }
    private void getImageFromCamera() {
        // With no output URI, ACTION_IMAGE_CAPTURE returns only a small bitmap in the "data"
        // extra, which onActivityResult reads.
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, CAMERA_PICTURE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS: {
                // One grant is enough to go on, so for the gallery either storage permission
                // suffices; an empty array, as from an interrupted request, counts as no grant and
                // shows the toast.
                boolean isanyPermissionGranted=false;
                for( int i=0;i<permissions.length;i++){
                    if(grantResults[i]==PackageManager.PERMISSION_GRANTED){
                        isanyPermissionGranted=true;
                        Log.e("Permissions", "Permission Granted: " + permissions[i]);
                    }else if(grantResults[i]==PackageManager.PERMISSION_DENIED){
                        Log.e("Permissions", "Permission Denied: " + permissions[i]);
                    }
                }
                if(isanyPermissionGranted ) {
// at least one permission is granted, continue with the chosen source
                    if(fromPicSelection==1){
                        getImageFromGallery();
                    }else {
                        getImageFromCamera();
                    }
                }
                else {
//no permission granted.
                    Toast.makeText(this, "All permission denied by user.", Toast.LENGTH_LONG).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismissed before the result code is checked, because apart from its cancel button
        // nothing else closes this dialog.
        if (dialog != null)
            dialog.dismiss();
        // A cancelled picker leaves profilePictureBytes and the preview as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_PICTURE) {
                Uri selectedImage = data.getData();
                Bitmap bitmap = null;
                try {
                    // Gallery images are scaled so the longer side is 400 px before encoding; a
                    // failed read is only logged and keeps the previous picture.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    bitmap=getResizedBitmap(bitmap, 400);
                    profilePictureBytes=getBytes(bitmap);
                    imgAddFamilyMemberProfile.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else if (requestCode == CAMERA_PICTURE) {
                // The camera thumbnail is stored as returned, without resizing.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                profilePictureBytes=getBytes(photo);
                imgAddFamilyMemberProfile.setImageBitmap(photo);
            }
        }
    }

    /**
     * Scales so the longer side becomes bitmapWidth and the aspect ratio is kept. Example: 800x600
     * gives ratio 1.333, so 400x300; 600x800 gives 0.75, so height 400 and width 300; a square
     * takes the else branch and becomes 400x400. Smaller images are scaled up.
     */
    public Bitmap getResizedBitmap(Bitmap image, int bitmapWidth) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = bitmapWidth;
            // The int cast truncates: 1000x333 gives ratio 3.003 and height 133.
            height = (int) (width / bitmapRatio);
        } else {
            height = bitmapWidth;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    private void selectProfileImageDialog(){
        // A new dialog is built each time, and the field then refers to the latest one.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_profile_image);
        dialog.setCancelable(false);
        ImageView imgSelectProfileFromGallery = dialog.findViewById(R.id.imgSelectProfileFromGallery);
        imgSelectProfileFromGallery.setOnClickListener(this);
        ImageView imgSelectProfileFromCamera = dialog.findViewById(R.id.imgSelectProfileFromCamera);
        imgSelectProfileFromCamera.setOnClickListener(this);

        TextView btnSelectProfileCancel= dialog.findViewById(R.id.btnSelectProfileCancel);
        btnSelectProfileCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the male button's state rather than checkedId, so anything but male checked means
        // "Female".
        RadioButton rdBtnAddFamilyMemberMale = group.findViewById(R.id.rdBtnAddFamilyMemberMale);
        if(rdBtnAddFamilyMemberMale.isChecked()){
            gender="Male";
        }else {
            gender="Female";
        }
    }

    /**
     * Checks run in order and stop at the first failure, shown as a toast: name, age, height,
     * weight, photo. Age above 150, height above 275, weight above 999, or exactly 0, is rejected.
     * Text that does not parse as an int makes Integer.valueOf throw NumberFormatException, which
     * is not caught here.
     */
    private void checkValidationOfData(){
        if (Utility.isValueNull(edtAddFamilyMemberName.getText().toString())) {
            Utility.displayToastMessage(this, getString(R.string.enter_your_name));
        }
        else if(Utility.isValueNull(edtAddFamilyMemberAge.getText().toString())){
            Utility.displayToastMessage(this, getString(R.string.enter_your_age));
        }else if (Integer.valueOf(edtAddFamilyMemberAge.getText().toString()) > 150 || Integer.valueOf(edtAddFamilyMemberAge.getText().toString()) == 0) {
            Utility.displayToastMessage(this, getString(R.string.enter_valid_age));
        }
        else if(Utility.isValueNull(edtAddFamilyMemberHeight.getText().toString())){
            Utility.displayToastMessage(this, getString(R.string.enter_your_height));
        }else if (Integer.valueOf(edtAddFamilyMemberHeight.getText().toString()) > 275 || Integer.valueOf(edtAddFamilyMemberHeight.getText().toString ()) == 0) {
            Utility.displayToastMessage(this, getString(R.string.enter_valid_height));
        }
        else if(Utility.isValueNull(edtAddFamilyMemberWeight.getText().toString())){
            Utility.displayToastMessage(this, getString(R.string.enter_your_weight));
        }else if (Integer.valueOf(edtAddFamilyMemberWeight.getText().toString()) > 999 || Integer.valueOf(edtAddFamilyMemberWeight.getText().toString()) == 0) {
            Utility.displayToastMessage(this, getString(R.string.enter_valid_weight));
        }
        else if(profilePictureBytes== null || Utility.isValueNull(profilePictureBytes.toString())){
            Utility.displayToastMessage(this, getString(R.string.select_your_profile));
        }
        else{
            try {
                // close sits after the try, so it runs even when open throws SQLException.
                sqliteDBHelper.open();
                if(isFromEditMode){
                    updateUserProfileData();
                }else {
                    insertUserProfileData();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            sqliteDBHelper.close();
        }
    }

    /**
     * Only OK leads to deleteUserProfile; Cancel just dismisses the confirmation.
     */
    private void deleteAllUserDataFromDatabase(){
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.delete_message_confirmation))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteUserProfile();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void deleteUserProfile() {
        // The id from the model passed in selects the row to remove.
        int userId = userProfileModelOld.getId();
        try {
            sqliteDBHelper.open();
            int result = sqliteDBHelper.deleteUserProfile(userId);
            // A non-zero result closes the screen; zero keeps the user here with a message.
            if (result != 0) {
                Utility.displayToastMessage(this, getString(R.string.delete_sucessfully));
                finish();
            } else {
                Utility.displayToastMessage(this, getString(R.string.not_delete_sucessfully));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        sqliteDBHelper.close();
    }

    private void updateUserProfileData() {
        // The photo is decoded and re-encoded as PNG, so the stored bytes come from getBytes
        // whether they were just picked or loaded.
        Bitmap bitmap=getBitmapFromByteArray();
        UserProfileModel addFamilyMemberModel=new UserProfileModel(userProfileModelOld.getId(),edtAddFamilyMemberName.getText().toString(), Integer.valueOf(edtAddFamilyMemberAge.getText().toString()), gender, Integer.valueOf(edtAddFamilyMemberHeight.getText().toString()), Integer.valueOf(edtAddFamilyMemberWeight.getText().toString()),getBytes(bitmap));

        int userId = userProfileModelOld.getId();
        // A non-zero result returns to the caller; zero keeps the form open with a message.
        long result = sqliteDBHelper.updateUserProfile(addFamilyMemberModel,userId);
        if (result != 0) {
            finish();
        } else {
            Utility.displayToastMessage(this, getString(R.string.data_not_updated_sucessfully));
        }
    }

    private void insertUserProfileData() {
        Bitmap bitmap=getBitmapFromByteArray();
        // The cast keeps the low 32 bits of the millisecond clock, so the id can be any int,
        // negative included.
        int id = (int) System.currentTimeMillis();
        UserProfileModel addFamilyMemberModel=new UserProfileModel(id,edtAddFamilyMemberName.getText().toString(), Integer.valueOf(edtAddFamilyMemberAge.getText().toString()), gender, Integer.valueOf(edtAddFamilyMemberHeight.getText().toString()), Integer.valueOf(edtAddFamilyMemberWeight.getText().toString()),getBytes(bitmap));
        long result = sqliteDBHelper.insertUserProfile(addFamilyMemberModel);
        // -1 marks a failed insert; on success the form is cleared and the family list is started
        // fresh.
        if (result != -1) {
            resetAllFeild();
        } else {
            Utility.displayToastMessage(this, getString(R.string.data_not_inserted_sucessfully));
        }
    }
    public Bitmap getBitmapFromByteArray(){
        // Needs profilePictureBytes to be non-null, which validation checks before insert or
        // update.
        return BitmapFactory.decodeByteArray(profilePictureBytes, 0, profilePictureBytes.length);
    }

    public static byte[] getBytes(Bitmap bitmap){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 is ignored and every pixel is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG , 0, stream);
        return stream.toByteArray();
    }
    private void resetAllFeild(){
        edtAddFamilyMemberName.setText("");
        edtAddFamilyMemberAge.setText("");
        rdGrpAddfamilyMemberGender.check(R.id.rdBtnAddFamilyMemberMale);
        edtAddFamilyMemberHeight.setText("");
        edtAddFamilyMemberWeight.setText("");
        profilePictureBytes=null;
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so back from the new FamilyMembersActivity does not return to this form.
        finishAffinity();
        startActivity(new Intent(this, FamilyMembersActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The update item exists only in edit mode; returning false shows no menu.
        if (isFromEditMode) {
            getMenuInflater().inflate(R.menu.menu_update_family_members, menu);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The update item reruns full validation; since isFromEditMode is true, the success path
        // updates instead of inserting.
        if (item.getItemId() == R.id.action_update_user_profile) {
            checkValidationOfData();
        }
        return true;
    }
}
