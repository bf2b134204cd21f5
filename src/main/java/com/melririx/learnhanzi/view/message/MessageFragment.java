/*
 * Shows a paged list of messages that are kept in the local database and refreshed from the server
 * by pull-to-refresh gestures. Pulling down resets currentPageNo to 1 and pulling up advances it.
 * Either way ReceiveMsgService is asked for that page, and its response is saved with
 * saveOrUpdateAll before loadMsgData reads the same page back from the database into messageList.
 * The refresh listener, both response callbacks and loadMsgData all read currentPageNo, so it must
 * hold the requested page until the answer arrives. Tapping a row opens MessageRevertFragment with
 * that message.
 */
package com.melririx.learnhanzi.view.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melririx.hanzi.http.msg.ReceiveMsgService;
import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.adapter.MessageListAdapter;
import com.melririx.learnhanzi.control.CustomToast;
import com.melririx.learnhanzi.model.Message;
import com.melririx.learnhanzi.model.json.MessageJsonModel;
import com.melririx.learnhanzi.utils.AppDebugUtil;
import com.melririx.learnhanzi.utils.PullRefrenshAbsListViewUtil;
import com.melririx.learnhanzi.view.MainActivity;
import com.melririx.networkinterface.ResponseListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageFragment extends Fragment {
	/**
	 * Rows per page, used both as the query limit and to turn a page number into a row offset.
	 */
	private static final int pageCount = 10;
	@ViewInject(R.id.titleView_LeftView)
	private View backView;
	@ViewInject(R.id.titleView_TitleTextView)
	private TextView titleTextView;
	@ViewInject(R.id.message_listView)
	private PullToRefreshListView messageListView;
	MessageListAdapter messageListAdapter;
	List<Message> messageList = new ArrayList<Message>();
	ReceiveMsgService receiveMsgSrvice;

	int currentPageNo = 1;
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

	// 点击了信息项
	AdapterView.OnItemClickListener onMsgItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// List positions are shifted by one against messageList: position 1 is index 0, so
			// with ten rows only positions 1 to 10 open a message, and position 0 or anything
			// higher is ignored.
			if (position > 0 && position <= messageList.size()) {
				Message currentMessage = messageList.get(position - 1);
				if (AppDebugUtil.APP_DBG) {
					LogUtils.d("msg:" + currentMessage.getTitle());
				}
				MessageRevertFragment messageRevertFragment = new MessageRevertFragment();
				Bundle msgBundle = new Bundle();
				// The chosen message travels as a serializable argument under the key "msg", which
				// MessageRevertFragment reads when it builds its view.
				msgBundle.putSerializable("msg", currentMessage);
				messageRevertFragment.setArguments(msgBundle);
				((MainActivity) getActivity()).switchToFragment(messageRevertFragment, false);
			}
		}
	};
	// 刷新
	PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				// 下拉刷新
				currentPageNo = 1;
			} else {
				// 上拉为载入更多
				currentPageNo++;
			}
			// The page number goes to the service as a string, and the result arrives later in
			// msgServiceResponseListener.
			receiveMsgSrvice.receiveMsg(currentPageNo + "");
		}
	};

	// 接收消息 的异步回调
	ResponseListener msgServiceResponseListener = new ResponseListener() {
		@Override
		public void onResponse(Object result) {
			// Only a page-1 load, from a pull-down or the first request, stamps the pull-down
			// header with the time of day.
			if (currentPageNo == 1) {
				messageListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间：" + simpleDateFormat.format(new Date()));
			}
			// 无论是否成功都需要调用->messageListView.onRefreshComplete()，否则刷新动画一直转圈。
			messageListView.onRefreshComplete();
			if (result != null) {
				MessageJsonModel messageJsonModel = (MessageJsonModel) result;
				// 加载完毕了没有更多的消息了
				if (messageJsonModel.getPageCount().equals("0")) {
					CustomToast.showDefaultToast(getActivity(), "没有更多消息！");
					currentPageNo = (currentPageNo == 1 ? currentPageNo : currentPageNo - 1);
				} else {
					List<Message> messages = messageJsonModel.getMessageList();
					try {
						// Messages are written to the database first and then read back by
						// loadMsgData, so the list shows the stored, sorted page rather than the
						// server's order.
						DbUtils.getDefaultDbUtils().saveOrUpdateAll(messages);
						loadMsgData();
					} catch (DbException e) {
						e.printStackTrace();
						CustomToast.showDefaultToast(getActivity(), "保存消息异常！" + e.getMessage());
					}
				}
			} else {
				CustomToast.showDefaultToast(getActivity(), "没有更多消息！");
				currentPageNo = (currentPageNo == 1 ? currentPageNo : currentPageNo - 1);
			}
		}

		@Override
		public void onErrorResponse(String errorMsg) {
			if (currentPageNo == 1) {
				messageListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间：" + simpleDateFormat.format(new Date()));
			}
			// 无论是否成功都需要调用->messageListView.onRefreshComplete()，否则刷新动画一直转圈。
			messageListView.onRefreshComplete();
			// A failed pull-up steps back, so the next one asks for the same page again.
			currentPageNo = (currentPageNo == 1 ? currentPageNo : currentPageNo - 1);
			CustomToast.showDefaultToast(getActivity(), "获取消息异常！" + errorMsg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_message, container, false);
		ViewUtils.inject(this, rootView);
		titleTextView.setText("消息");
		messageListAdapter = new MessageListAdapter(getActivity());
		messageListAdapter.setMessageList(messageList);
		messageListView.setAdapter(messageListAdapter);
		messageListView.setOnRefreshListener(onRefreshListener);
		messageListView.setOnItemClickListener(onMsgItemClickListener);
		// 上拉和下拉均可刷新
		messageListView.setMode(PullToRefreshBase.Mode.BOTH);
		PullRefrenshAbsListViewUtil.setPullLabel(messageListView);
		// 接收消息服务
		receiveMsgSrvice = new ReceiveMsgService(getActivity());
		receiveMsgSrvice.setResponseListener(msgServiceResponseListener);
		// 获取最新消息; a view built again (back from a message) starts at page 1, so the kept rows
		// are replaced
		currentPageNo = 1;
		receiveMsgSrvice.receiveMsg(currentPageNo + "");
		// The cached page 1 is shown at once from the database, and the response handler reloads
		// it when the server answers.
		loadMsgData();
		return rootView;
	}

	// 加载本地消息数据
	private void loadMsgData() {
		try {
			// Pages start at 1, so page 1 reads from offset 0 and page 3 from offset 20.
			int offset = (currentPageNo - 1) * pageCount;
			// Messages are ordered by sendTime descending, so the newest come first.
			List<Message> messages = DbUtils.getDefaultDbUtils().findAll(Selector.from(Message.class).orderBy("sendTime", true).limit(pageCount).offset(offset));
			if (messages != null) {
				// Page 1 replaces the list and later pages are appended, so a pull-up adds up to
				// ten older rows below those already shown.
				if (currentPageNo == 1) {
					messageList.clear();
				}
				messageList.addAll(messages);
				messageListAdapter.setMessageList(messageList);
				messageListAdapter.notifyDataSetChanged();
			}
		} catch (DbException e) {
			e.printStackTrace();
			CustomToast.showDefaultToast(getActivity(), "加载本地消息出错！" + e.getMessage());
		}
	}

	/**
	 * The title bar's back view pops this fragment off the back stack.
	 */
	@OnClick(R.id.titleView_LeftView)
	private void onBackViewClick(View view) {
		getFragmentManager().popBackStack();
	}

}
