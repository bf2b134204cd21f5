/*
 * Logs a user in and sets up their per-user state before opening the main screen. On creation the
 * form is filled and submitted at once. The login reply feeds a second request for the user's
 * details, and only when both succeed are the session user set, the database switched to a file
 * named after the user number, the paper-submitting service started and MainActivity opened in
 * place of this screen. Either failure just shows a toast and leaves the form for another try.
 */
package com.melririx.learnhanzi.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melririx.hanzi.http.user.LoginService;
import com.melririx.hanzi.http.user.UserInfoService;
import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.control.CustomToast;
import com.melririx.learnhanzi.model.LoginUserInfo.BaiduLoginUser;
import com.melririx.learnhanzi.model.LoginUserInfo.BaseLoginUser;
import com.melririx.learnhanzi.model.User;
import com.melririx.learnhanzi.service.SumitPaperService;
import com.melririx.learnhanzi.utils.AppDebugUtil;
import com.melririx.learnhanzi.utils.SystemBarTintManager;
import com.melririx.networkinterface.ResponseListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 登录界面
 */

@ContentView(R.layout.activity_login)
public class LoginActivity extends Activity {

    @ViewInject(R.id.titleView_TitleTextView)
    private TextView titleTextView;
    @ViewInject(R.id.login_userNameEdittext)
    private EditText userNameEditText;
    @ViewInject(R.id.login_userPwdEdittext)
    private EditText userPwdEditText;
    /**
     * Its listener is set in onCreate before the first doLogin, so the reply to the automatic
     * login is delivered.
     */
    LoginService loginService;

    BaseLoginUser mBaseLoginUser;

    UserInfoService userInfoService;
    /**
     * Login result kept between the two requests; the details reply takes its ID and number from
     * here.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager(
                    this);
            systemBarTintManager.setTintColor(getResources().getColor(
                    R.color.titleblue));
            systemBarTintManager.setStatusBarTintEnabled(true);
        }

        titleTextView.setText(getResources().getString(R.string.login));

        loginService = new LoginService(this);
        loginService.setResponseListener(responseListener);

        // Debug builds prefill the form, but the mBaseLoginUser values set just below replace
        // these in every build.
        if (AppDebugUtil.APP_DBG) {
            userNameEditText.setText("15356");
            userPwdEditText.setText("888888");
        }

        mBaseLoginUser = new BaiduLoginUser();
        userNameEditText.setText(mBaseLoginUser.userName);
        userPwdEditText.setText(mBaseLoginUser.userPwd);

        // 自动登录
        onLoginButtonClick(null);
    }

    /**
     * Also called from onCreate with a null view, which is never read. An empty name or password
     * stops here with a toast, so an automatic login with blank values sends no request.
     */
    @OnClick(R.id.login_LoginButton)
    private void onLoginButtonClick(View view) {
        if (userNameEditText.getText().length() == 0) {
            CustomToast.showDefaultToast(this, "请输入学号！");
            return;
        }

        if (userPwdEditText.getText().length() == 0) {
            CustomToast.showDefaultToast(this, "请输入密码！");
            return;
        }

        // The reply arrives through responseListener, not as a return value.
        loginService.doLogin(userNameEditText.getText().toString(),
                userPwdEditText.getText().toString());
    }

    /**
     * Handles the login reply; the result is cast to User, so the service must deliver a User
     * here.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(Object result) {
            user = (User) result;
            // The details service is built on the first success and reused by later logins from
            // this screen, so its listener is set only once.
            if (userInfoService == null) {
                userInfoService = new UserInfoService(LoginActivity.this);
                userInfoService.setResponseListener(getUserInfoServiceResponseListener);
            }
            userInfoService.getUserInfo(user.getUserID());
        }

        @Override
        public void onErrorResponse(String errorMsg) {
            CustomToast.showDefaultToast(LoginActivity.this, "登录失败！" + errorMsg);
        }
    };

    /**
     * Runs only after both requests succeed, and it is the one place the session user is set.
     */
    ResponseListener getUserInfoServiceResponseListener = new ResponseListener() {
        @Override
        public void onResponse(Object result) {
            User userInfo = (User) result;
            // The identity fields come from the login result rather than from the details reply.
            userInfo.setUserID(user.getUserID());
            userInfo.setUserNo(user.getUserNo());
            UserSession.logindUser = userInfo;

            //切换数据库
            DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(getApplicationContext());
            // In debug builds the database goes to that fixed directory instead of the default app
            // location.
            if (AppDebugUtil.APP_DBG) {
                daoConfig.setDbDir("/sdcard/hanzi/");
            }
            // One database per user; for example, user number 2001 gives hanzi-2001.db.
            daoConfig.setDbName(String.format("hanzi-%s.db", userInfo.getUserNo()));
            // Cleared before create, so the new user's config takes effect on each login.
            DbUtils.clearInstance();
            DbUtils.create(daoConfig);

            //用户登录后，就立即启动提交数据的Service
            Intent sumitPaperServiceIntent = new Intent(LoginActivity.this, SumitPaperService.class);
            // The service receives the user number under the key userno.
            sumitPaperServiceIntent.putExtra("userno",
                    userInfo.getUserNo());
            LoginActivity.this.startService(sumitPaperServiceIntent);

            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            // Finishing removes the login screen from the task, so Back from the main screen does
            // not return here.
            LoginActivity.this.finish();
        }

        @Override
        public void onErrorResponse(String errorMsg) {
            CustomToast.showDefaultToast(LoginActivity.this, "获取用户信息异常！" + errorMsg);
        }
    };
}
