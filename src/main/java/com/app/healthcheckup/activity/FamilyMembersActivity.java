/*
 * Loads every stored member into two parallel lists, the models and their names, and shows the
 * names in the list view. The load runs on each onResume, so a member added or edited on another
 * screen appears on return. A tap on a row takes the model at the same position and opens a dialog
 * of actions. In openMemberScreen, the index of the chosen action decides whether a calculator, a
 * chart or the edit screen starts, and which member data goes into the intent. The add button
 * starts the add screen with only a title.
 */
package com.app.healthcheckup.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.healthcheckup.ListUpdateCallable;
import com.app.healthcheckup.R;
import com.app.healthcheckup.database.SqliteDBHelper;
import com.app.healthcheckup.helper.Constant;
import com.app.healthcheckup.model.UserProfileModel;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The launcher: lists the stored family members by name and reloads the list each time it comes to
 * the front. A tap on a member offers that member's calculators, charts and edit screen.
 */
public class FamilyMembersActivity extends AppCompatActivity implements View.OnClickListener, ListUpdateCallable,
        AdapterView.OnItemClickListener {
    /**
     * Created once in initControls, then opened and closed around each list load, so no connection
     * stays open between resumes.
     */
    private SqliteDBHelper sqliteDBHelper;
    private ListView lstFamilyMembers;
    private ArrayList<UserProfileModel> userProfileModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_members);
        initControls();
    }

    private void initControls() {
        sqliteDBHelper = new SqliteDBHelper(this);
        lstFamilyMembers = findViewById(R.id.lstFamilyMembers);
        lstFamilyMembers.setOnItemClickListener(this);
        Button btnFamilyMembersAdd = findViewById(R.id.btnFamilyMembersAdd);
        btnFamilyMembersAdd.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateList();
    }

    @Override
    public void updateList() {
        // A new list rather than clear(), so a model already held by an open dialog's listener
        // keeps its values. Models and names are added together, which makes row i of the view
        // model i.
        userProfileModels = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        try {
            sqliteDBHelper.open();
            // Column order is _id, user_id, name, age, gender, height, weight, profile_picture.
            Cursor cursor = sqliteDBHelper.getAllUserProfile();
            while (cursor.moveToNext()) {
                userProfileModels.add(new UserProfileModel(cursor.getInt(1), cursor.getString(2), cursor.getInt(3),
                        cursor.getString(4), cursor.getInt(5), cursor.getInt(6), cursor.getBlob(7)));
                names.add(cursor.getString(2));
            }
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs after the catch as well, so the database is closed even when the query fails. The
        // adapter then shows whatever rows were read before the failure.
        sqliteDBHelper.close();
        lstFamilyMembers.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onClick(View v) {
        // Unlike the edit path, no FROM_EDIT_SCREEN flag and no model are passed.
        Intent intent = new Intent(this, AddFamilyMembersActivity.class);
        intent.putExtra("title", getString(R.string.add_family_member));
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the model list filled in updateList, which is in the same order as
        // the adapter's names.
        final UserProfileModel userProfileModel = userProfileModels.get(position);
        // The six calculators, then the three charts, then Edit.
        final String[] actions = {Constant.BMI, Constant.BMR, Constant.BODY_FAT, Constant.IDEAL_WEIGHT,
                Constant.WAIST_TO_HIP_RATIO, Constant.WATER_REQUIREMENT, Constant.WEEKLY, Constant.MONTHLY,
                Constant.YEARLY, getString(R.string.edit)};
        new AlertDialog.Builder(this)
                .setTitle(userProfileModel.getName())
                .setItems(actions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in actions. openMemberScreen depends on this order,
                        // so adding an action means moving its thresholds too.
                        openMemberScreen(userProfileModel, which, actions[which]);
                    }
                })
                .show();
    }

    private void openMemberScreen(UserProfileModel userProfileModel, int which, String action) {
        Intent intent;
        // Indexes 0 to 5 are the calculators. The action text becomes the calculator type, and the
        // member's stored values go in as separate extras; for example, index 1 opens BMR with
        // this member's age, gender, height and weight.
        if (which < 6) {
            intent = new Intent(this, InputScreenActivity.class);
            intent.putExtra(Constant.CALCULATOR_TYPE, action);
            intent.putExtra(Constant.USER_ID, userProfileModel.getId());
            intent.putExtra(Constant.USER_NAME, userProfileModel.getName());
            intent.putExtra(Constant.USER_AGE, userProfileModel.getAge());
            intent.putExtra(Constant.USER_GENDER, userProfileModel.getGender());
            intent.putExtra(Constant.USER_HEIGHT, userProfileModel.getHeight());
            intent.putExtra(Constant.USER_WEIGHT, userProfileModel.getWeight());
        } else if (which < 9) {
            intent = new Intent(this, ChartActivity.class);
            intent.putExtra(Constant.USER_ID, userProfileModel.getId());
            intent.putExtra("title", action);
        } else {
            intent = new Intent(this, AddFamilyMembersActivity.class);
            intent.putExtra(Constant.FROM_EDIT_SCREEN, true);
            intent.putExtra(Constant.USER_PROFILE_MODEL, userProfileModel);
            intent.putExtra("title", getString(R.string.edit_family_member));
        }
        startActivity(intent);
    }
}
