/*
 * Abstract holder of a login name and password; the constructor fills only the password, so each
 * subclass must assign userName itself.
 */
package com.melririx.learnhanzi.model.LoginUserInfo;

public abstract class BaseLoginUser {

    public String userName;
    public String userPwd;

    public  BaseLoginUser()
    {
        // Every subclass calls this through super(), so all of them share this same password
        // string.
        userPwd="PASSWORD_PLACEHOLDER";
    }


}
