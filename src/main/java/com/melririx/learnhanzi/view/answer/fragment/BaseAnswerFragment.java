/*
 * Supplies shared state for the answer fragments: the problem group, its problem list and an
 * optional Handler, all set from outside through setters. saveAnswer normalizes a problem's two
 * answer fields, writes only those two columns to the default database, and then notifies the
 * Handler if one is set.
 */
package com.melririx.learnhanzi.view.answer.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.melririx.learnhanzi.control.CustomToast;
import com.melririx.learnhanzi.model.Problem;
import com.melririx.learnhanzi.model.ProblemGroupInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class BaseAnswerFragment extends Fragment {
	protected ProblemGroupInfo problemGroupInfo;
	protected List<Problem> problemList;

	public ProblemGroupInfo getProblemGroupInfo() {
		return problemGroupInfo;
	}

	public void setProblemGroupInfo(ProblemGroupInfo problemGroupInfo) {
		this.problemGroupInfo = problemGroupInfo;
	}

	public List<Problem> getProblemList() {
		return problemList;
	}

	public void setProblemList(List<Problem> problemList) {
		this.problemList = problemList;
	}

	protected Handler saveAnswerHandler;

	public Handler getSaveAnswerHandler() {
		return saveAnswerHandler;
	}

	public void setSaveAnswerHandler(Handler saveAnswerHandler) {
		this.saveAnswerHandler = saveAnswerHandler;
	}
	/**
	 * Spaces are removed in place on the problem object before the write, so the caller's instance
	 * holds the same text as the database. Only the space character is removed, so "a b" becomes
	 * "ab" but tabs remain. A null field is left null.
	 */
	protected void saveAnswer(Problem problem){
		try {
			String answer = problem.getDetailAnswer();
			String answer2 = problem.getDetailAnswer2();
			if(answer != null){
				problem.setDetailAnswer(answer.replace(" ", ""));
			}
			if(answer2 != null){
				problem.setDetailAnswer2(answer2.replace(" ", ""));
			}
			DbUtils.getDefaultDbUtils().update(problem, "detailAnswer","detailAnswer2");
			if(saveAnswerHandler != null){
				// The message carries arg1 0 and the updated problem as obj. When no handler is
				// set, the save still happens but nobody is notified.
				Message message = new Message();
				message.arg1 = 0;
				message.obj = problem;
				saveAnswerHandler.sendMessage(message);
			}
		} catch (DbException e) {
			e.printStackTrace();
			CustomToast.showDefaultToast(getActivity(), "保存答案出错！" + e.getMessage());
		}
	}
}
