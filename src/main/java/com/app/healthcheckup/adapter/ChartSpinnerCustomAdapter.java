package com.app.healthcheckup.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Shows the chart choices of Utility.getSpinnerStringArray in the chart spinner.
 */
public class ChartSpinnerCustomAdapter extends ArrayAdapter<String> {

    public ChartSpinnerCustomAdapter(Context context, ArrayList<String> chartList) {
        super(context, android.R.layout.simple_spinner_item, chartList);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
