/*
 * Draws a line chart of one user's stored results of a chosen calculator type for each day, Monday
 * to Sunday, of the current week. Each onStart rebuilds the spinner, its adapter and the chart
 * listener. Picking a spinner entry maps its label to a unit and a type constant. calculateResult
 * then fills floatArrayList with one point per day from the results table, and
 * setCalculatedResultIntoChart turns that list into the line and both axes. The list, type and
 * unit are fields shared by these steps, so calculateResult must run before the chart is built.
 * setUserId must be called before a selection, because rows are filtered by that id.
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

import androidx.annotation.Nullable;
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

/**
 * Acts as its own spinner listener, so each selection recomputes the data and redraws the chart.
 */
public class WeeklyChartFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private Spinner spinnerChart;
    private ChartSpinnerCustomAdapter customAdapter;
    private LineChartView chart;
    private View view = null;
    private SqliteDBHelper sqliteDBHelper;
    /**
     * Points from the last calculation. Here each model's month field holds the day index 0..6
     * (Monday is 0), used as the x value, and its result is the y value. A new list replaces the
     * old one on each calculation.
     */
    private ArrayList<YearlyChartModel> floatArrayList;
    /**
     * Unit text placed in the Y axis name. getUserCalculatedData sets it together with the type.
     */
    private String calculatedResultUnit;
    /**
     * Compared as text with column 1 of each result row. It stays 0 until setUserId is called.
     */
    private int userId;
    /**
     * Type constant of the last calculation, also used as the start of the Y axis name.
     */
    private String calculatorType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Kept in a field because initControls looks up the spinner and chart in it during
        // onStart.
        view = inflater.inflate(R.layout.fragment_weekly_chart, container, false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initControls();
    }

    private void initControls() {
        sqliteDBHelper = new SqliteDBHelper(getContext());
        spinnerChart = view.findViewById(R.id.spinnerChart);
        customAdapter = new ChartSpinnerCustomAdapter(getContext(), Utility.getSpinnerStringArray());
        spinnerChart.setAdapter(customAdapter);
        spinnerChart.setOnItemSelectedListener(this);
        chart = view.findViewById(R.id.chartLine);
        chart.setInteractive(true);
        chart.setZoomEnabled(false);
        // Tapping a point shows its y value in a toast: the stored result, or 0 for a day with
        // none.
        chart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
                Utility.displayToastMessage(getContext(),"Value : "+value.getY());
            }

            @Override
            public void onValueDeselected() {

            }
        });

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter was built from, so it maps back to the
        // chosen label.
        String selectedDataValue = Utility.getSpinnerStringArray().get(position);
        getUserCalculatedData(selectedDataValue);

    }

    /**
     * A label that matches no case leaves floatArrayList, the unit and the type from the previous
     * selection, and the chart is drawn again from them.
     */
    private void getUserCalculatedData(String selectedValue) {
        switch (selectedValue) {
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

        // One point per list entry: x is the day index and y is the result.
        List<PointValue> floatList = new ArrayList<>();

        for (int i = 0; i < floatArrayList.size(); i++) {
            floatList.add(new PointValue(floatArrayList.get(i).getMonth(), floatArrayList.get(i).getResult()));
        }

        Line line = new Line(floatList).setColor(Color.parseColor("#228B22")).setCubic(false);

        List<Line> lines = new ArrayList<>();
        lines.add(line);
        // The stroke width is set after the line is added to the list; the list holds the same
        // object, so the width still applies.
        line.setStrokeWidth(1);

        LineChartData lineChartData = new LineChartData();
        lineChartData.setBaseValue(0);
        lineChartData.setLines(lines);

        // Both axes read floatArrayList, so they must be built after calculateResult has filled
        // it.
        setXAxis(lineChartData);

        setYAxis(lineChartData);

        chart.setLineChartData(lineChartData);

    }

    /**
     * Builds the entries in day order. For each day index i it reopens the full result cursor and
     * scans it. A row counts when column 1 is this user's id, column 2 parsed and formatted as
     * dd-MM-yyyy equals day i, and column 3 equals the type. The first such row gives (i, column 4
     * as float). A day with no match gets 0. If the cursor has no rows, no entry is added for that
     * day, so the list can have fewer than 7 entries. Any exception ends the loop and keeps the
     * entries built so far.
     */
    private void calculateResult(String calculatorType) {
        this.calculatorType = calculatorType;
        floatArrayList = new ArrayList<>();

        try {
            sqliteDBHelper.open();
            String [] weekDateArray = getWeekDays();

            for (int i = 0; i < 7; i++) {
                Cursor cursor = sqliteDBHelper.getAllUserResult();
                boolean checkDateMatch = false;
                if (cursor.moveToFirst()) {
                    for (int j = 0; j < cursor.getCount(); j++) {
                        if (String.valueOf(userId).equals(cursor.getString(1))) {
                            Utility.appLog("Current Date Result : ", "" + cursor.getString(2));

                            Calendar c = Calendar.getInstance();
                            // Uses the deprecated Date(String) parser. Text it cannot parse
                            // throws, and the catch below turns that into a partial list.
                            c.setTime(new Date(cursor.getString(2)));

                            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                            String preDate1 = sdf1.format(c.getTime());

                            // A row matches on the week day whose own date (day, month and
                            // year) is the row's date.
                            if (weekDateArray[i].equals(preDate1) && calculatorType.equals(cursor.getString(3))) {
                                // Float.valueOf throws on non-numeric text, which ends the
                                // calculation the same way.
                                float result = Float.valueOf(cursor.getString(4));
                                floatArrayList.add(new YearlyChartModel(i, result));
                                Utility.appLog("Current Calc Result is : ", "" + result);
                                checkDateMatch = true;
                                // Leaving the scan early is harmless because this cursor is closed
                                // and a fresh one is opened for the next day.
                                break;
                            }

                        }
                        Utility.appLog("Type & Result : ", "" + cursor.getString(3) + " , " + cursor.getString(4));
                        cursor.moveToNext();
                    }
                    // The 0 entry keeps one x position per day, so a day with no result shows as a
                    // drop to 0.
                    if(!checkDateMatch){
                        floatArrayList.add(new YearlyChartModel(i, 0.0f));
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Utility.appLog("List Size is : ", "" + floatArrayList.size());
        for (int j = 0; j < floatArrayList.size(); j++) {
            Utility.appLog("List Size Result : ", floatArrayList.get(j).getResult() + " : " + floatArrayList.get(j).getMonth());
        }
        // Runs after the catch, so the helper is closed whether or not the scan failed.
        sqliteDBHelper.close();
    }
    /**
     * Returns the seven days of the current week, Monday first, as dd-MM-yyyy strings. The first
     * day of the week is set to Monday before DAY_OF_WEEK, so on a Sunday the calendar resolves to
     * the Monday six days earlier.
     */
    private  String [] getWeekDays(){
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String [] weekArray = new String[7];

        for (int i = 0; i < 7; i++) {
            weekArray[i] = dateFormat.format(c.getTime());
            Utility.appLog("Week days : ",""+Integer.parseInt(weekArray[i].split("-")[0]));
            // Adding to DAY_OF_MONTH rolls into the next month or year, so a week that crosses a
            // month end stays in order.
            c.add(Calendar.DAY_OF_MONTH, 1); // number of days to add
        }
        return weekArray;
    }

    /**
     * Uses the same Monday-based week but returns only each day's month abbreviation, formatted by
     * MMM in the default locale. A week that spans two months gives each day its own month.
     */
    private  ArrayList<String> getWeekMonths(){
        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        ArrayList<String> weekArray = new ArrayList<>();
        String [] dateArray = new String[7];

        for (int i = 0; i < 7; i++) {
            dateArray[i] = dateFormat.format(c.getTime());
            String monthValue = dateArray[i].split("-")[1];
            weekArray.add(monthValue);
            Utility.appLog("Week months : ",""+monthValue);
            c.add(Calendar.DAY_OF_MONTH, 1); // number of days to add
        }
        return weekArray;
    }

    private void setYAxis(LineChartData lineChartData) {

        List<AxisValue> axisValues = new ArrayList<>();

        for (int i = 0; i < floatArrayList.size(); i++) {
            axisValues.add(new AxisValue(floatArrayList.get(i).getResult()));
        }

        // The values list is supplied, but auto generation is switched on, so the chart library
        // places its own labels, cut to 5 characters. The name is the type followed by the unit in
        // brackets; the waist-to-hip type has an empty unit and ends in "()".
        lineChartData.setAxisYLeft(new Axis()
                .setValues(axisValues)
                .setAutoGenerated(true)
                .setName(calculatorType + "(" + calculatedResultUnit + ")")
                .setMaxLabelChars(5)
                .setTextColor(Color.parseColor("#6a6a6a"))
                .setLineColor(Color.parseColor("#6a6a6a")));

    }

    /**
     * Labels each point with its day of month, leading zero removed, followed by that day's month
     * abbreviation; for example "05" and "Mar" give "5Mar". It indexes the 7-day arrays by list
     * position, which lines up because calculateResult adds entries in day order starting at 0.
     */
    private void setXAxis(LineChartData lineChartData) {
        getMonthInStringFormat();
        List<AxisValue> stringList = new ArrayList<>();
        String [] weekArray = getWeekDays();
        ArrayList<String> arrayList = getWeekMonths();
        for (int i = 0; i < floatArrayList.size(); i++) {
            int dateValue = Integer.parseInt(weekArray[i].split("-")[0]);
            stringList.add(new AxisValue(floatArrayList.get(i).getMonth()).setLabel(String.valueOf(dateValue) + arrayList.get(i)));
            Utility.appLog("final x axis vale for weekly chart : ",""+stringList.get(i).getValue());
        }

        // Auto generation is off, so only these day labels appear on the axis.
        lineChartData.setAxisXBottom(new Axis()
                .setValues(stringList)
                .setAutoGenerated(false)
                .setName("Day(Weekly)")
                .setTextColor(Color.parseColor("#6a6a6a"))
                .setLineColor(Color.parseColor("#6a6a6a")));
    }

    /**
     * Formats today as dd-MMM-yyyy and returns the middle part, the month abbreviation.
     */
    private String getMonthInStringFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Calendar.getInstance().getTime());
        Date todayDate = calendar.getTime();
        String preDate = sdf.format(todayDate);
        String[] dateValue = preDate.split("-");
        return dateValue[1];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Sets the id that result rows are matched against. Call it before a spinner selection so the
     * chart shows this user's data.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }
}
