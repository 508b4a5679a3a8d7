/*
 * Plots one chosen calculator result per day of the current month as a line chart. A spinner
 * selection maps its label to a calculator type and unit. calculateResult then scans the stored
 * result rows for each day and fills floatArrayList with day and value pairs, and
 * setCalculatedResultIntoChart builds the line and both axes from that list. floatArrayList,
 * calculatorType and calculatedResultUnit are state shared by these steps, so the list must be
 * filled before the chart is built. Only rows whose user id equals userId, set through setUserId,
 * are considered.
 */
package com.app.healthcheckup.fragment;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.app.healthcheckup.R;
import com.app.healthcheckup.adapter.ChartSpinnerCustomAdapter;
import com.app.healthcheckup.database.SqliteDBHelper;
import com.app.healthcheckup.helper.Constant;
import com.app.healthcheckup.helper.Utility;
import com.app.healthcheckup.model.YearlyChartModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

public class MonthlyChartFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * This fragment displays the user's database records for each day of the current month in the Spinner selected chart.
     * */

    private SqliteDBHelper sqliteDBHelper;
    /**
     * Set in onCreateView and read by initControls to find the spinner and chart.
     */
    private View view = null;
    private LineChartView chart;
    /**
     * In this fragment the model's month field holds the day of the month, not a month.
     */
    private ArrayList<YearlyChartModel> floatArrayList;
    private String calculatedResultUnit;
    /**
     * Holds the calc_type text that rows must match; it also names the Y axis.
     */
    private String calculatorType = "";
    /**
     * Stays 0 until setUserId is called, and rows are filtered by this value.
     */
    private int userId;

    public MonthlyChartFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_weekly_chart, container, false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, so the controls and database helper
        // are rebuilt each time.
        initControls();
    }

    private void initControls() {
        sqliteDBHelper = new SqliteDBHelper(getContext());
        Spinner spinner = view.findViewById(R.id.spinnerChart);
        ChartSpinnerCustomAdapter adapter = new ChartSpinnerCustomAdapter(getContext(), Utility.getSpinnerStringArray());
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        chart = view.findViewById(R.id.chartLine);
        chart.setInteractive(true);
        // Zoom is off, but interactivity stays on so taps on points still reach the listener.
        chart.setZoomEnabled(false);
        chart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
                // Shows the point's y value, which is 0 for a day with no stored result.
                Utility.displayToastMessage(getContext(), "Value : " + value.getY());
            }

            @Override
            public void onValueDeselected() {

            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list given to the adapter, so both must come from
        // getSpinnerStringArray in the same order.
        getUserCalculatedData(Utility.getSpinnerStringArray().get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void getUserCalculatedData(String calcValue) {

        // Labels must match the spinner texts exactly; an unmatched label leaves type, unit and
        // list unchanged, and the chart is redrawn from them.
        switch (calcValue) {

            case "Date v/s Body Mass Index":
                calculatedResultUnit = "kg/m2";
                calculateResult(Constant.BMI);
                break;
            case "Date v/s Basal Metabolic Rate":
                calculatedResultUnit = "Calories/day";
                calculateResult(Constant.BMR);
                break;
            case "Date v/s Body Fat":
                calculatedResultUnit = "%";
                calculateResult(Constant.BODY_FAT);
                break;
            case "Date v/s Ideal Weight":
                calculatedResultUnit = "kgs";
                calculateResult(Constant.IDEAL_WEIGHT);
                break;
            case "Date v/s Waist To Hip Ratio":
                // A ratio has no unit, so the Y axis name ends in empty parentheses.
                calculatedResultUnit = "";
                calculateResult(Constant.WAIST_TO_HIP_RATIO);
                break;
            case "Date v/s Water Requirement":
                calculatedResultUnit = "liters/day";
                calculateResult(Constant.WATER_REQUIREMENT);
                break;
        }

        setCalculatedResultIntoChart();
    }

    private void setCalculatedResultIntoChart() {
        List<PointValue> values = new ArrayList<PointValue>();
        for (int i = 0; i < floatArrayList.size(); i++) {
            // X is the day and Y the result, so a result of 22.5 stored on day 5 becomes the point
            // (5, 22.5).
            values.add(new PointValue(floatArrayList.get(i).getMonth(), floatArrayList.get(i).getResult()));
        }
        Line line = new Line(values).setColor(Color.parseColor("#228B22")).setCubic(false);
        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        line.setStrokeWidth(1);

        LineChartData data = new LineChartData();
        // Days padded with 0 are drawn on this baseline.
        data.setBaseValue(0);
        data.setLines(lines);
        setXAxis(data);
        setYAxis(data);

        chart.setLineChartData(data);
    }

    private void calculateResult(String calcType) {
        // Assigned before the scan because each row's type is compared with this field.
        calculatorType = calcType;
        // A fresh list each call, so points from the previous selection are dropped.
        floatArrayList = new ArrayList<>();
        try {
            // Opening inside the try sends any failure to the catch, leaving the list empty or
            // partly filled.
            sqliteDBHelper.open();

            // Date.getMonth counts from 0, so adding 1 matches the 1 to 12 month parsed from the
            // "MM" field; in March, 2 becomes 3.
            int mCurrentMonth = Calendar.getInstance().getTime().getMonth();
            mCurrentMonth = mCurrentMonth + 1;
            int mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
            Utility.appLog("Current Month", "" + mCurrentMonth);

            // For example 30 in April, giving up to 30 list entries, one per pass of the outer
            // loop.
            int mTotalDays = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);

            Utility.appLog("Total Days : ", String.valueOf(mTotalDays));
            // One entry per day of the month: the stored result of that day, or 0 if none
            for (int i = 1; i <= mTotalDays; i++) {
                int mCurrentDay;
                // The whole result table is queried again on each day's pass, so a month of D days
                // over R rows reads D times R rows.
                Cursor cursor = sqliteDBHelper.getAllUserResult();
                boolean mMonthFound = false;
                // With an empty table moveToFirst fails and nothing is added for that day, so the
                // list ends empty and the chart has no points.
                if (cursor.moveToFirst()) {
                    for (int j = 0; j < cursor.getCount(); j++) {
                        // user_id, at cursor index 1, is compared as text with the field's string
                        // form.
                        if (String.valueOf(userId).equals(cursor.getString(1))) {
                            Utility.appLog("Current Date Result : ", cursor.getString(2));
                            String date = cursor.getString(2);
                            Calendar cal = Calendar.getInstance();
                            // Date(String) throws IllegalArgumentException on text it cannot
                            // parse, which ends the whole scan in the outer catch.
                            Date mDate1 = new Date(date);

                            cal.setTime(mDate1);
                            DateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");
                            String formattedDate = df1.format(cal.getTime());
                            // Formatting and then splitting yields the day, month and year, so
                            // "05-03-2024" gives day 5, month 3 and year 2024.
                            String dateValue[] = formattedDate.split("-");
                            mCurrentDay = Integer.parseInt(dateValue[0]);
                            int mResultMonth = Integer.parseInt(dateValue[1]);
                            int mResultYear = Integer.parseInt(dateValue[2]);
                            Utility.appLog("Current Day : ", mCurrentDay + " , " + mResultMonth);
                            // The first row matching year, month, day and type wins, and the break
                            // skips any later rows for that day.
                            if (mCurrentYear == mResultYear && mCurrentMonth == mResultMonth && i == mCurrentDay && calculatorType.equals(cursor.getString(3))) {
                                // Non-numeric result text throws NumberFormatException, which also
                                // ends the scan in the outer catch.
                                float result = Float.valueOf(cursor.getString(4));
                                floatArrayList.add(new YearlyChartModel(mCurrentDay, result));
                                Utility.appLog("Current Calc Result is : ", "" + result);
                                mMonthFound = true;
                                break;

                            }
                        }
                        // Logged for each scanned row, matched or not.
                        Utility.appLog("Type & Result : ", cursor.getString(3) + " , " + cursor.getString(4));

                        // Advanced by hand; the loop count from getCount keeps it from running
                        // past the last row.
                        cursor.moveToNext();
                    }

                    if (!mMonthFound) {
                        // Zero padding keeps one point per day when the table has rows.
                        floatArrayList.add(new YearlyChartModel(i, 0f));
                    }


                }
                // Each day's cursor is closed before the next query opens another.
                cursor.close();
            }
        } catch (Exception ie) {
            // The list keeps whatever entries were added before the failure, and the chart is
            // drawn from those.
            ie.printStackTrace();
        }

        Utility.appLog("List Size is : ", "" + floatArrayList.size());
        for (int i = 0; i < floatArrayList.size(); i++) {
            Utility.appLog("List Size Result : ", "" + floatArrayList.get(i).getResult());
        }
        // Placed after the try so the database is closed even when the scan fails.
        sqliteDBHelper.close();
    }

    private void setYAxis(LineChartData data) {
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        // Each day's result becomes an axis value, the stored 0 included.
        for (int i = 0; i < floatArrayList.size(); i++) {
            axisValues.add(new AxisValue(floatArrayList.get(i).getResult()));
        }

        // setAutoGenerated(true) comes after setValues, which leaves label generation to the
        // library; with unit "kg/m2" the name ends in "(kg/m2)".
        Axis axis = new Axis().setValues(axisValues).setAutoGenerated(true).setName(calculatorType + "(" + calculatedResultUnit + ")");
        // Labels are limited to 5 characters so long values do not widen the axis.
        axis.setMaxLabelChars(5);
        axis.setTextColor(Color.parseColor("#6a6a6a"));
        axis.setLineColor(Color.parseColor("#6a6a6a"));
        data.setAxisYLeft(axis);
    }

    private void setXAxis(LineChartData data) {
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        // One label per list entry, so the axis runs over the days 1 to the month's length.
        for (int i = 0; i < floatArrayList.size(); i++) {
            axisValues.add(new AxisValue(floatArrayList.get(i).getMonth()));
        }
        Axis axis = new Axis().setValues(axisValues).setName("Day(Monthly)");
        axis.setTextColor(Color.parseColor("#6a6a6a"));
        axis.setLineColor(Color.parseColor("#6a6a6a"));
        data.setAxisXBottom(axis);
    }

    public void setUserId(int userId) {
        // Takes effect at the next calculateResult, so it must be set before a selection is made
        // for the chart to show this user.
        this.userId = userId;
    }
}
