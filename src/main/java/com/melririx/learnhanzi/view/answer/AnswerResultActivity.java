/*
 * Shows a read-only review of one published paper's problems, grouped by problem number in an
 * expandable list. onCreate finds the paper in the local database by the "paperid" extra, or
 * builds one from a matching Report and saves it. It then either fetches the problems through
 * ProblemListService or reads them straight from the database, depending on the paper's isdownload
 * flag. The fetch listener replaces the stored problems, marks the paper downloaded and calls
 * loadProblems. loadProblems sorts and groups the problems, and when the "showerror" extra is set
 * it keeps only those that checkProblemAnswerResult reports as wrong.
 */
package com.melririx.learnhanzi.view.answer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melririx.hanzi.http.paper.ProblemListService;
import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.adapter.ProblemAdapter;
import com.melririx.learnhanzi.control.CustomToast;
import com.melririx.learnhanzi.model.Paper;
import com.melririx.learnhanzi.model.Problem;
import com.melririx.learnhanzi.model.ProblemGroupInfo;
import com.melririx.learnhanzi.model.ProblemType;
import com.melririx.learnhanzi.model.Report;
import com.melririx.learnhanzi.model.json.ProblemJsonModel;
import com.melririx.learnhanzi.utils.AppDebugUtil;
import com.melririx.networkinterface.ResponseListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The layout is bound by the annotation, and the annotated fields are filled by ViewUtils.inject
 * in onCreate, so they must not be used before that call.
 */
@ContentView(R.layout.activity_answerresult)
public class AnswerResultActivity extends Activity {

	// 控件初始化
	@ViewInject(R.id.answer_title_TitleTextView)
	private TextView titleTextView;

	@ViewInject(R.id.answer_listView)
	private ExpandableListView answerListView;

	/**
	 * Set to read-only in onCreate, and receives problemMap each time loadProblems runs.
	 */
	ProblemAdapter problemAdapter;

	Paper paper;

	/**
	 * A LinkedHashMap keeps groups in insertion order, which is the sorted problem order, so group
	 * 0 is the first problem number.
	 */
	Map<ProblemGroupInfo, List<Problem>> problemMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注入控件
		ViewUtils.inject(this);

		try {
			// The paper is matched on paperPublishID equal to the "paperid" intent extra.
			Paper localPaper = DbUtils.getDefaultDbUtils().findFirst(
					Selector.from(Paper.class).where("paperPublishID", "=",
							getIntent().getStringExtra("paperid")));
			if (localPaper != null) {
				paper = localPaper;
			} else {
				try {
					Report report = DbUtils.getDefaultDbUtils().findFirst(
							Selector.from(Report.class).where(
									"paperPublishID",
									"=",
									getIntent().getStringExtra(
											"paperid")));

					// With no stored paper, one is built from the Report with record state "3" and
					// saved, so the lookup above finds it the next time the screen opens.
					paper = new Paper();
					paper.setPaperPublishID(report.getPaperPublishID());
					paper.setPublishName(report.getPublishName());
					paper.setRecordState("3");

					DbUtils.getDefaultDbUtils().save(paper);

				} catch (DbException e1) {
					e1.printStackTrace();
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		// This must be set before loadProblems, which may run synchronously a few lines below.
		isShowError = getIntent().getBooleanExtra("showerror", false);

		titleTextView.setText(paper.getPublishName());

		problemAdapter = new ProblemAdapter(this);
		problemAdapter.setReadOnly(true);
		// Only record state "3" makes the adapter show answers, so a paper built from a Report
		// always shows them.
		if (paper.getRecordState() != null && paper.getRecordState().equals("3"))
			problemAdapter.setShowAnswer(true);
		answerListView.setAdapter(problemAdapter);

		// 检测是否需要下载题目
		if (paper.getIsdownload() != null) {
			if (!paper.getIsdownload().equals("1")) {
				startProblemService();
			} else {
				loadProblems();
			}
		} else {
			startProblemService();
		}
	}

	ProblemListService problemListServce;

	private void startProblemService() {
		if (problemListServce == null) {
			problemListServce = new ProblemListService(this);
			problemListServce.setResponseListener(problemListServiceResponseListener);
		}

		// UserSession.logindUser must already be set here.
		problemListServce.getProblemList(UserSession.logindUser.getUserID(),
				paper.getPaperPublishID(), true);
	}

	ResponseListener problemListServiceResponseListener = new ResponseListener() {

		@Override
		public void onResponse(Object result) {
			if (result != null) {
				ProblemJsonModel problemJsonModel = (ProblemJsonModel) result;
				// 更新问题所述对象
				List<Problem> problemList = problemJsonModel.getProblemList();
				// The record ID from the response goes onto the paper and is copied to every
				// problem, so each saved problem carries both this paper's publish ID and the
				// record ID.
				paper.setRecordID(problemJsonModel.getStudentPaperPublishID());

				for (Problem problem : problemList) {
					problem.setPaperPublishID(paper.getPaperPublishID());
					problem.setRecordID(paper.getRecordID());
				}

				try {
					List<Problem> existsProblems = DbUtils
							.getDefaultDbUtils()
							.findAll(Selector
									.from(Problem.class)
									.where("paperPublishID", "=",
											paper.getPaperPublishID()));

					// The old rows for this paper are deleted before saveAll, so a repeated
					// download does not leave duplicate problems.
					if (existsProblems != null)
						DbUtils.getDefaultDbUtils().deleteAll(existsProblems);

					DbUtils.getDefaultDbUtils().saveAll(problemList);

					paper.setIsdownload("1");

					try {
						// Only the isdownload and recordID columns are written. Problems are
						// loaded only after this update succeeds.
						DbUtils.getDefaultDbUtils().update(paper, "isdownload",
								"recordID");
						// 更新成功，加载题目列表
						loadProblems();
					} catch (DbException e) {
						e.printStackTrace();
						CustomToast.showDefaultToast(
								AnswerResultActivity.this, "更新试卷异常！");
					}
				} catch (DbException e) {
					e.printStackTrace();
					CustomToast.showDefaultToast(
							AnswerResultActivity.this, "保存题目异常！");
				}
			}
		}

		@Override
		public void onErrorResponse(String error) {
			CustomToast.showDefaultToast(AnswerResultActivity.this,
					"获取题目异常！" + error);
		}
	};

	boolean isShowError = false;

	/**
	 * 加载题目列表
	 */
	private void loadProblems() {
		List<Problem> problemList;
		try {
			problemList = DbUtils
					.getDefaultDbUtils()
					.findAll(Selector
							.from(Problem.class)
							.where("paperPublishID", "=",
									paper.getPaperPublishID()));
		} catch (DbException e) {
			e.printStackTrace();
			CustomToast.showDefaultToast(AnswerResultActivity.this,
					"查询题目异常！");
			return;
		}

		// 按照题型对题目进行分组
		problemMap = new LinkedHashMap<ProblemGroupInfo, List<Problem>>();

		// Grouping below merges only consecutive problems with the same problem number, so the
		// list has to be ordered with equal numbers adjacent.
		Collections.sort(problemList);

		// The empty string marks "no group yet", so the first problem adopts its own number as the
		// current group.
		String problemNumber = "";
		List<Problem> temProblems = new ArrayList<Problem>();
		for (Problem problem : problemList) {

			if(AppDebugUtil.APP_DBG) {
			
				LogUtils.d(String.format(
					"problem info:pid:%s,%s%s --word:%s,spell:%s,phrase:%s,similar_word：%s,answer:%s,content:%s", problem.getProblemID(), problem.getProblemNumber(),  problem.getProblemTypeName(), 
	
					problem.getWord(), problem.getSpell(), problem.getPhrase(), problem.getSimilarWord(),problem.getAnswer(), problem.getContent()));
			
			}
			
			if (problemNumber.equals(""))
				problemNumber = problem.getProblemNumber();

			// Example: numbers A, A, B. Both A problems are buffered; at B the A buffer becomes a
			// group, the buffer is cleared and B starts a new one.
			if (problemNumber.equals(problem.getProblemNumber())) {
				// 相同类别
				// 判断是否启用错误模式
				if (isShowError) {
					// 判断题目是否错误
					if (checkProblemAnswerResult(problem, ProblemType
							.fromString(problem.getProblemNumber())))
						temProblems.add(problem);
				} else {
					temProblems.add(problem);
				}
			} else {
				// 不同题型
				if (!temProblems.isEmpty()) {
					// The header text comes from the buffer's first problem, formatted as
					// "(number)typeName".
					Problem preProblem = temProblems.get(0);
					ProblemGroupInfo problemInfo = new ProblemGroupInfo();
					problemInfo.setDescription(String.format("(%s)%s",
							preProblem.getProblemNumber(),
							preProblem.getProblemTypeName()));
					problemInfo.setProblemNumber(preProblem.getProblemNumber());
					// The buffer is copied because temProblems is cleared and reused for the next
					// group.
					problemMap.put(problemInfo, new ArrayList<Problem>(temProblems));
				}
				temProblems.clear();
				// 判断是否启用错误模式
				if (isShowError) {
					// 判断题目是否错误
					if (checkProblemAnswerResult(problem, ProblemType
							.fromString(problem.getProblemNumber())))
						temProblems.add(problem);
				} else {
					temProblems.add(problem);
				}
				problemNumber = problem.getProblemNumber();
			}

			// 判断是否是最后一条记录
			if (problemList.indexOf(problem) == problemList.size() - 1 && !temProblems.isEmpty()) {
				ProblemGroupInfo problemInfo = new ProblemGroupInfo();
				problemInfo.setDescription(String.format("(%s)%s",
						problem.getProblemNumber(),
						problem.getProblemTypeName()));
				problemInfo.setProblemNumber(problemNumber);
				problemMap.put(problemInfo, new ArrayList<Problem>(temProblems));
			}
		}

		problemAdapter.setProblemMap(problemMap);
		problemAdapter.notifyDataSetChanged();

		// The first group is expanded only when at least one group exists, since expandGroup(0)
		// needs a group at position 0.
		if (!problemMap.isEmpty())
			answerListView.expandGroup(0);
	}

	/**
	 * 判断题目是否回答正确
	 * 
	 * @param problem
	 * @param problemType
	 * @return true有误，false无误
	 */
	private boolean checkProblemAnswerResult(Problem problem,
			ProblemType problemType) {
		// A missing detail answer counts as wrong. Types Er, Si and Liu compare the student's
		// answer with getWord; all others compare it with getAnswer. Both sides are trimmed, so
		// word "好" against answer " 好 " counts as correct and returns false.
		boolean result = true;
		switch (problemType) {
		case Er:
		case Si:
		case Liu:
			if (problem.getDetailAnswer() == null)
				return result;
			if (problem.getWord().trim()
					.equals(problem.getDetailAnswer().trim()))
				result = false;
			break;

		default:
			if (problem.getDetailAnswer() == null)
				return result;
			if (problem.getAnswer().trim()
					.equals(problem.getDetailAnswer().trim()))
				result = false;
			break;
		}
		return result;
	}

	/**
	 * The title bar's left view closes the screen.
	 */
	@OnClick(R.id.answer_title_LeftView)
	private void onBackViewClick(View v) {
		finish();
	}
}
