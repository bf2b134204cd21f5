/*
 * Shows the replies in a message thread, with one of two layouts per reply depending on whether it
 * comes from the logged-in user. A reply with no author name, or whose author matches
 * UserSession.logindUser's user name, uses the "my" layout and is labelled 我. Other replies use
 * the "other" layout with the author's name. A reply whose state is "0" shows an error button, and
 * tapping it posts that reply to the Handler set through setReReplyHandler so the owner can send
 * it again. getView ignores convertView and inflates a new view on every call.
 */
package com.melririx.learnhanzi.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.model.MessageReply;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MsgReplyListAdapter extends HZ_BaseAdapter {
	/**
	 * Replies in display order, and null counts as empty.
	 */
	List<MessageReply> replyList;

	/**
	 * Gets the reply to resend when an error button is tapped. If it is null, tapping the button
	 * does nothing.
	 */
	Handler reReplyHandler;

	public MsgReplyListAdapter(Context context) {
		super(context);
	}

	public void setReplyList(List<MessageReply> replyList) {
		this.replyList = replyList;
	}

	public void setReReplyHandler(Handler reReplyHandler) {
		this.reReplyHandler = reReplyHandler;
	}

	@Override
	public int getCount() {
		return replyList == null ? 0 : replyList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MessageReply currentMessageReply = replyList.get(position);
		final String senderName;
		// A new view is inflated on each call instead of reusing convertView. A row built with one
		// layout is therefore never rebound as the other.
		View view;
		// A missing author name is treated as the user's own reply. For example, an Aname of "li"
		// while the logged-in user name is "li" also gives the "my" layout and the label 我.
		if (currentMessageReply.getAname() == null) {
			view = layoutInflater.inflate(R.layout.item_msg_reply_my, null);
			senderName = "我";
		} else if (currentMessageReply.getAname().equals(UserSession.logindUser.getUserName())) {
			view = layoutInflater.inflate(R.layout.item_msg_reply_my, null);
			senderName = "我";
		} else {
			view = layoutInflater.inflate(R.layout.item_msg_reply_other, null);
			senderName = currentMessageReply.getAname();
		}
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.item_msg_reply_contentTextView.setText(currentMessageReply.getContent());
		viewHolder.item_msg_reply_nameTextView.setText(senderName);
		viewHolder.item_msg_reply_timeTextView.setText(currentMessageReply.getReplyTime());
		// State "0" shows a clickable error button. "1", any other value and null all hide it.
		if (currentMessageReply.getReplyState() != null) {
			String stateString = currentMessageReply.getReplyState();
			// 发送失败，显示错误图标
			if (stateString.equals("0")) {
				viewHolder.item_msg_reply_errorImageButton.setVisibility(View.VISIBLE);
				viewHolder.item_msg_reply_errorImageButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点击图标，重新发送回复
						if (reReplyHandler != null) {
							// Only obj is set, so the handler receives the same MessageReply
							// instance the row shows, captured through the final local.
							Message message = new Message();
							message.obj = currentMessageReply;
							reReplyHandler.sendMessage(message);
						}
					}
				});
			} // 发送成功，不显示错误图标，也无法点击
			else if (stateString.equals("1")) {
				viewHolder.item_msg_reply_errorImageButton.setVisibility(View.GONE);
			} else {
				viewHolder.item_msg_reply_errorImageButton.setVisibility(View.GONE);
			}
		} else if (viewHolder.item_msg_reply_errorImageButton != null) {
			viewHolder.item_msg_reply_errorImageButton.setVisibility(View.GONE);
		}
		return view;
	}

	private class ViewHolder {
		@ViewInject(R.id.item_msg_reply_contentTextView)
		public TextView item_msg_reply_contentTextView;

		@ViewInject(R.id.item_msg_reply_nameTextView)
		public TextView item_msg_reply_nameTextView;

		@ViewInject(R.id.item_msg_reply_timeTextView)
		public TextView item_msg_reply_timeTextView;

		@ViewInject(R.id.item_msg_reply_errorImageButton)
		public ImageButton item_msg_reply_errorImageButton;

		/**
		 * No tag is set, because these views are never reused.
		 */
		public ViewHolder(View convView) {
			ViewUtils.inject(this, convView);
		}
	}

}
