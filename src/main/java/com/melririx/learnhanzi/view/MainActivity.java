/*
 * Hosts the four tab screens and keeps one of them in a single container. Each tab click marks
 * that tab alone as checked and swaps in a fresh fragment through switchToFragment. That method
 * empties the back stack first, so once the queued pops and the commit run, the stack holds just
 * the current tab. Back exits only on a second press within two seconds at that root, and every
 * finish clears the logged-in session user. On start the answer tab is shown and a version check
 * is sent.
 */
package com.melririx.learnhanzi.view;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.melririx.hanzi.http.app.AppUpdateHttpService;
import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.control.CustomToast;
import com.melririx.learnhanzi.control.TabItem;
import com.melririx.learnhanzi.utils.SystemBarTintManager;
import com.melririx.learnhanzi.view.answer.AnswerListFragment;
import com.melririx.learnhanzi.view.message.MessageFragment;
import com.melririx.learnhanzi.view.my.MyFragment;
import com.melririx.learnhanzi.view.report.ReportFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_main)
public class MainActivity extends FragmentActivity {

    @ViewInject(R.id.main_fragmentContainerView)
    private View fragmentContainerView;
    @ViewInject(R.id.tab_answer)
    private TabItem answerTabItem;
    @ViewInject(R.id.tab_report)
    private TabItem reportTabItem;
    @ViewInject(R.id.tab_message)
    private TabItem messageTabItem;
    @ViewInject(R.id.tab_my)
    private TabItem myTabItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
            systemBarTintManager.setTintColor(getResources().getColor(R.color.titleblue));
            systemBarTintManager.setStatusBarTintEnabled(true);
        }


        // Opens on the answer tab, taking the same steps a click on it takes.
        answerTabItem.SetChecked();
        Fragment answerFragment = new AnswerListFragment();
        switchToFragment(answerFragment, true);

        //检查新版本
        AppUpdateHttpService appUpdateHttpService = new AppUpdateHttpService(this, false, false);
        appUpdateHttpService.getNewVersion();
    }

    /**
     * Each handler builds a new fragment, so the tab's earlier fragment is not reused.
     */
    @OnClick(R.id.tab_my)
    private void onMyTabItemClick(View view) {
        switchTabItem(myTabItem);
        switchToFragment(new MyFragment(), true);
    }

    @OnClick(R.id.tab_report)
    private void onReportTabItemClick(View view) {
        switchTabItem(reportTabItem);
        switchToFragment(new ReportFragment(), true);
    }

    @OnClick(R.id.tab_message)
    private void onMessageTabItemClick(View view) {
        switchTabItem(messageTabItem);
        switchToFragment(new MessageFragment(), true);
    }

    @OnClick(R.id.tab_answer)
    private void onAnswerTabItemClick(View view) {
        switchTabItem(answerTabItem);
        switchToFragment(new AnswerListFragment(), true);
    }

    /**
     * Unchecks all four before checking the chosen one, so exactly one tab shows as checked, even
     * when the same tab is clicked again.
     */
    private void switchTabItem(TabItem checkedTabItem) {
        answerTabItem.SetUnChecked();
        reportTabItem.SetUnChecked();
        messageTabItem.SetUnChecked();
        myTabItem.SetUnChecked();
        checkedTabItem.SetChecked();
    }

    /**
     * 切换到某一个Fragment界面，每次点击切换标题栏的时候都会切换Fragment。
     * 所以，为了了避免多个Fragment之间的切换导致直接退回到首界面，
     * 此方法可以在切换的时候删除所有界面
     * @param fragment
     * @param clearStack
     */
    public void switchToFragment(Fragment fragment, boolean clearStack) {
        //清除所有界面
        if (clearStack) {
            // The count is read once. Each popBackStack call is queued and removes one entry, so
            // count calls empty the stack before the new transaction runs.
            int count = getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0; i < count; i++) {
                getSupportFragmentManager().popBackStack();
            }
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.replace(R.id.main_fragmentContainerView, fragment);
        // The new fragment is itself a back-stack entry, which is why onBackPressed treats a count
        // of one as the root.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Double-press window in milliseconds, and the time of the last press that showed the exit
     * toast; 0 means no press yet.
     */
    long waitTime = 2000;
    long touchTime = 0;

    @Override
    public void onBackPressed() {
        // With more than one entry, the default Back pops to the previous fragment. At the root, a
        // first press at 10000 ms shows the toast. A second press at 11500 ms (a gap of 1500)
        // finishes, while one at 12100 ms (a gap of 2100) shows the toast again and restarts the
        // window.
        if (getSupportFragmentManager().getBackStackEntryCount() != 1) {
            super.onBackPressed();
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - touchTime >= waitTime) {
                CustomToast.showDefaultToast(this, "再按一次退出！");
                touchTime = currentTime;
            } else {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        // Every exit path, Back included, clears the session user before the activity closes.
        UserSession.logindUser = null;
        super.finish();
    }
}
