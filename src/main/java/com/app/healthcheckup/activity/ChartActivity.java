/*
 * Reads the period title and the member id from the starting intent and shows the title in the
 * action bar. It then builds the matching chart fragment and gives it the member id before the
 * fragment is added. A title that is neither the weekly nor the monthly constant gets the yearly
 * chart, and so does the yearly constant itself.
 */
package com.app.healthcheckup.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.app.healthcheckup.R;
import com.app.healthcheckup.fragment.MonthlyChartFragment;
import com.app.healthcheckup.fragment.WeeklyChartFragment;
import com.app.healthcheckup.fragment.YearlyChartFragment;
import com.app.healthcheckup.helper.Constant;

/**
 * Shows one member's weekly, monthly or yearly chart, chosen by the "title" extra.
 */
public class ChartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        String period = getIntent().getStringExtra("title");
        // A missing id extra falls back to 0.
        int userId = getIntent().getIntExtra(Constant.USER_ID, 0);
        getSupportActionBar().setTitle(period);

        Fragment fragment;
        // The title extra must be present, because a switch on a null String throws
        // NullPointerException. FamilyMembersActivity always passes the weekly, monthly or yearly
        // constant here.
        switch (period) {
            case Constant.WEEKLY: {
                WeeklyChartFragment weeklyChartFragment = new WeeklyChartFragment();
                weeklyChartFragment.setUserId(userId);
                fragment = weeklyChartFragment;
                break;
            }
            case Constant.MONTHLY: {
                MonthlyChartFragment monthlyChartFragment = new MonthlyChartFragment();
                monthlyChartFragment.setUserId(userId);
                fragment = monthlyChartFragment;
                break;
            }
            default: {
                YearlyChartFragment yearlyChartFragment = new YearlyChartFragment();
                yearlyChartFragment.setUserId(userId);
                fragment = yearlyChartFragment;
                break;
            }
        }
        // replace, rather than add, leaves only this chart in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutChartContainer, fragment).commit();
    }
}
