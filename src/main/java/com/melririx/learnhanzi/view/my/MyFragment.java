/*
 * Builds the profile menu screen. It shows the installed version name and a new-version marker
 * read from shared preferences, then sends each row tap to a screen switch, a notice, a logout
 * confirmation or an update check. The hosting activity is cast to MainActivity once in
 * onCreateView and kept, so every click handler depends on that cast having run first.
 */
package com.melririx.learnhanzi.view.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.hanzi.http.app.AppUpdateHttpService;
import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.control.CustomToast;
import com.melririx.learnhanzi.control.DialogFactory;
import com.melririx.learnhanzi.utils.SharereferenceUtil;
import com.melririx.learnhanzi.view.LoginActivity;
import com.melririx.learnhanzi.view.MainActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MyFragment extends Fragment {

	@ViewInject(R.id.titleView_TitleTextView)
	private TextView titleTextView;
	@ViewInject(R.id.titleView_LeftView)
	private View backView;

	@ViewInject(R.id.my_versionTextView)
	private TextView my_versionTextView;
	@ViewInject(R.id.my_newImageButton)
	private ImageView my_newImageButton;

	AppUpdateHttpService appUpdateService;
	
	MainActivity mainActivity;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my, container, false);
		ViewUtils.inject(this, rootView);

		titleTextView.setText("我");

		// The cast requires this fragment to be hosted by MainActivity; any other host throws
		// ClassCastException.
		mainActivity = (MainActivity)getActivity();
		
		PackageInfo info;
		try {
			info = mainActivity.getPackageManager().getPackageInfo(
					mainActivity.getPackageName(), 0);
			// The label is the version name with a "v" prefix, so a version name of 1.2 shows as
			// v1.2. If the package lookup fails, the label is left blank.
			my_versionTextView.setText("v" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			my_versionTextView.setText("");
		}

		// The "newversion" flag decides whether the marker shows. When it is false the marker is
		// GONE and takes no layout space.
		Boolean newVersion = SharereferenceUtil.readBool(mainActivity,
				"newversion");
		if (newVersion) {
			my_newImageButton.setVisibility(View.VISIBLE);
		} else {
			my_newImageButton.setVisibility(View.GONE);
		}
		return rootView;
	}

	@OnClick(R.id.my_myinfoLayout)
	private void onMyInfoLayoutClick(View view) {
		mainActivity.switchToFragment(new MyInfoFragment(), false);
	}
	
	@OnClick(R.id.my_changePwdLayout)
	private void onChangePwdLayoutClick(View view) {
		mainActivity.switchToFragment(new ChangePwdFragment(), false);
	}
	
	@OnClick(R.id.my_myErrorLayout)
	private void onErrorLayoutClick(View view) {
		CustomToast.showDefaultToast(mainActivity, "功能尚未开放！");
	}
	
	@OnClick(R.id.my_statisticsLayout)
	private void onStatisticsLayoutClick(View view) {
		mainActivity.switchToFragment(new StatisticsListFragment(), false);
	}
	
	@OnClick(R.id.my_logoutLayout)
	private void onLogoutLayoutClick(View view) {
		AlertDialog alertDialog = DialogFactory.createAlertDialog(getActivity(), "确定退出吗？", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button logs out: the current activity is finished and the
				// login screen is started from this fragment. Other buttons do nothing here.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					MyFragment.this.getActivity().finish();
					Intent loginIntent = new Intent(
							MyFragment.this.getActivity(), LoginActivity.class);
					MyFragment.this.startActivity(loginIntent);
				}
			}
		});
		
		alertDialog.show();
	}

	@OnClick(R.id.my_versionLayout)
	private void my_versionLayoutClickListener(View view) {
		// The update service is built once and reused, so repeated taps on the version row send
		// new checks through the same instance.
		if (appUpdateService == null) {
			appUpdateService = new AppUpdateHttpService(mainActivity, true, true);
		}
		appUpdateService.getNewVersion();
	}
	
	@OnClick(R.id.titleView_LeftView)
	private void onBackViewClick(View view)
	{
		getFragmentManager().popBackStack();
	}
}
