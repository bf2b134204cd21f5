/*
 * Shows Message objects as item_message rows with the sender, send time and title, plus an image
 * that marks new messages. setMessageList supplies the data, and getCount reports zero while it is
 * null. getItem returns null and getItemId returns 0, so the message behind a row has to be read
 * from the caller's own list. Recycled rows get their ViewHolder back from the view's tag.
 */
package com.melririx.learnhanzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.model.Message;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MessageListAdapter extends HZ_BaseAdapter {
	/**
	 * Messages shown in list order. Setting the list does not refresh the view.
	 */
	List<Message> messageList;

	public void setMessageList(List<Message> messageList) {
		this.messageList = messageList;
	}

	public MessageListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return messageList != null ? messageList.size() : 0;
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
		Message currentMessage = messageList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_message, null);
			viewHolder = new ViewHolder(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.item_msg_senderNameTextView.setText(currentMessage
				.getSenderName());
		viewHolder.item_msg_sendTimeTextView.setText(currentMessage
				.getSendTime());
		viewHolder.item_msg_titleTextView.setText(currentMessage.getTitle());
		// 消息或回复的状态为"1"时显示新消息标记
		if (currentMessage.getReadState().equals("1")
				|| currentMessage.getReplyReadState().equals("1")) {
			viewHolder.item_msg_newImageButton.setVisibility(View.VISIBLE);
		} else {
			// The mark is reset on every bind, because a recycled row may still show the mark from
			// an earlier message. GONE also frees the space the image took.
			viewHolder.item_msg_newImageButton.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Injects the annotated views and stores itself as the row's tag for later reuse.
	 */
	class ViewHolder {
		@ViewInject(R.id.item_msg_senderNameTextView)
		public TextView item_msg_senderNameTextView;

		@ViewInject(R.id.item_msg_titleTextView)
		public TextView item_msg_titleTextView;

		@ViewInject(R.id.item_msg_sendTimeTextView)
		public TextView item_msg_sendTimeTextView;

		@ViewInject(R.id.item_msg_newImageButton)
		public ImageView item_msg_newImageButton;

		public ViewHolder(View convView) {
			ViewUtils.inject(this, convView);
			convView.setTag(this);
		}
	}

}
