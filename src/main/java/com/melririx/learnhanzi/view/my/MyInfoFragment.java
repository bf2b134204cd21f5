/*
 * Shows the logged-in user's profile from the session and lets the name, email, mobile, ID number
 * and sex be edited, validated and sent as an update. The fragment holds a reference to the
 * session user itself, not a copy. When the server replies with a user, the copied fields
 * therefore change the session data. Mobile, email and ID number are optional but must match their
 * patterns when filled; the name is required.
 */
package com.melririx.learnhanzi.view.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melririx.hanzi.http.user.UserInfoService;
import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.control.CustomToast;
import com.melririx.learnhanzi.model.User;
import com.melririx.learnhanzi.utils.Match;
import com.melririx.networkinterface.ResponseListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MyInfoFragment extends Fragment {
	@ViewInject(R.id.titleView_TitleTextView)
	private TextView titleTextView;
	@ViewInject(R.id.titleView_LeftView)
	private View backView;
	
	@ViewInject(R.id.myinfo_uno)private TextView myinfo_uno;
	@ViewInject(R.id.myinfo_name)private EditText myinfo_name;
	@ViewInject(R.id.myinfo_class)private TextView myinfo_class;
	@ViewInject(R.id.myinfo_sexManRadioButton)private RadioButton myinfo_sexManRadioButton;
	@ViewInject(R.id.myinfo_sexWomanRadioButton)private RadioButton myinfo_sexWomanRadioButton;
	@ViewInject(R.id.myinfo_email)private EditText myinfo_email;
	@ViewInject(R.id.myinfo_mobile)private EditText myinfo_mobile;
	@ViewInject(R.id.myinfo_idNoEditText)private EditText myinfo_idNoEditText;
	
	UserInfoService userInfoService;
	/**
	 * Set in onCreateView to the session object itself, so setters called on it later act on the
	 * session user.
	 */
	User loginedUser = null;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_myinfo, container, false);
		ViewUtils.inject(this, rootView);

		titleTextView.setText("个人信息");
		backView.setVisibility(View.VISIBLE);
		// UserSession.logindUser must be set before this screen opens, since every field read
		// below goes through it.
		loginedUser = UserSession.logindUser;
		myinfo_class.setText(loginedUser.getClassName());
		myinfo_email.setText(loginedUser.getEmail());
		myinfo_mobile.setText(loginedUser.getMobile());
		myinfo_name.setText(loginedUser.getUserName());
		// A sex value of "1" checks the man button and any other non-null value checks the woman
		// button. A null value leaves both unchecked.
		if(loginedUser.getSex()!=null)
		{
			if(loginedUser.getSex().equals("1"))
			{
				myinfo_sexManRadioButton.setChecked(true);
			}
			else
			{
				myinfo_sexWomanRadioButton.setChecked(true);
			}
		}
		myinfo_uno.setText(loginedUser.getUserNo());
		myinfo_idNoEditText.setText(loginedUser.getId_number());
		return rootView;
	}
	
	@OnClick(R.id.titleView_LeftView)
	private void onBackViewClick(View view)
	{
		getFragmentManager().popBackStack();
	}

	@OnClick(R.id.myinfo_actionButton)
	private void myinfo_actionButtonClickListener(View view)
	{
		// Checks run in the order name, mobile, email, ID number, and stop at the first failure,
		// focusing that field. An empty optional field skips its pattern check, so a blank mobile
		// passes, while a filled one must satisfy Match.matchPhoneNumber.
		if(myinfo_name.getText().toString().trim().equals(""))
		{
			CustomToast.showDefaultToast(getActivity(), "请输入姓名！");
			myinfo_name.requestFocus();
		}
		else if(!myinfo_mobile.getText().toString().trim().equals("") && !Match.matchPhoneNumber(myinfo_mobile.getText().toString().trim()))
		{
			CustomToast.showDefaultToast(getActivity(), "请输入正确的手机号！");
			myinfo_mobile.requestFocus();
		}
		else if(!myinfo_email.getText().toString().trim().equals("") && !Match.matchEmail(myinfo_email.getText().toString().trim()))
		{
			CustomToast.showDefaultToast(getActivity(), "请输入正确的邮箱！");
			myinfo_email.requestFocus();
		}
		else if(!myinfo_idNoEditText.getText().toString().trim().equals("") && !Match.matchID(myinfo_idNoEditText.getText().toString().trim()))
		{
			CustomToast.showDefaultToast(getActivity(), "请输入正确的身份证号！");
			myinfo_idNoEditText.requestFocus();
		}
		else
		{
			// The service and its listener are created on the first valid save and reused for
			// later saves.
			if(userInfoService==null)
			{
				userInfoService = new UserInfoService(getActivity());
				userInfoService.setResponseListener(new ResponseListener(){
					@Override
					public void onResponse(Object result) {
						// A null result leaves the session user unchanged and shows nothing.
						if(result!=null)
						{
							User resultUser = (User) result;
							// Seven fields are copied from the reply into the session user; the
							// user ID and class name are left as they were.
							loginedUser.setUserName(resultUser.getUserName());
							loginedUser.setEmail(resultUser.getEmail());
							loginedUser.setId_number(resultUser.getId_number());
							loginedUser.setMobile(resultUser.getMobile());
							loginedUser.setSex(resultUser.getSex());
							loginedUser.setState(resultUser.getState());
							loginedUser.setStudent_number(resultUser.getStudent_number());
							
							CustomToast.showDefaultToast(getActivity(), "保存成功！");
						}
					}
					@Override
					public void onErrorResponse(String errorMsg) {
						CustomToast.showDefaultToast(getActivity(), "保存信息异常！" + errorMsg);
					}});
			}

			// The request carries only the user ID plus the edited fields; class name and user
			// number are not sent.
			User user = new User();
			user.setUserID(loginedUser.getUserID());
			user.setUserName(myinfo_name.getText().toString().trim());
			user.setEmail(myinfo_email.getText().toString().trim());
			user.setMobile(myinfo_mobile.getText().toString().trim());
			user.setId_number(myinfo_idNoEditText.getText().toString().trim());
			// If neither sex button is checked, as when the stored sex was null and nothing was
			// picked, the request has no sex value set.
			if(myinfo_sexManRadioButton.isChecked())
			{
				user.setSex("1");
			}
			else if(myinfo_sexWomanRadioButton.isChecked())
			{
				user.setSex("0");
			}
			
			userInfoService.updateUserInfo(user);
		}
	}
}
