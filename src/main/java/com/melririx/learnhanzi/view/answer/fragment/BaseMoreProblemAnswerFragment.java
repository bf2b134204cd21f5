/*
 * Serves as the base for answer fragments that step through several problems. onCreateView
 * inflates the layout given by getCurrentViewResourseID, finds the Answer_ProblemInfo view and an
 * optional problem-number grid, injects fields, and then calls initView. Selection events from
 * Answer_ProblemInfo arrive at onProblemItemSelected, which sets currentProblem; subclasses
 * override it to fill their views. Grid clicks move that selection instead of setting
 * currentProblem directly. After each save the grid adapter is refreshed.
 */
package com.melririx.learnhanzi.view.answer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.adapter.ProblemNumberGridAdapter;
import com.melririx.learnhanzi.control.Answer_ProblemInfo;
import com.melririx.learnhanzi.control.ResizeableGridView;
import com.melririx.learnhanzi.model.Problem;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseMoreProblemAnswerFragment extends BaseAnswerFragment {
	protected Answer_ProblemInfo answer_problemInfo;
	protected ResizeableGridView problemNumberGridView;
	protected ProblemNumberGridAdapter problemNumberGridAdapter;
	/**
	 * currentProblem is null until the first selection event reaches onProblemItemSelected.
	 */
	protected Problem currentProblem;
	
	protected abstract Integer getCurrentViewResourseID();
	
	protected abstract void initView();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getCurrentViewResourseID(), null);
		answer_problemInfo = (Answer_ProblemInfo)view.findViewById(R.id.answer_problemInfo);
		problemNumberGridView = (ResizeableGridView) view.findViewById(R.id.answer_problemNumGridView);
		ViewUtils.inject(this, view);
		// initView runs after injection, so subclasses can use their injected fields there.
		initView();
		//填充题号网格
		if(problemNumberGridView != null){
			problemNumberGridAdapter = new ProblemNumberGridAdapter(getActivity());
			problemNumberGridAdapter.setProblemList(problemList);
			problemNumberGridView.setAdapter(problemNumberGridAdapter);
			problemNumberGridView.setOnItemClickListener(onProblemNumItemClickListener);
		}
		// The selection listener is registered before setProblemData, so any selection that call
		// makes already reaches onProblemItemSelected. The layout must contain answer_problemInfo,
		// or this line fails.
		answer_problemInfo.setOnItemSelectedListener(onItemSelectedListener);
		answer_problemInfo.setProblemData(problemList,problemGroupInfo);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Subclasses call this first so that currentProblem is set before they read it. The position
	 * must be a valid index into problemList.
	 */
	protected void onProblemItemSelected(int position){
		currentProblem = problemList.get(position);
	}
	
	
	AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			onProblemItemSelected(position);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	
	AdapterView.OnItemClickListener onProblemNumItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicking a grid number selects the same index in answer_problemInfo, and
			// currentProblem changes only through that view's selection listener.
			answer_problemInfo.setSelectedIndex(position);
		}
	};
	
	@Override
	protected void saveAnswer(Problem problem){
		super.saveAnswer(problem);
		if(problemNumberGridAdapter != null){
			problemNumberGridAdapter.notifyDataSetChanged();
		}
	}
}
