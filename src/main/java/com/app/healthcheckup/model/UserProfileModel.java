/*
 * Holds one member's values. The constructor sets them once and they are only read afterwards.
 * FamilyMembersActivity builds each model from a cursor row and copies its fields into the
 * calculator, chart and edit intents.
 */
package com.app.healthcheckup.model;

import java.io.Serializable;

/**
 * One family member as stored in user_profile; serializable because it travels in an intent to the
 * edit screen.
 */
public class UserProfileModel implements Serializable {

    private int id;
    private String name;
    private int age;
    private String gender;
    private int height;
    private int weight;
    /**
     * The stored picture as raw bytes; the tests decode them as a Bitmap.
     */
    private byte[] profile_picture;

    public UserProfileModel(int id, String name, int age, String gender, int height, int weight, byte[] profile_picture) {
        this.id = id;
        this.name = name;
        this.age = age;
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.profile_picture = profile_picture;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public byte[] getProfile_picture() {
        return profile_picture;
    }
}
