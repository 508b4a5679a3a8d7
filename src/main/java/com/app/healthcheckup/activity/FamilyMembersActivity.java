package com.app.healthcheckup.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.healthcheckup.ListUpdateCallable;
import com.app.healthcheckup.R;
import com.app.healthcheckup.database.SqliteDBHelper;
import com.app.healthcheckup.model.UserProfileModel;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The launcher: lists the stored family members by name and reloads the list each time it comes to
 * the front.
 */
public class FamilyMembersActivity extends AppCompatActivity implements View.OnClickListener, ListUpdateCallable {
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
        lstFamilyMembers = (ListView) findViewById(R.id.lstFamilyMembers);
        Button btnFamilyMembersAdd = (Button) findViewById(R.id.btnFamilyMembersAdd);
        btnFamilyMembersAdd.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateList();
    }

    @Override
    public void updateList() {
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
        sqliteDBHelper.close();
        lstFamilyMembers.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, AddFamilyMembersActivity.class);
        intent.putExtra("title", getString(R.string.add_family_member));
        startActivity(intent);
    }
}
