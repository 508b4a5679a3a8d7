/*
 * Builds a yearly line chart by joining a table of dated entries to the results table on their
 * date text. It follows the same path as the weekly chart: each onStart rebuilds the spinner and
 * the chart listener. A spinner selection sets the unit and type and runs calculateResult, and
 * setCalculatedResultIntoChart draws whatever calculateResult left in floatArrayList. The fields
 * for list, type and unit carry state between those calls, so their order matters. Rows count only
 * for the id given through setUserId.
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
 * Plots, for the chosen calculator type, one user's average result per month 1..12 of the current
 * year.
 */
public class YearlyChartFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private Spinner spinnerChart;
    private ChartSpinnerCustomAdapter customAdapter;
    private LineChartView chart;
    private View view = null;
    private SqliteDBHelper sqliteDBHelper;
    /**
     * One entry per month, with x values 1..12 in month order and y set to that month's average,
     * or 0.
     */
    private ArrayList<YearlyChartModel> floatArrayList;
    private String calculatedResultUnit;
    /**
     * Compared as text with column 1 of both the date rows and the result rows. It is 0 until
     * setUserId is called.
     */
    private int userId;
    private String calculatorType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates the same layout as the weekly chart, so the spinner and chart ids below resolve
        // in it.
        view = inflater.inflate(R.layout.fragment_weekly_chart, container, false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each return to the fragment makes a new DB helper, adapter and
        // listener.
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
        // Tapping a point shows its y value, the monthly average or 0, in a toast.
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
        String selectedDataValue = Utility.getSpinnerStringArray().get(position);
        getUserCalculatedData(selectedDataValue);

    }

    /**
     * A label that matches no case leaves the previous list, unit and type, and the chart is
     * redrawn from them.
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

        List<PointValue> floatList = new ArrayList<>();

        for (int i = 0; i < floatArrayList.size(); i++) {
            // x is the month number 1..12, matching the fixed X axis labels.
            floatList.add(new PointValue(floatArrayList.get(i).getMonth(), floatArrayList.get(i).getResult()));
        }

        Line line = new Line(floatList).setColor(Color.parseColor("#228B22")).setCubic(false);

        List<Line> lines = new ArrayList<>();
        lines.add(line);
        line.setStrokeWidth(1);

        LineChartData lineChartData = new LineChartData();
        lineChartData.setBaseValue(0);
        lineChartData.setLines(lines);

        setXAxis(lineChartData);

        setYAxis(lineChartData);

        chart.setLineChartData(lineChartData);

    }

    /**
     * For each month i from 1 to 12, it scans every date row of this user, with column 1 as the id
     * and column 2 as the date text. A date row whose parsed date has month i and the current year
     * triggers a scan of the results. Each result row with the same user, identical date text and
     * the chosen type adds its value to total and count. If the same date row appears twice for
     * the user, that day's results are added once per copy.
     */
    private void calculateResult(String calculatorType) {
        this.calculatorType = calculatorType;
        // Running sum and count for the month being scanned. They are reset after each month.
        float total = 0;
        int count = 0;
        floatArrayList = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        try {
            sqliteDBHelper.open();

            for (int i = 1; i < 13; i++) {
                // Reopened for every month because the previous month's scan walked it to the end.
                Cursor cursor = sqliteDBHelper.getAllUserDate();
                if (cursor.moveToFirst()) {
                    for (int j = 0; j < cursor.getCount(); j++) {
                        if (String.valueOf(userId).equals(cursor.getString(1))) {
                            Utility.appLog("Current Date : ", "" + cursor.getString(2));

                            Calendar c = Calendar.getInstance();
                            // The deprecated Date(String) parser throws on text it cannot read,
                            // and the catch below then keeps only the months already finished.
                            c.setTime(new Date(cursor.getString(2)));

                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String preDate = sdf.format(c.getTime());

                            // Only dates of the current year fall into its months.
                            String[] dateValue = preDate.split("-");
                            // With the pattern dd-MM-yyyy, index 1 is the month number and index 2
                            // is the year.
                            int currentMonth = Integer.parseInt(dateValue[1]);
                            Utility.appLog("Current Month : ", "" + currentMonth);
                            if (currentMonth == i && Integer.parseInt(dateValue[2]) == currentYear) {
                                // The results cursor is opened again for each matching date row,
                                // so all results are scanned once per such row.
                                Cursor cursor1 = sqliteDBHelper.getAllUserResult();
                                if (cursor1.moveToFirst()) {
                                    for (int k = 0; k < cursor1.getCount(); k++) {
                                        if (String.valueOf(userId).equals(cursor1.getString(1))) {
                                            // The join compares the raw date strings, not the
                                            // parsed dates, so both tables must store the date in
                                            // exactly the same text.
                                            if (cursor.getString(2).equals(cursor1.getString(2))) {
                                                Utility.appLog("Current Date Result : ", "" + cursor1.getString(2));
                                                if (calculatorType.equals(cursor1.getString(3))) {
                                                    float result = Float.valueOf(cursor1.getString(4));
                                                    total += result;
                                                    count++;
                                                    Utility.appLog("Current Calc Result is : ", "" + total);

                                                }
                                                Utility.appLog("Type & Result : ", "" + cursor1.getString(3) + " , " + cursor1.getString(4));

                                            }
                                        }
                                        cursor1.moveToNext();
                                    }
                                }
                                cursor1.close();

                            }
                        }

                        cursor.moveToNext();
                    }

                    // For example, two March results of 22.5 and 23.5 give total 46, count 2 and a
                    // point (3, 23). With no results, 0f/0 gives NaN, which is why the branch
                    // below stores total, which is then 0.
                    float avg = total / count;
                    Utility.appLog("Total BMI is : ", "" + avg + ", count : " + count + " , result : " + total);

                    if(count==0){
                        floatArrayList.add(new YearlyChartModel(i, total));

                    }else {
                        floatArrayList.add(new YearlyChartModel(i, avg));

                    }
                    total = 0;
                    count = 0;
                }
                // If the date cursor is empty, no month gets an entry and the list stays empty.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Utility.appLog("List Size is : ", "" + floatArrayList.size());
        for (int j = 0; j < floatArrayList.size(); j++) {
            Utility.appLog("Value of month " + (j + 1) + " is  : ", "" + floatArrayList.get(j).getResult());
        }

        // Runs after the catch, so the helper is closed even when the scan throws.
        sqliteDBHelper.close();
    }

    private void setYAxis(LineChartData lineChartData) {

        List<AxisValue> axisValues = new ArrayList<>();

        for (int i = 0; i < floatArrayList.size(); i++) {
            axisValues.add(new AxisValue(floatArrayList.get(i).getResult()));
        }

        // Auto generation is on, so the library places its own value labels, at most 5 characters
        // each. An empty unit leaves "()" after the type in the name.
        lineChartData.setAxisYLeft(new Axis()
                .setValues(axisValues)
                .setAutoGenerated(true)
                .setName(calculatorType + "(" + calculatedResultUnit + ")")
                .setMaxLabelChars(5)
                .setTextColor(Color.parseColor("#6a6a6a"))
                .setLineColor(Color.parseColor("#6a6a6a")));
    }

    /**
     * Fixed labels at x 1..12, the same numbers calculateResult stores as each entry's month, so
     * each label sits under its month's point.
     */
    private void setXAxis(LineChartData lineChartData) {
        List<AxisValue> stringList = new ArrayList<>();

        AxisValue textAxisValue = new AxisValue(1).setLabel("Jan");
        AxisValue textAxisValue1 = new AxisValue(2).setLabel("Feb");
        AxisValue textAxisValue2 = new AxisValue(3).setLabel("Mar");
        AxisValue textAxisValue3 = new AxisValue(4).setLabel("Apr");
        AxisValue textAxisValue4 = new AxisValue(5).setLabel("May");
        AxisValue textAxisValue5 = new AxisValue(6).setLabel("June");
        AxisValue textAxisValue6 = new AxisValue(7).setLabel("July");
        AxisValue textAxisValue7 = new AxisValue(8).setLabel("Aug");
        AxisValue textAxisValue8 = new AxisValue(9).setLabel("Sep");
        AxisValue textAxisValue9 = new AxisValue(10).setLabel("Oct");
        AxisValue textAxisValue10 = new AxisValue(11).setLabel("Nov");
        AxisValue textAxisValue11 = new AxisValue(12).setLabel("Dec");

        stringList.add(textAxisValue);
        stringList.add(textAxisValue1);
        stringList.add(textAxisValue2);
        stringList.add(textAxisValue3);
        stringList.add(textAxisValue4);
        stringList.add(textAxisValue5);
        stringList.add(textAxisValue6);
        stringList.add(textAxisValue7);
        stringList.add(textAxisValue8);
        stringList.add(textAxisValue9);
        stringList.add(textAxisValue10);
        stringList.add(textAxisValue11);

        lineChartData.setAxisXBottom(new Axis()
                .setValues(stringList)
                .setName("Month(Yearly)")
                .setTextColor(Color.parseColor("#6a6a6a"))
                .setLineColor(Color.parseColor("#6a6a6a")));

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Sets the id that date and result rows are matched against. Call it before a spinner
     * selection.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }
}
