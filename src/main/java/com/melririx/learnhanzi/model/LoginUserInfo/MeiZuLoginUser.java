/*
 * Fixed login credentials for one channel: the shared base password plus this class's own account
 * name.
 */
package com.melririx.learnhanzi.model.LoginUserInfo;

public class MeiZuLoginUser extends BaseLoginUser {
    public  MeiZuLoginUser()
    {
        super();
        userName="channel_user3";
    }
}
