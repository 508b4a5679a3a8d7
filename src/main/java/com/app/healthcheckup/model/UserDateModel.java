package com.app.healthcheckup.model;

/**
 * One day on which a user has results; the date is text in the "dd-MMM-yyyy" form.
 */
public class UserDateModel {

    private String date;
    private int userId;

    public UserDateModel(String date, int userId) {
        this.date = date;
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public int getUserId() {
        return userId;
    }
}
