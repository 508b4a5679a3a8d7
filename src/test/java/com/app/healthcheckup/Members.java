/*
 * Seeds and reads the app's SQLite tables inside Robolectric. insert builds a profile where only
 * id and name vary, stores it through a freshly opened helper and closes that helper. rows
 * flattens any helper cursor into strings that tests compare as whole lists. results and profiles
 * open their own helper and pass its full-table query to rows.
 */
package com.app.healthcheckup;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.app.healthcheckup.activity.AddFamilyMembersActivity;
import com.app.healthcheckup.database.SqliteDBHelper;
import com.app.healthcheckup.model.UserProfileModel;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Test data: members stored and rows read through the app's own SqliteDBHelper. */
public class Members {

    public static UserProfileModel insert(int id, String name) throws Exception {
        // The other fields are fixed (age 30, "Male", 175, 70, an 8x6 bitmap turned into bytes),
        // so insert(2, "Ben") yields a predictable row.
        UserProfileModel member = new UserProfileModel(id, name, 30, "Male", 175, 70,
                AddFamilyMembersActivity.getBytes(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
        SqliteDBHelper db = new SqliteDBHelper(RuntimeEnvironment.getApplication()).open();
        db.insertUserProfile(member);
        // The write is done before closing; callers read the row later through their own helper.
        db.close();
        return member;
    }

    /** Every row of a cursor from the helper, its columns after _id joined by "|". */
    public static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            // Starting at 1 drops column 0, so a result row prints as "1|01-Mar-2026|BMI|23.0"; a
            // null value appends as "null".
            for (int i = 1; i < cursor.getColumnCount(); i++) {
                // Picture bytes print as the word blob, so rows with pictures still compare as
                // fixed text.
                row.append(i > 1 ? "|" : "").append(cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? "blob" : cursor.getString(i));
            }
            rows.add(row.toString());
        }
        // The cursor is consumed and closed here, so callers must not move or reuse it.
        cursor.close();
        return rows;
    }

    public static List<String> results() throws Exception {
        return rows(new SqliteDBHelper(RuntimeEnvironment.getApplication()).open().getAllUserResult());
    }

    public static List<String> profiles() throws Exception {
        return rows(new SqliteDBHelper(RuntimeEnvironment.getApplication()).open().getAllUserProfile());
    }
}
