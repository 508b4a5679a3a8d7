/*
 * Shared constant values: a splash delay, the display names of six calculator types and the key
 * string "calculatorType", a profile data name with profile field keys, and weekly, monthly and
 * yearly labels.
 */
package com.app.healthcheckup.helper;

public class Constant {

    /**
     * Held as a long of 2500; a delay API that counts in milliseconds would read it as two and a
     * half seconds.
     */
    public static final long SPLASH_DELAY_TIMING = 2500;

    public static final String CALCULATOR_TYPE = "calculatorType";
    /**
     * These type values contain spaces and mixed case, such as "Body Fat", so a string comparison
     * must match the exact text.
     */
    public static final String BMI = "BMI";
    public static final String BMR = "BMR";
    public static final String BODY_FAT = "Body Fat";
    public static final String IDEAL_WEIGHT = "Ideal Weight";
    public static final String WAIST_TO_HIP_RATIO = "Waist To Hip Ratio";
    public static final String WATER_REQUIREMENT = "Water Requirement";

    public static final String USER_PROFILE_DATA = "user_profile_data";

    /**
     * User profile KEYS
     **/
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String USER_HEIGHT = "userHeight";
    public static final String USER_WEIGHT = "userWeight";
    public static final String USER_AGE = "userAge";
    public static final String USER_GENDER = "userGender";
    public static final String USER_PROFILE_PICTURE = "userProfilePicture";

    public static final String USER_PROFILE_MODEL = "UserProfileModel";
    public static final String FROM_EDIT_SCREEN = "fromEditScreen";

    public static final String WEEKLY = "Weekly";
    public static final String MONTHLY = "Monthly";
    public static final String YEARLY = "Yearly";


}
