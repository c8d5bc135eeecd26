/*
 * Stores the signed-in user as a LitePal entity: extending LitePalSupport gives the object save
 * and delete calls, and its fields map to table columns. Login data (ids, token, role type,
 * department, phone, photo, name and job id) go in through setters before saving and are read back
 * later. The ids are Strings here, while replies such as TaskNewPaidanObj use int user ids, so
 * comparing the two needs a conversion.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The signed-in user, one LitePal row.
 */
public class UserLocalObj extends LitePalSupport {
    private String userId;
    private String propertyId;
    private String token;
    /**
     * characterType is the only int field, so a row saved without it reads back 0.
     */
    private int characterType;
    private String departmentId;
    private String phone;
    private String photo;
    private String name;
    private boolean signout;
    private String jobId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCharacterType() {
        return characterType;
    }

    public void setCharacterType(int characterType) {
        this.characterType = characterType;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSignout(boolean signout) {
        this.signout = signout;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
