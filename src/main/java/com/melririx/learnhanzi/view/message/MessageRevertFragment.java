/*
 * Shows one message handed over in the "msg" argument, fetches its content and replies from the
 * server, and lets the user post replies. Server data is written to the local database first, and
 * reLoadMsgReplyList rebuilds the reply list from the stored rows for this message's id. A new
 * reply is saved locally with state "1" before it is sent. The response then either gives it the
 * server's id and time or marks it "0", and the adapter can hand it back through reReplyHandler to
 * send again.
 */
package com.melririx.learnhanzi.view.message;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melririx.hanzi.http.msg.GetMsgContentAndReplyInfosService;
import com.melririx.hanzi.http.msg.ReplyMsgService;
import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.adapter.MsgReplyListAdapter;
import com.melririx.learnhanzi.control.CustomToast;
import com.melririx.learnhanzi.model.Message;
import com.melririx.learnhanzi.model.MessageReply;
import com.melririx.learnhanzi.model.json.MessageReplayJsonModel;
import com.melririx.learnhanzi.model.json.MessageReplyStateDeleteJsonModel;
import com.melririx.learnhanzi.utils.ListViewUtil;
import com.melririx.networkinterface.ResponseListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MessageRevertFragment extends Fragment {
	@ViewInject(R.id.titleView_LeftView)
	private View backView;
	@ViewInject(R.id.titleView_TitleTextView)
	private TextView titleTextView;
	@ViewInject(R.id.titleView_RightView)
	private TextView titleView_RightView;

	Message currentMessage;
	@ViewInject(R.id.msg_revert_scrollView)
	private ScrollView msg_revert_scrollView;
	@ViewInject(R.id.msg_revert_titleTextView)
	private TextView msg_revert_titleTextView;
	@ViewInject(R.id.msg_revert_senderName)
	private TextView msg_revert_senderName;
	@ViewInject(R.id.msg_revert_sendTime)
	private TextView msg_revert_sendTime;
	@ViewInject(R.id.msg_revert_content)
	private TextView msg_revert_content;
	@ViewInject(R.id.msg_revert_replyListView)
	private ListView msg_revert_replyListView;
	@ViewInject(R.id.msg_chat_msgContentEditText)
	private EditText msg_chat_msgContentEditText;
	@ViewInject(R.id.msg_chat_sendMsgButton)
	private Button msg_chat_sendMsgButton;

	MsgReplyListAdapter msgReplyListAdapter;
	List<MessageReply> messageReplyList;

	// 获取回复信息服务
	GetMsgContentAndReplyInfosService getContentService;
	// 进行回复
	ReplyMsgService replyMsgService;

	/**
	 * The reply in flight, shared by the send button, reReplyHandler, replyMsg and
	 * replyResponseListener. The callbacks act on whichever reply it holds when the response
	 * arrives, so a newer send replaces the one they will update.
	 */
	MessageReply messageReply = null;
	// 有“重新回复”时调用此Handler
	Handler reReplyHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.obj != null) {
				messageReply = (MessageReply) msg.obj;
				messageReply.setReplyState("1");
				updateMessageReply(messageReply);
				reLoadMsgReplyList();
				replyMsg();
			}
		}
	};

	// 获取消息异步获取内容回调
	ResponseListener onGetContentResponseListener = new ResponseListener() {
		@Override
		public void onResponse(Object result) {
			if (result != null) {
				MessageReplayJsonModel messageReplayJsonModel = (MessageReplayJsonModel) result;
				// Content and both states come from the server, and only these three columns are
				// written back to the stored message.
				currentMessage.setContent(messageReplayJsonModel.getContent());
				currentMessage.setReadState(messageReplayJsonModel.getReState());
				currentMessage.setMsgState(messageReplayJsonModel.getSeState());
				// The view is refreshed before the database write, so a failed save still leaves
				// the fetched content on screen.
				updateMsgState();
				try {
					DbUtils.getDefaultDbUtils().update(currentMessage, "content", "msgState", "readState");
				} catch (DbException e1) {
					e1.printStackTrace();
					CustomToast.showDefaultToast(getActivity(), "保存消息内容出错！");
				}
				List<MessageReply> resultMessageReplies = messageReplayJsonModel.getReplys();
				// 保存回复消息
				if (resultMessageReplies != null && resultMessageReplies.size() > 0) {
					// Each reply is stamped with the current message's id, the column
					// reLoadMsgReplyList filters on; without it the saved rows would not appear
					// here.
					for (MessageReply messageReply : resultMessageReplies) {
						messageReply.setMsgID(currentMessage.getMsgid());
					}
					try {
						DbUtils.getDefaultDbUtils().saveOrUpdateAll(resultMessageReplies);
					} catch (DbException e) {
						e.printStackTrace();
						CustomToast.showDefaultToast(getActivity(), "保存回复消息出错！");
					}
					// The list is reloaded only when replies came back; an empty or missing list
					// leaves the shown rows as they are.
					reLoadMsgReplyList();
				}
			} else {
				CustomToast.showDefaultToast(getActivity(), "获取回复消息内容出错！");
			}
		}

		@Override
		public void onErrorResponse(String errorMsg) {
			CustomToast.showDefaultToast(getActivity(), "获取回复消息内容异常！" + errorMsg);
		}
	};

	// 回复异步如调用
	ResponseListener replyResponseListener = new ResponseListener() {
		@Override
		public void onResponse(Object result) {
			if (result != null) {
				MessageReplayJsonModel messageReplayJsonModel = (MessageReplayJsonModel) result;
				// A successful reply response carries the message's updated read and message
				// states, which are shown and stored as after a content fetch.
				MessageReplyStateDeleteJsonModel messageReplyStateDeleteJsonModel = messageReplayJsonModel.getMsgStates();
				currentMessage.setReadState(messageReplyStateDeleteJsonModel.getReadState());
				currentMessage.setMsgState(messageReplyStateDeleteJsonModel.getMsgState());
				updateMsgState();
				try {
					DbUtils.getDefaultDbUtils().update(currentMessage, "msgState", "readState");
				} catch (DbException e1) {
					e1.printStackTrace();
					CustomToast.showDefaultToast(getActivity(), "保存消息内容出错！");
				}
				// The local row is deleted while the reply still has its UUID id, and only then
				// are the server's id and time set and saved, so the pending copy does not stay
				// beside the confirmed one. A null reply state marks it as sent.
				deleteMessageReply(messageReply);
				messageReply.setReplyState(null);
				messageReply.setReplyTime(messageReplayJsonModel.getReplyTime());
				messageReply.setId(messageReplayJsonModel.getId());
				updateMessageReply(messageReply);
				reLoadMsgReplyList();
				msg_chat_msgContentEditText.setText("");
			} else {
				// A null result is handled like an error: the reply is kept with state "0", so it
				// stays listed and can be sent again through reReplyHandler.
				messageReply.setReplyState("0");
				updateMessageReply(messageReply);
				reLoadMsgReplyList();
				CustomToast.showDefaultToast(getActivity(), "回复消息异常！");
			}
		}

		@Override
		public void onErrorResponse(String errorMsg) {
			messageReply.setReplyState("0");
			updateMessageReply(messageReply);
			reLoadMsgReplyList();
			CustomToast.showDefaultToast(getActivity(), "回复消息异常！" + errorMsg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_message_revert, container, false);
		ViewUtils.inject(this, rootView);
		backView.setVisibility(View.VISIBLE);
		titleTextView.setText("查看消息");
		titleView_RightView.setText("刷新");
		titleView_RightView.setVisibility(View.VISIBLE);
		// Every later step reads currentMessage, so this argument must hold the message put there
		// by MessageFragment.
		currentMessage = (Message) getArguments().getSerializable("msg");
		msg_revert_titleTextView.setText(currentMessage.getTitle());
		msg_revert_senderName.setText(currentMessage.getSenderName());
		msg_revert_sendTime.setText(currentMessage.getSendTime());
		// Content already stored from an earlier visit is shown at once; otherwise the text waits
		// for the content response.
		if (currentMessage.getContent() != null) {
			updateMsgState();
		}
		// 获取消息内容服务
		getContentService = new GetMsgContentAndReplyInfosService(getActivity());
		getContentService.setResponseListener(onGetContentResponseListener);
		getContentService.getMsgContentAndReplyInfos(currentMessage.getMsgid());

		msgReplyListAdapter = new MsgReplyListAdapter(getActivity());
		msgReplyListAdapter.setReReplyHandler(reReplyHandler);
		msgReplyListAdapter.setReplyList(messageReplyList);
		msg_revert_replyListView.setAdapter(msgReplyListAdapter);
		ListViewUtil.setListViewHeightBasedOnChildren(msg_revert_replyListView);

		// The adapter was given messageReplyList before any rows were read; this call fills it
		// from the database.
		reLoadMsgReplyList();
		return rootView;
	}

	// 加载之前回复消息
	private void reLoadMsgReplyList() {
		try {
			// Rows are filtered by this message's id and ordered by replyTime descending. Locally
			// made times use yyyy-MM-dd HH:mm:ss, so text order matches time order and the newest
			// reply comes first.
			messageReplyList = DbUtils.getDefaultDbUtils().findAll(Selector.from(MessageReply.class).where("msgID", "=", currentMessage.getMsgid()).orderBy("replyTime", true));
			msgReplyListAdapter.setReplyList(messageReplyList);
			msgReplyListAdapter.notifyDataSetChanged();
			ListViewUtil.setListViewHeightBasedOnChildren(msg_revert_replyListView);
		} catch (DbException e) {
			e.printStackTrace();
			CustomToast.showDefaultToast(getActivity(), "加载回复消息出错！" + e.getMessage());
		}
	}

	// 更新消息状态
	private void updateMsgState() {
			msg_revert_content.setText(currentMessage.getContent());
			// A message state of "0" disables replying; a null or any other state enables the send
			// button again, so a later refresh can turn it back on.
			if (currentMessage.getMsgState()!=null&&currentMessage.getMsgState().equals("0")) {
				msg_chat_sendMsgButton.setEnabled(false);
				CustomToast.showDefaultToast(getActivity(), "消息已删除，将不能回复！");
			} else {
				msg_chat_sendMsgButton.setEnabled(true);
			}
	}

	@OnClick(R.id.titleView_LeftView)
	private void onBackViewClick(View view) {
		getFragmentManager().popBackStack();
	}

	@OnClick(R.id.titleView_RightView)
	private void titleView_RightViewClickListener(View view) {
		// Fetches content and replies again; the result takes the same
		// onGetContentResponseListener path as the first load.
		getContentService.getMsgContentAndReplyInfos(currentMessage.getMsgid());
	}

	// 发送消息是调用
	@OnClick(R.id.msg_chat_sendMsgButton)
	private void msg_chat_sendMsgButtonClickListener(View view) {
		String msg = msg_chat_msgContentEditText.getText().toString().trim();
		if (msg.equals("")) {
			CustomToast.showDefaultToast(getActivity(), "请输入要回复的内容！");
		} else {
			messageReply = new MessageReply();
			messageReply.setAname(UserSession.logindUser.getUserName());
			messageReply.setContent(msg);
			// The reply gets a random UUID as its id, and replyResponseListener replaces it with
			// the server's id after a successful send.
			messageReply.setId(UUID.randomUUID().toString());
			messageReply.setMsgID(currentMessage.getMsgid());
			// State "1" marks the reply as pending while the request runs; it becomes null on
			// success and "0" on failure.
			messageReply.setReplyState("1");
			messageReply.setReplyTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			try {
				DbUtils.getDefaultDbUtils().save(messageReply);
				reLoadMsgReplyList();
				msg_revert_scrollView.scrollTo(0, 0);
				// 发送消息
				replyMsg();
			} catch (DbException e) {
				e.printStackTrace();
				CustomToast.showDefaultToast(getActivity(), "保存回复消息出错！" + e.getMessage());
			}
		}
	}

	// 发送消息
	private void replyMsg() {
		// The service is created on the first send and reused after that, with
		// replyResponseListener attached once.
		if (replyMsgService == null) {
			replyMsgService = new ReplyMsgService(getActivity());
			replyMsgService.setResponseListener(replyResponseListener);
		}
		replyMsgService.replyMsg(currentMessage.getMsgid(), messageReply.getContent());
	}

	// 更新发送的要回复的消息
	private void updateMessageReply(MessageReply messageReply) {
		// saveOrUpdate either inserts the reply or rewrites its row. Errors are only printed, so
		// the caller goes on to its reload.
		try {
			DbUtils.getDefaultDbUtils().saveOrUpdate(messageReply);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called only before a confirmed reply takes the server's id; errors are only printed.
	 */
	private void deleteMessageReply(MessageReply messageReply) {
		try {
			DbUtils.getDefaultDbUtils().delete(messageReply);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
