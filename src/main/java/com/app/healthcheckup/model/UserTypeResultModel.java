/*
 * Serializable pair of a calculator type and its result text, without a user or a date; Java
 * serialization works because both fields are Strings.
 */
package com.app.healthcheckup.model;

import java.io.Serializable;

public class UserTypeResultModel implements Serializable {

    private String calcType;
    private String calcResult;

    public UserTypeResultModel(String calcType, String calcResult) {

        this.calcType = calcType;
        this.calcResult = calcResult;
    }

    public String getCalcType() {
        return calcType;
    }

    public void setCalcType(String calcType) {
        this.calcType = calcType;
    }

    public String getCalcResult() {
        return calcResult;
    }

    public void setCalcResult(String calcResult) {
        this.calcResult = calcResult;
    }
}
