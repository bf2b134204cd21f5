/*
 * Lists the user's report cards page by page in a pull-to-refresh list, newest beginTime first,
 * always reading the rows from the local database. A request to ReportListService names the page
 * in currentPageNo. When the reply arrives, its rows are saved with saveOrUpdateAll, and
 * loadReportData loads that page from the database into the adapter's list. A pull-down goes back
 * to page 1 and replaces the rows, and a pull-up requests the next page and appends. The refresh
 * listener and both response callbacks share currentPageNo, and an empty or failed page moves it
 * back one.
 */
package com.melririx.learnhanzi.view.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melririx.hanzi.http.report.ReportListService;
import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.adapter.ReportListAdapter;
import com.melririx.learnhanzi.control.CustomToast;
import com.melririx.learnhanzi.model.Report;
import com.melririx.learnhanzi.model.json.ReportListJsonModel;
import com.melririx.learnhanzi.utils.PullRefrenshAbsListViewUtil;
import com.melririx.networkinterface.ResponseListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportFragment extends Fragment {

	/**
	 * These stay null until ViewUtils.inject runs in onCreateView.
	 */
	@ViewInject(R.id.titleView_LeftView) private View backView;
	@ViewInject(R.id.titleView_TitleTextView) protected TextView titleTextView;
	@ViewInject(R.id.report_listView) protected PullToRefreshListView reportListView;
	/**
	 * The adapter holds this same list object, and loadReportData is the only code that changes
	 * it.
	 */
	List<Report> reportList = new ArrayList<Report>();
	ReportListAdapter reportListAdapter;
	ReportListService reportListService;
	/**
	 * 每页显示数据个数
	 */
	private static final int pageCount = 10;
	/**
	 * 当前页面
	 */
	int currentPageNo = 1;
	/**
	 * Only the time of day goes into the last-refresh label.
	 */
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_report, container, false);
		// Connects the annotated view fields and the back-click handler to rootView; nothing below
		// may touch those fields before this.
		ViewUtils.inject(this, rootView);
		titleTextView.setText("成绩单");
		
		reportListAdapter = new ReportListAdapter(getActivity());
		reportListAdapter.setReportList(reportList);
		reportListView.setAdapter(reportListAdapter);
		// Turns on both pull directions; onRefresh checks getCurrentMode to know which one fired.
		reportListView.setMode(Mode.BOTH);
		reportListView.setOnRefreshListener(onListViewRefrenshListener);
		PullRefrenshAbsListViewUtil.setPullLabel(reportListView);
		
		reportListService = new ReportListService(getActivity());
		reportListService.setResponseListener(reportListResponseListener);
		// The server request goes out first, and the local cache is shown right away. When the
		// response arrives it is saved and the list is reloaded from the database. A view built
		// again (back from another screen) starts at page 1, so the kept rows are replaced.
		currentPageNo = 1;
		// Needs UserSession.logindUser to be set, since its user id goes with every request.
		reportListService.getReportList(currentPageNo + "",UserSession.logindUser.getUserID());
		
		loadReportData();
		
		return rootView;
	}
	
	
	/**
	 * 加载数据
	 */
	private void loadReportData(){
		try {
			// Offset for the page: page 2 gives (2-1)*10 = 10, so rows 11 to 20 are loaded.
			int offset = (currentPageNo-1) * pageCount;
			//加载从第offset条记录开始后面的pageCount条记录
			List<Report> reportList = DbUtils.getDefaultDbUtils().findAll(Selector.from(Report.class).orderBy("beginTime", true).limit(pageCount).offset(offset));
			if(reportList != null){
				// Only page 1 clears the list first; any later page is added after the rows
				// already shown.
				if(currentPageNo == 1){
					this.reportList.clear();
				}
				this.reportList.addAll(reportList);
				reportListAdapter.setReportList(this.reportList);
				reportListAdapter.notifyDataSetChanged();
			}
		} catch (DbException e) {
			e.printStackTrace();
			CustomToast.showDefaultToast(getActivity(), "加载成简单出错！" + e.getMessage());
		}
	}
	
	/**
	 * 下拉刷新，上拉加载更多
	 */
	OnRefreshListener<ListView> onListViewRefrenshListener = new OnRefreshListener<ListView>() {
		
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if(reportListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
				currentPageNo = 1;
			}else{
				currentPageNo ++;
			}
			// The reply is handled in reportListResponseListener, which reads currentPageNo as the
			// page requested, so it must not change in between.
			reportListService.getReportList(currentPageNo + "",UserSession.logindUser.getUserID());
		}
	};
	
	/**
	 * 获取成绩单
	 */
	ResponseListener reportListResponseListener = new ResponseListener() {
		
		@Override
		public void onResponse(Object response) {
			if(currentPageNo == 1){
				// The proxy with (true, false) is only the top header, so the time label changes
				// only on page-1 loads.
				reportListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间："+simpleDateFormat.format(new Date()));
			}
			// Stopping the indicator comes first, so it ends whatever happens to the response
			// below.
			reportListView.onRefreshComplete();
			
			if(response != null){
				ReportListJsonModel reportListJsonModel = (ReportListJsonModel) response;
				List<Report> responseReportList = reportListJsonModel.getReportList();
				
				if(responseReportList.size() == 0){
					CustomToast.showDefaultToast(getActivity(), "没有更多成绩单数据！");
					// Takes back the page step from onRefresh: an empty page 4 sets the counter to
					// 3, so another pull-up asks for page 4 once more. Page 1 is left as is.
					currentPageNo = currentPageNo == 1 ? 1 : currentPageNo-1;
				}else{
					try {
						// Saving before loadReportData means the page is read back from the stored
						// rows in their database order.
						DbUtils.getDefaultDbUtils().saveOrUpdateAll(responseReportList);
						loadReportData();
					} catch (DbException e) {
						e.printStackTrace();
						CustomToast.showDefaultToast(getActivity(), "保存成绩单异常！" + e.getMessage());
					}
				}
			}
		}
		
		@Override
		public void onErrorResponse(String errorMsg) {
			if(currentPageNo == 1){
				reportListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间："+simpleDateFormat.format(new Date()));
			}
			reportListView.onRefreshComplete();
			// A failed pull-up steps back, so the next one asks for the same page again.
			currentPageNo = currentPageNo == 1 ? 1 : currentPageNo-1;
			CustomToast.showDefaultToast(getActivity(), "获取成绩单异常！" + errorMsg);
		}
	};
	
	/**
	 * Wired up by ViewUtils.inject; popBackStack returns to the previous fragment.
	 */
	@OnClick(R.id.titleView_LeftView)
	private void onBackViewClick(View view){
		getFragmentManager().popBackStack();
	}
}
