/*
 * Shows one report passed in the fragment arguments under the "report" key. It fills the rank,
 * grade and time fields at once, then asks the server for word statistics by the report's paper
 * publish ID. The word field is filled later by the response listener, so it stays empty until
 * that reply arrives; if the request fails, an error toast appears instead.
 */
package com.melririx.learnhanzi.view.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melririx.hanzi.http.statistics.StatisticsService;
import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.control.CustomToast;
import com.melririx.learnhanzi.model.Report;
import com.melririx.learnhanzi.model.json.StatisticsJsonModel;
import com.melririx.networkinterface.ResponseListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class StatisticsFragment extends Fragment{
	
	@ViewInject(R.id.titleView_TitleTextView)
	private TextView titleView_TitleTextView;
	@ViewInject(R.id.titleView_LeftView)
	private View titleView_LeftView;
	
	@ViewInject(R.id.statistics_classRank)
	private TextView statistics_classRank;
	@ViewInject(R.id.statistics_endTime)
	private TextView statistics_endTime;
	@ViewInject(R.id.statistics_grade)
	private TextView statistics_grade;
	@ViewInject(R.id.statistics_startTime)
	private TextView statistics_startTime;
	@ViewInject(R.id.statistics_word)
	private TextView statistics_word;
	
	Report currentReport;
	StatisticsService statisticsService;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_statistics, null, false);
		ViewUtils.inject(this, view);
		
		titleView_LeftView.setVisibility(View.VISIBLE);
		
		// The fragment must be given an arguments bundle. Without a "report" entry the screen
		// shows only the back view and sends no request.
		currentReport = (Report)getArguments().getSerializable("report");
		if(currentReport!=null)
		{
			titleView_TitleTextView.setText(currentReport.getPublishName());
			statistics_classRank.setText(currentReport.getClassRank());
			statistics_endTime.setText(currentReport.getEndTime());
			statistics_grade.setText(currentReport.getGrade());
			statistics_startTime.setText(currentReport.getBeginTime());
			
			// A new service is created on every onCreateView, so returning to this screen repeats
			// the request.
			statisticsService = new StatisticsService(getActivity());
			statisticsService.setResponseListener(statisticsResponseListener);
			statisticsService.getStatistics(currentReport.getPaperPublishID());
		}
		
		return view;
	}
	
	/**
	 * Initialised when the fragment is constructed, so it already exists when onCreateView passes
	 * it to the service.
	 */
	ResponseListener statisticsResponseListener = new ResponseListener(){

		@Override
		public void onResponse(Object result) {
			// The result is cast straight to StatisticsJsonModel, and only its word value is
			// shown.
			StatisticsJsonModel statisticsJsonModel = (StatisticsJsonModel)result;
			statistics_word.setText(statisticsJsonModel.getWord());
		}

		@Override
		public void onErrorResponse(String errorMsg) {
			// The server's error message is not shown, only a fixed notice.
			CustomToast.showDefaultToast(getActivity(), "获取统计信息异常！");
		}};
	
	@OnClick(R.id.titleView_LeftView)
	private void titleView_LeftViewClickListener(View view)
	{
		getFragmentManager().popBackStack();
	}
	
}
