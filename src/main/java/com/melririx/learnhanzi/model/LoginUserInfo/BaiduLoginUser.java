/*
 * Fixed login credentials for one channel: the shared base password plus this class's own account
 * name.
 */
package com.melririx.learnhanzi.model.LoginUserInfo;

public class BaiduLoginUser extends BaseLoginUser {
    public  BaiduLoginUser()
    {
        super();
        userName="channel_user2";
    }
}
