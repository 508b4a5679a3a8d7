/*
 * Mutable record of one calculation result for a user, holding a user id, a date string, a
 * calculator type and a result string exactly as given, with no validation.
 */
package com.app.healthcheckup.model;

public class UserResultModel {

    private int userId;
    private String date;
    /**
     * The type and the result are both stored as text, so any numeric result must be parsed by
     * whoever reads it.
     */
    private String calc_type;
    private String calc_result;

    public UserResultModel(int userId, String date, String calc_type, String calc_result) {
        this.userId = userId;
        this.date = date;
        this.calc_type = calc_type;
        this.calc_result = calc_result;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCalc_type() {
        return calc_type;
    }

    public void setCalc_type(String calc_type) {
        this.calc_type = calc_type;
    }

    public String getCalc_result() {
        return calc_result;
    }

    public void setCalc_result(String calc_result) {
        this.calc_result = calc_result;
    }
}
