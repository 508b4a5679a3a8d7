/*
 * Checks SqliteDBHelper's insert, read, update and delete calls for profiles, dates and results in
 * Robolectric. Each test gets a helper from @Before, seeds rows, asserts the affected-row counts
 * that updates and deletes return, then compares the whole table through Members.rows. The
 * expected lists assume each test starts with empty tables.
 */
package com.app.healthcheckup;

import android.database.Cursor;

import com.app.healthcheckup.database.SqliteDBHelper;
import com.app.healthcheckup.model.UserDateModel;
import com.app.healthcheckup.model.UserProfileModel;
import com.app.healthcheckup.model.UserResultModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SqliteDBHelperTest {

    private SqliteDBHelper db;

    @Before
    public void open() throws Exception {
        // open() returns the helper itself, so the chained result is the usable instance.
        db = new SqliteDBHelper(RuntimeEnvironment.getApplication()).open();
    }

    @Test
    public void profilesAreInsertedReadUpdatedAndDeletedByUserId() throws Exception {
        UserProfileModel anna = Members.insert(1, "Anna");
        Members.insert(2, "Ben");
        // In this single-profile query, column 1 holds the name, unlike the full-table rows, where
        // the name comes second.
        Cursor one = db.getUserProfile(2);
        one.moveToFirst();
        assertEquals("Ben", one.getString(1));

        // Matches on user id 1 and reuses Anna's picture bytes, so the row keeps a blob while
        // name, age, gender, height and weight change.
        assertEquals(1, db.updateUserProfile(new UserProfileModel(1, "Anne", 31, "Female", 160, 55, anna.getProfile_picture()), 1));
        assertEquals(1, db.deleteUserProfile(2));
        // A second delete of the same id affects nothing and returns 0 rather than failing.
        assertEquals(0, db.deleteUserProfile(2));
        assertEquals(Arrays.asList("1|Anne|31|Female|160|55|blob"), Members.rows(db.getAllUserProfile()));
    }

    @Test
    public void datesAreListedNewestFirstAndUpdatedForTheUser() {
        // The trailing int (100, 200) ends up as the row's last column.
        db.insertUserDate(new UserDateModel("01-Mar-2026", 1), 100);
        db.insertUserDate(new UserDateModel("02-Mar-2026", 2), 200);
        assertEquals(1, db.updateUserDate(new UserDateModel("03-Mar-2026", 1), 1));
        // The update replaced only user 1's date and kept its 100, and the row inserted second is
        // listed first.
        assertEquals(Arrays.asList("2|02-Mar-2026|200", "1|03-Mar-2026|100"), Members.rows(db.getAllUserDate()));
    }

    @Test
    public void resultsAreUpdatedOnlyForTheirMemberDateAndType() {
        db.insertUserResult(new UserResultModel(1, "01-Mar-2026", "BMI", "22.86"));
        db.insertUserResult(new UserResultModel(1, "01-Mar-2026", "BMR", "1696.0"));
        assertEquals(1, db.updateUserResult(new UserResultModel(1, "01-Mar-2026", "BMI", "23.0"), 1, "01-Mar-2026", "BMI"));
        // No row has member 1 on 02-Mar-2026, so the count is 0 and no row is added.
        assertEquals(0, db.updateUserResult(new UserResultModel(1, "02-Mar-2026", "BMI", "24.0"), 1, "02-Mar-2026", "BMI"));
        // The BMR row of the same member and date is untouched, since the type is part of the
        // match.
        assertEquals(Arrays.asList("1|01-Mar-2026|BMI|23.0", "1|01-Mar-2026|BMR|1696.0"), Members.rows(db.getAllUserResult()));
    }
}
