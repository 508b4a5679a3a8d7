/*
 * Checks the weekly, monthly and yearly line charts through the UI under Robolectric. The setup
 * stores BMI results by driving the calculator screens. Each test opens a chart from Anna's list
 * dialog and reads the points of its first line. The tests build on FamilyMembersTest.choose and
 * InputScreenTest.pickDate, and on the members inserted before the list is launched.
 */
package com.app.healthcheckup;

import android.app.Activity;
import android.widget.EditText;

import com.app.healthcheckup.activity.ChartActivity;
import com.app.healthcheckup.activity.InputScreenActivity;
import com.app.healthcheckup.database.SqliteDBHelper;
import com.app.healthcheckup.helper.Constant;
import com.app.healthcheckup.model.UserDateModel;
import com.app.healthcheckup.model.UserResultModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    /**
     * Read once, when the class loads; both the setup and the expectations use it.
     */
    static final Calendar TODAY = Calendar.getInstance();
    private Activity list;

    /**
     * Through the calculator opened from the list, Anna (90 kg) first stores a BMI on today's date
     * one year earlier, set with the date picker; then Ben (80 kg) and Anna (70 kg) each store a
     * BMI today. So each chart must show Anna's 22.86 of today, and never last year's 29.39.
     */
    @Before
    public void storeTodaysBmiOfTwoMembersAndAnnasOfLastYear() throws Exception {
        Members.insert(1, "Anna");
        Members.insert(2, "Ben");
        list = Start.launch().get();
        // Row 0 is Anna and action 0 is BMI.
        InputScreenActivity lastYear = FamilyMembersTest.choose(list, 0, 0, InputScreenActivity.class);
        // The month is zero-based, as DatePickerDialog takes it, so this is today's day and month
        // one year back.
        InputScreenTest.pickDate(lastYear, TODAY.get(Calendar.YEAR) - 1, TODAY.get(Calendar.MONTH), TODAY.get(Calendar.DAY_OF_MONTH));
        ((EditText) lastYear.findViewById(R.id.edtInputScreenWeight)).setText("90");
        lastYear.findViewById(R.id.btnInputScreenCalculate).performClick();
        InputScreenActivity ben = FamilyMembersTest.choose(list, 1, 0, InputScreenActivity.class);
        ((EditText) ben.findViewById(R.id.edtInputScreenWeight)).setText("80");
        ben.findViewById(R.id.btnInputScreenCalculate).performClick();
        // Anna's stored weight of 70 kg with 175 cm gives 70 / 1.75² = 22.857, which is stored as
        // 22.86.
        FamilyMembersTest.choose(list, 0, 0, InputScreenActivity.class).findViewById(R.id.btnInputScreenCalculate).performClick();
    }

    /** The points of Anna's chart for the period, as "x=y". */
    static List<String> points(Activity list, int period) {
        ChartActivity chart = FamilyMembersTest.choose(list, 0, period, ChartActivity.class);
        LineChartView view = chart.findViewById(R.id.chartLine);
        List<String> points = new ArrayList<>();
        for (PointValue value : view.getLineChartData().getLines().get(0).getValues()) {
            // X is cast to int, so a point reads like "3=22.86".
            points.add((int) value.getX() + "=" + value.getY());
        }
        return points;
    }

    @Test
    public void weeklyChartShowsTheMembersResultOnTodaysWeekdayAndZeroOnTheOthers() {
        // Calendar counts Sunday as 1 and Monday as 2, so Monday maps to (2 + 5) % 7 = 0 and
        // Sunday to (1 + 5) % 7 = 6: the chart's x runs from Monday.
        int weekday = (TODAY.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            expected.add(i + "=" + (i == weekday ? "22.86" : "0.0"));
        }
        // Dialog index 6 is Weekly.
        assertEquals(expected, points(list, 6));
    }

    @Test
    public void monthlyChartShowsTheMembersResultOfTodayNotOfLastYearOnTodaysDay() {
        int day = TODAY.get(Calendar.DAY_OF_MONTH);
        // Index 7 is Monthly, and days start at x = 1. On day 15, for example, the check is
        // "15=22.86" at index 14. Last year's 90 kg result falls on the same day and month, so a
        // chart that ignored the year would show it here.
        assertEquals(day + "=22.86", points(list, 7).get(day - 1));
    }

    @Test
    public void yearlyChartShowsTheMembersResultOfTodayNotOfLastYearInTodaysMonth() {
        int month = TODAY.get(Calendar.MONTH) + 1;
        // Index 8 is Yearly. Calendar.MONTH is zero-based, so March is month 3 at index 2.
        assertEquals(month + "=22.86", points(list, 8).get(month - 1));
    }

    /** The same results stored and charted on a device in German; its decimal comma leaves them unrounded. */
    @Test
    @Config(qualifiers = "de")
    public void yearlyChartShowsTheResultsStoredOnADeviceInGerman() {
        int month = TODAY.get(Calendar.MONTH) + 1;
        // Same month point as the test above, but the value is 22.857143.
        assertEquals(month + "=22.857143", points(list, 8).get(month - 1));
    }

    @Test
    public void yearlyChartAveragesTheMembersResultsOfOneMonth() throws Exception {
        Calendar other = (Calendar) TODAY.clone();
        other.set(Calendar.DAY_OF_MONTH, 1);
        // Starting from day 1 means the roll begins on a day that every month has. Rolling by 6
        // changes the month and keeps the year, so the other month is never today's month and
        // Anna's results from setup stay out of it.
        other.roll(Calendar.MONTH, 6);
        SqliteDBHelper db = new SqliteDBHelper(list).open();
        for (int day = 5; day <= 20; day += 15) {
            other.set(Calendar.DAY_OF_MONTH, day);
            String date = new SimpleDateFormat("dd-MMM-yyyy").format(other.getTime());
            // Each day is stored both as its date text and in milliseconds, for member id 1.
            db.insertUserDate(new UserDateModel(date, 1), other.getTimeInMillis());
            db.insertUserResult(new UserResultModel(1, date, Constant.BMI, String.valueOf(day)));
        }
        db.close();
        int month = other.get(Calendar.MONTH) + 1;
        // The results are 5 and 20, so the month's average is (5 + 20) / 2 = 12.5.
        assertEquals(month + "=12.5", points(list, 8).get(month - 1));
    }
}
