/*
 * Collects the old password and a new password typed twice, checks them on the device, and sends a
 * change request through a service that is built once and then reused. The service's listener
 * reads the server's error number and acts on it. A success code pops this screen off the back
 * stack, an identity failure opens the login screen, and a wrong old password sends focus back to
 * that field. The title bar's left view also pops the back stack.
 */
package com.melririx.learnhanzi.view.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melririx.hanzi.http.user.ChangePwdService;
import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.model.json.BaseJsonModel;
import com.melririx.learnhanzi.view.LoginActivity;
import com.melririx.networkinterface.ResponseListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ChangePwdFragment extends Fragment{
	
	@ViewInject(R.id.titleView_TitleTextView)
	private TextView titleTextView;
	@ViewInject(R.id.titleView_LeftView)
	private View backView;
	
	@ViewInject(R.id.changepwd_oldPwdEditText)
	private EditText changepwd_oldPwdEditText;
	@ViewInject(R.id.changePwd_newPwdEditText)
	private EditText changePwd_newPwdEditText;
	@ViewInject(R.id.changePwd_reNewPwdEditText)
	private EditText changePwd_reNewPwdEditText;
	
	/**
	 * Built on the first valid save and reused afterwards, so its single listener is attached only
	 * once.
	 */
	ChangePwdService changePwdService;
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_changepassword, container, false);
		ViewUtils.inject(this, rootView);
		
		titleTextView.setText("修改密码");
		backView.setVisibility(View.VISIBLE);
		return rootView;
	}
	
	@OnClick(R.id.changePwd_saveButton)
	private void changePwd_saveButtonClickListener(View view)
	{
		// Checks run in order and stop at the first failure. trim() makes a field holding only
		// spaces count as empty, so "   " is rejected just like "".
		if(changepwd_oldPwdEditText.getText().toString().trim().equals(""))
		{
			Toast.makeText(getActivity(), "请输入旧密码!", Toast.LENGTH_SHORT).show();
		}
		else if(changePwd_newPwdEditText.getText().toString().trim().equals(""))
		{
			Toast.makeText(getActivity(), "请输入新密码！", Toast.LENGTH_SHORT).show();
		}
		else if(changePwd_reNewPwdEditText.getText().toString().trim().equals(""))
		{
			Toast.makeText(getActivity(), "请输入确认新密码！", Toast.LENGTH_SHORT).show();
		}
		else if(!changePwd_newPwdEditText.getText().toString().trim().equals(changePwd_reNewPwdEditText.getText().toString().trim()))
		{
			Toast.makeText(getActivity(), "新密码和确认新密码输入不一致！", Toast.LENGTH_SHORT).show();
			changePwd_newPwdEditText.requestFocus();
			changePwd_newPwdEditText.selectAll();
		}
		else
		{
			if(changePwdService==null)
			{
				changePwdService =  new ChangePwdService(getActivity());
				OnChangePwdResponseListener responseListener = new OnChangePwdResponseListener();
				changePwdService.setResponseListener(responseListener);
			}
			// All values are sent trimmed. The user number comes from the session user, which must
			// already be set when Save is tapped.
			changePwdService.changePwd(UserSession.logindUser.getUserNo(), changepwd_oldPwdEditText.getText().toString().trim(), changePwd_newPwdEditText.getText().toString().trim());
		}
	}
	
	
	private class OnChangePwdResponseListener implements ResponseListener
	{
		@Override
		public void onResponse(Object result)
		{
			BaseJsonModel baseJsonModel = (BaseJsonModel) result;
			// The error number arrives as a string and is parsed before the switch. Codes other
			// than 0, 1 and 2 match no case and show nothing.
			int errorNO = Integer.parseInt(baseJsonModel.getErrorNo());
			switch (errorNO) {
			case 0:
				Toast.makeText(getActivity(), "密码修改成功！", Toast.LENGTH_SHORT).show();
				ChangePwdFragment.this.getFragmentManager().popBackStack();
				break;

			case 1:
				// 学号验证失败，需重新登录
				Toast.makeText(getActivity(), "学号验证失败，请重新登录！", Toast.LENGTH_SHORT).show();
				// The login screen is started without finishing the hosting activity, so that
				// activity stays beneath it.
				Intent loginIntent = new Intent(ChangePwdFragment.this.getActivity(), LoginActivity.class);
				ChangePwdFragment.this.startActivity(loginIntent);
				break;

			case 2:
				// 旧密码输入错误
				Toast.makeText(getActivity(), "旧密码输入错误，请重新输入！", Toast.LENGTH_SHORT).show();
				// Selecting the whole old password lets the next keystroke replace the wrong
				// entry.
				changepwd_oldPwdEditText.requestFocusFromTouch();
				changepwd_oldPwdEditText.selectAll();
				break;
				
			}
		}

		@Override
		public void onErrorResponse(String errorMsg)
		{
			// A failed request only shows the message in a toast, and the form keeps what was
			// typed.
			Toast.makeText(getActivity(), "服务器错误！" + errorMsg, Toast.LENGTH_SHORT).show();
		}
	}
	
	@OnClick(R.id.titleView_LeftView)
	private void onBackViewClick(View view)
	{
		getFragmentManager().popBackStack();
	}
}
