/*
 * Serializable point pairing a month number with a value. The constructor and setResult take a
 * boxed Float and unbox it into a primitive float, so passing null throws NullPointerException.
 */
package com.app.healthcheckup.model;

import java.io.Serializable;

public class YearlyChartModel implements Serializable {

    private int month;
    private float result;

    public YearlyChartModel(int month, Float result) {

        this.month = month;
        this.result = result;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public Float getResult() {
        return result;
    }

    public void setResult(Float result) {
        this.result = result;
    }
}
