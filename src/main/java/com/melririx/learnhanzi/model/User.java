/*
 * Carries a student's record as Jackson fills it from a JSON answer. Each setter's @JsonProperty
 * names the server's key, which differs from the field name for every field except state and
 * student_number. Every value is kept as a String. In the tests the session's user is read through
 * getUserNo, compared with the typed account, and through getMobile, checked after a profile save.
 */
package com.melririx.learnhanzi.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melririx.learnhanzi.model.json.BaseJsonModel;

/**
 * 学生信息：登录与个人信息接口返回的数据。
 */
public class User extends BaseJsonModel {
    /**
     * Ids and numbers are held as text, so callers compare them with equals, as the tests do with
     * the user number.
     */
    private String userID;
    private String userNo;
    private String userName;
    private String classID;
    private String className;
    private String sex;
    private String mobile;
    private String email;
    private String id_number;
    private String state;
    private String student_number;

    public String getUserID() {
        return userID;
    }
    @JsonProperty("uid")
    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserNo() {
        return userNo;
    }
    /**
     * The tests treat this value as the login account and wait for it to equal the account they
     * typed.
     */
    @JsonProperty("u_no")
    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUserName() {
        return userName;
    }
    @JsonProperty("stuname")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getClassID() {
        return classID;
    }
    @JsonProperty("class_id")
    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }
    @JsonProperty("class_name")
    public void setClassName(String className) {
        this.className = className;
    }

    public String getSex() {
        return sex;
    }
    @JsonProperty("stusex")
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }
    /**
     * The profile screen's mobile field; the tests expect a saved edit to be here on the session
     * user as soon as the save toast appears.
     */
    @JsonProperty("stumobile")
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }
    @JsonProperty("stuemail")
    public void setEmail(String email) {
        this.email = email;
    }

    public String getId_number() {
        return id_number;
    }
    @JsonProperty("stuid_number")
    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getState() {
        return state;
    }
    @JsonProperty("state")
    public void setState(String state) {
        this.state = state;
    }

    public String getStudent_number() {
        return student_number;
    }
    @JsonProperty("student_number")
    public void setStudent_number(String student_number) {
        this.student_number = student_number;
    }
}
