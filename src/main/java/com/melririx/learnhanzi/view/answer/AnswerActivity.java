/*
 * Runs a timed answering session for one paper. The paper comes from the intent and is swapped for
 * the local database copy when one exists. Its problems are fetched from the server and stored, or
 * read straight from the database, then grouped by problem number into spinner entries. Choosing
 * an entry shows a fragment built for that group's problem type. A once-a-second countdown drives
 * a submit prompt when time runs out, and submitting turns every group's answers into a JSON list
 * sent with the paper's record ID.
 */
package com.melririx.learnhanzi.view.answer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.melririx.hanzi.http.paper.ProblemListService;
import com.melririx.hanzi.http.paper.SumitPaperService;
import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.control.CustomToast;
import com.melririx.learnhanzi.control.DialogFactory;
import com.melririx.learnhanzi.model.Paper;
import com.melririx.learnhanzi.model.Problem;
import com.melririx.learnhanzi.model.ProblemGroupInfo;
import com.melririx.learnhanzi.model.ProblemType;
import com.melririx.learnhanzi.model.SumitProblem;
import com.melririx.learnhanzi.model.json.ProblemJsonModel;
import com.melririx.learnhanzi.utils.AppDebugUtil;
import com.melririx.learnhanzi.utils.DateUtil;
import com.melririx.learnhanzi.view.answer.fragment.AnswerFragment1;
import com.melririx.learnhanzi.view.answer.fragment.AnswerFragment26;
import com.melririx.learnhanzi.view.answer.fragment.AnswerFragment3;
import com.melririx.learnhanzi.view.answer.fragment.AnswerFragment4;
import com.melririx.learnhanzi.view.answer.fragment.AnswerFragment5;
import com.melririx.learnhanzi.view.answer.fragment.AnswerRadioFragment;
import com.melririx.learnhanzi.view.answer.fragment.BaseAnswerFragment;
import com.melririx.networkinterface.ResponseListener;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 答题
 */
@ContentView(R.layout.activity_answer1)
public class AnswerActivity extends FragmentActivity {
	/**
	 * Each entry is one problem group; selecting one calls switchFragment for that position.
	 */
	@ViewInject(R.id.answer_problemInfoSpinner)
	private Spinner answer_problemInfoSpinner;

	@ViewInject(R.id.answer_timeDownTextView)
	private TextView answer_timeDownTextView;
	
	@ViewInject(R.id.answer_progressTextView)
	private TextView answer_progressTextView;

	@ViewInject(R.id.titleView_LeftView)
	private ImageButton titleView_LeftView;
	
	@ViewInject(R.id.titleView_TitleTextView)
	private TextView titleView_TitleTextView;
	
	@ViewInject(R.id.titleView_RightView)
	private TextView titleView_RightView;
	
	Paper paper;		//从其他Activity传递过来的试卷

	/**
	 * Fragments are cached by spinner position, so returning to a group shows the same fragment
	 * instance instead of building a new one.
	 */
	Map<Integer, BaseAnswerFragment> answerFragmentMap = new HashMap<Integer,BaseAnswerFragment>();
	ArrayAdapter<ProblemGroupInfo> problemGroupInfoSpinnerAdapter;
	// Empty until loadProblems fills it, so a timeout submit before the problems arrive sends none.
	Map<ProblemGroupInfo,List<Problem>> problemMap = new LinkedHashMap<ProblemGroupInfo, List<Problem>>();
	/**
	 * Created on first use in startProblemService and reused, so its response listener is attached
	 * only once.
	 */
	ProblemListService problemListServce;
	BaseAnswerFragment currentFragment;
	SumitPaperService sumitPaperService;
	/**
	 * Starts at -1 so the spinner's first selection, position 0, differs from it and makes
	 * switchFragment build the first fragment.
	 */
	int currentSpinnerIndex = -1;
	/**
	 * Used to parse both the paper end time and the record begin time; a string in another layout
	 * throws ParseException, which onResume catches.
	 */
	SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Set only at the end of loadProblems; until then timer ticks neither decrement lastTime nor
	 * update the display.
	 */
	Boolean problemLoadedBoolean = false;
	
	/**
	 * Seconds left to answer, computed in onResume, decremented on the timer thread and read on
	 * the main thread through timerHandler.
	 */
	int lastTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this); // 注入view和事件

		titleView_LeftView.setVisibility(View.VISIBLE);
		titleView_RightView.setVisibility(View.VISIBLE);
		
		// Requires a Paper under the "paper" extra. A stored row with the same paperPublishID
		// replaces it, so fields saved earlier, such as isdownload and recordID, are the ones
		// used.
		paper = (Paper) getIntent().getSerializableExtra("paper");
		try {
			Paper localPaper = DbUtils.getDefaultDbUtils().findFirst(Selector.from(Paper.class).where("paperPublishID", "=", paper.getPaperPublishID()));
			if(localPaper!=null){
				paper = localPaper;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		titleView_TitleTextView.setText(paper.getPublishName());
		titleView_RightView.setText(paper.getAnswerTime()+"分钟");

		//设置问题spinner
		problemGroupInfoSpinnerAdapter = new ArrayAdapter<ProblemGroupInfo>(this, R.layout.item_probleminfo_spinner, R.id.item_problemInfo_problemName);
		problemGroupInfoSpinnerAdapter.setDropDownViewResource(R.layout.item_probleminfo_spinner);
		answer_problemInfoSpinner.setAdapter(problemGroupInfoSpinnerAdapter);
		answer_problemInfoSpinner.setOnItemSelectedListener(problemSpinnerItemSelectedListener);
		
		// "1" is written after a successful fetch and save; a null or any other value means the
		// problems must come from the server.
		if(paper.getIsdownload()!=null){
			if(!paper.getIsdownload().equals("1"))
				startProblemService();
			else {
				loadProblems();
			}
		}else {
			startProblemService();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The code treats a non-negative calLastedTime result as the end already passed, and a
			// negative one as the end still ahead, its absolute value being seconds until then.
			Date paperEndDate = simpleDateFormat.parse(paper.getEndTime());
			int surplusPaperEndDate = DateUtil.calLastedTime(paperEndDate);
			if (surplusPaperEndDate >= 0) {
				lastTime = 0;
			}else {
				surplusPaperEndDate=Math.abs(surplusPaperEndDate) ;
				// With no record begin time, the begin time is now, so the elapsed time is about
				// zero and the full answer time applies, capped by the paper end.
				Date recordBeginDate = new Date();
				String recordBeginTimeString = paper.getRecordBeginTime();
				if (recordBeginTimeString != null) {
					recordBeginDate = simpleDateFormat.parse(recordBeginTimeString);
				}
				int surplusRecordBeginDate=Math.abs(DateUtil.calLastedTime(recordBeginDate));//开始答题后已用的秒数
				
				// getAnswerTime holds minutes; a non-numeric value throws NumberFormatException,
				// which the ParseException handler does not catch.
				int answerTime = Integer.parseInt(paper.getAnswerTime())*60;
				// The limit is the smaller of the time left in the answer window and the time
				// until the paper closes. For example, with answerTime 1800 s, 600 s used and the
				// end 900 s away, the count is 1200, but because 1200 > 900 the paper end wins and
				// lastTime is 900.
				if (surplusRecordBeginDate < answerTime ) {	//答题开始时间未用完答题时间
					if (answerTime - surplusRecordBeginDate > surplusPaperEndDate) {
						lastTime = surplusPaperEndDate;
					}else {
						lastTime = answerTime - surplusRecordBeginDate;
					}
				}else {	//答题开始时间已用完答题时间
					lastTime = 0;
				}
				LogUtils.d("last time:"+lastTime);
			}
			
			// Because onStop stops the timer, every resume recomputes lastTime from the clock and
			// then restarts or times out.
			if (lastTime <= 0) {	//试卷截止时间到了或答题时间到了
				handleTimeout("答题时间已用完");
			}else {
				startTimer();
			}

		} catch (ParseException e) {
			e.printStackTrace();
			CustomToast.showDefaultToast(this, "试卷时间错误！");
		}
	}

	/**
	 * 交卷，时间用完等
	 */
	private void handleTimeout(String sumitAlertInfo){
		stopTimer();
		if (alertDialog!=null&&!alertDialog.isShowing()) {
			alertDialog = DialogFactory.createAlertDialog(this,sumitAlertInfo+"，是否立即交卷？", alertDialogOnClickListener);
			alertDialog.show();
		}else if (alertDialog==null) {
			alertDialog = DialogFactory.createAlertDialog(this,sumitAlertInfo+"，是否立即交卷？", alertDialogOnClickListener);
			alertDialog.show();
		}
	}
	
	@Override
	protected void onStop() {
		// Dismissing here keeps the dialog from outliving the window. Stopping the timer halts
		// ticks while hidden; onResume recomputes the remaining time from the clock.
		if (alertDialog!=null&&alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		stopTimer();
		super.onStop();
	}
	
	

	@Override
	public void onBackPressed() {
		// Leaves without submitting or asking.
		finish();
	}

	Timer timer = null;
	TimerTask timerTask = null;

	private void startTimer() {
		// A timer left from an earlier start, e.g. a resume after a pause without a stop, ends here.
		stopTimer();
		/*
		 * timer
		 */
		timer = new Timer(true);
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// run executes on the timer thread, so it only posts a message; the views are
				// changed in timerHandler.
				if (problemLoadedBoolean==true) {
					lastTime--;
					timerHandler.sendEmptyMessage(0);
				}
			}
		};
		timer.scheduleAtFixedRate(timerTask, 0, 1000);
	}

	/**
	 * Created on the main thread as a field initializer, so handleMessage runs there and may touch
	 * views.
	 */
	Handler timerHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (lastTime <= 0) {
				handleTimeout("交卷时间到");
			} else {
				// For example, lastTime 3725 gives hour 1, minute 2 and second 5, shown as
				// "01:02:05".
				int hour = lastTime / 3600;
				int minute = (lastTime % 3600) / 60;
				int second = lastTime % 60;
				answer_timeDownTextView.setText(String.format("%02d:%02d:%02d", hour, minute, second));
			}
			LogUtils.d(answer_timeDownTextView.getText().toString());
		}
	};

	/**
	 * 停止计时器
	 */
	private void stopTimer() {
		// Both fields are nulled, so a second call does nothing and startTimer can call this
		// first.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@OnClick(R.id.answer_sumitButton)
	private void answer_sumitButtonClickListener(View view) {
		// The countdown pauses while the confirmation is open; its cancel button calls startTimer,
		// which carries on from the unchanged lastTime.
		stopTimer();	//关闭计时器
		sumitPaper(true);
	}
	
	@OnClick(R.id.titleView_LeftView)
	private void titleView_LeftViewClickListener(View view) {
		finish();
	}

	/**
	 * 从服务器获取试题
	 */
	private void startProblemService() {
		if (problemListServce == null) {
			problemListServce = new ProblemListService(AnswerActivity.this);
			problemListServce.setResponseListener(problemListServiceResponseListener);
		}

		// The third argument is true only when the paper already has a record ID from an earlier
		// fetch.
		if (paper.getRecordID() == null)
			problemListServce.getProblemList(UserSession.logindUser.getUserID(), paper.getPaperPublishID(), false);
		else
			problemListServce.getProblemList(UserSession.logindUser.getUserID(), paper.getPaperPublishID(), true);

	}
	
	ResponseListener problemListServiceResponseListener = new ResponseListener() {

		@Override
		public void onResponse(Object result) {
			// A null result is ignored without any message.
			if (result != null) {
				ProblemJsonModel problemJsonModel = (ProblemJsonModel) result;
				List<Problem> problemList = problemJsonModel.getProblemList();
				// save problemList
				
				paper.setRecordID(problemJsonModel.getStudentPaperPublishID());
				
				for (Problem problem : problemList) {
					problem.setPaperPublishID(paper.getPaperPublishID());
					problem.setRecordID(paper.getRecordID());
				}

				try {
					// Old rows for this paper are deleted first, so fetching again replaces the
					// stored problems rather than adding duplicates.
					List<Problem> existsProblems = DbUtils.getDefaultDbUtils().findAll(Selector.from(Problem.class).where("paperPublishID", "=", paper.getPaperPublishID()));
					if(existsProblems!=null){
						DbUtils.getDefaultDbUtils().deleteAll(existsProblems);
					}
					DbUtils.getDefaultDbUtils().saveAll(problemList);
					paper.setIsdownload("1");
					try {
						// Persisting isdownload and recordID makes the next opening read from the
						// database. loadProblems runs only when both the save and this update
						// succeed.
						DbUtils.getDefaultDbUtils().update(paper, "isdownload","recordID");
						loadProblems();
					} catch (DbException e) {
						e.printStackTrace();
						CustomToast.showDefaultToast(AnswerActivity.this, "更新试卷异常！");
					}
				} catch (DbException e) {
					e.printStackTrace();
					CustomToast.showDefaultToast(AnswerActivity.this, "保存题目异常！");
				}
			}
		}

		@Override
		public void onErrorResponse(String errorMsg) {
			CustomToast.showDefaultToast(AnswerActivity.this, "获取题目异常！" + errorMsg);
		}
	};

	/**
	 * 加载本地数据库中的试题
	 */
	private void loadProblems() {
			List<Problem> problemList;
		try {
			problemList = DbUtils.getDefaultDbUtils().findAll(Selector.from(Problem.class).where("paperPublishID", "=", paper.getPaperPublishID()).orderBy("problemNumber"));
		} catch (DbException e) {
			e.printStackTrace();
			CustomToast.showDefaultToast(this, "查询题目异常！");
			return;
		}
			problemMap = new LinkedHashMap<ProblemGroupInfo, List<Problem>>();
			
			Collections.sort(problemList);
			String problemNumber = "";
			List<Problem> temProblems = new ArrayList<Problem>();
			
			// Needs at least one problem; on an empty list this index is -1 and get throws.
			Problem lastProblem = problemList.get(problemList.size()-1);
			for (Problem problem : problemList) {
				if (AppDebugUtil.APP_DBG) {
					LogUtils.d(String.format("problem info:pid:%s,%s%s --word:%s,spell:%s,phrase:%s,similar_word：%s,answer:%s,content:%s", problem.getProblemID(), problem.getProblemNumber(), problem.getProblemTypeName(), problem.getWord(), problem.getSpell(), problem.getPhrase(), problem.getSimilarWord(), problem.getAnswer(), problem.getContent()));
				}
				if (problemNumber.equals("")) {
					problemNumber = problem.getProblemNumber();
				}
				if (problemNumber.equals(problem.getProblemNumber())) {
					temProblems.add(problem);
				}else {
					// The group closed here is the one just finished, so its label comes from its
					// first problem, not from the current one.
					Problem preProblem = temProblems.get(0);
					ProblemGroupInfo problemInfo=new ProblemGroupInfo();
					problemInfo.setDescription(String.format("(%s)%s", preProblem.getProblemNumber(),preProblem.getProblemTypeName()));
					problemInfo.setProblemNumber(preProblem.getProblemNumber());
					// A copy is stored because temProblems is cleared and reused for the next
					// group.
					problemMap.put(problemInfo, new ArrayList<Problem>(temProblems));
					// Map keys and adapter items are the same ProblemGroupInfo instances, so
					// switchFragment finds each group's list by that instance.
					problemGroupInfoSpinnerAdapter.add(problemInfo);
					temProblems.clear();
					temProblems.add(problem);
					problemNumber = problem.getProblemNumber();
				}
				
				if (lastProblem.getId() == problem.getId()) {	//最后一条题目，把temProblems的添加到map中
					ProblemGroupInfo problemInfo=new ProblemGroupInfo();
					problemInfo.setDescription(String.format("(%s)%s", problem.getProblemNumber(),problem.getProblemTypeName()));
					problemInfo.setProblemNumber(problemNumber);
					problemMap.put(problemInfo, new ArrayList<Problem>(temProblems));
					problemGroupInfoSpinnerAdapter.add(problemInfo);
				}
			}
			
			problemGroupInfoSpinnerAdapter.notifyDataSetChanged();
			setAnswerProgress();
			// Set last, so the countdown starts moving only once the groups are in place.
			problemLoadedBoolean = true;
	}

	/**
	 * Shared by the timeout prompt and the submit confirmation, so at most one of them is tracked
	 * at a time.
	 */
	AlertDialog alertDialog;
	DialogInterface.OnClickListener alertDialogOnClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (which == Dialog.BUTTON_POSITIVE) {
				sumitPaper(false);
			}else {
				finish();
			}
		}
	};

	/**
	 * True comes from the submit button and asks first; false comes from the timeout prompt and
	 * submits at once. Both confirm branches build the same dialog; when the tracked dialog is
	 * already showing, nothing happens.
	 */
	private void sumitPaper(Boolean showConfirmDialog) {
		if (showConfirmDialog) {
			if (alertDialog!=null&&!alertDialog.isShowing()) {
				alertDialog = DialogFactory.createAlertDialog(this,"交卷后不能再修改，确定要交卷吗？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == Dialog.BUTTON_POSITIVE) {
							doSumitPaper();
						}else {
							// 重新开启计时
							startTimer();
						}
					}
				});
				alertDialog.show();
			}else if (alertDialog==null) {
				alertDialog = DialogFactory.createAlertDialog(this,"交卷后不能再修改，确定要交卷吗？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == Dialog.BUTTON_POSITIVE) {
							doSumitPaper();
						}else {
							// 重新开启计时
							startTimer();
						}
					}
				});
				alertDialog.show();
			}
		} else {
			doSumitPaper();
		}
	}

	private void doSumitPaper() {
		// Made once with its listener. On success the record state "2" is saved and the activity
		// closes in finally, even if that update fails. On error only a toast appears, so the user
		// can press submit again.
		if (sumitPaperService == null) {
			sumitPaperService = new SumitPaperService(AnswerActivity.this);
			sumitPaperService.setResponseListener(new ResponseListener() {
				@Override
				public void onResponse(Object result) {
					CustomToast.showDefaultToast(AnswerActivity.this, "交卷成功！");
					paper.setRecordState("2");	//已交卷
					try {
						DbUtils.getDefaultDbUtils().update(paper, "recordState");
					} catch (DbException e) {
						e.printStackTrace();
						CustomToast.showDefaultToast(AnswerActivity.this, "修改试卷状态异常！");
					}finally {
						finish();
					}
				}

				@Override
				public void onErrorResponse(String errorMsg) {
					CustomToast.showDefaultToast(AnswerActivity.this, "交卷失败！" + errorMsg);
				}
			});
		}
		
		List<SumitProblem> sumitProblems = new ArrayList<SumitProblem>();
		for (ProblemGroupInfo problemGroupInfo : problemMap.keySet()) {
			List<Problem> problems = problemMap.get(problemGroupInfo);
			for (Problem currentProblem : problems) {
				// A San problem holds comma-separated IDs and answers that are sent as separate
				// entries. IDs "11,12,13" with answer "a,b" give (11,a), (12,b) and (13,""). Each
				// entry's second answer is empty.
				if (problemGroupInfo.getProblemType() == ProblemType.San) {	//把逗号分隔的题目id和答案拆开，逐个提交
					String[] pIdStrings = currentProblem.getProblemID().split(",");
					String[] answerStrings = null;
					if (currentProblem.getDetailAnswer()!=null) {
						answerStrings = currentProblem.getDetailAnswer().split(",");
					}
					for (int i = 0; i < pIdStrings.length; i++) {
						SumitProblem sumitProblem = new SumitProblem();
						if (answerStrings!=null&& answerStrings.length > i) {
							sumitProblem.answer = answerStrings[i];
						} else {
							sumitProblem.answer = "";
						}
						sumitProblem.answer2 = "";
						sumitProblem.problem_id = pIdStrings[i];
						sumitProblems.add(sumitProblem);
					}
				}else {
					SumitProblem sumitProblem = new SumitProblem();
					// Here one entry per problem; the answer may be null if never set.
					sumitProblem.answer = currentProblem.getDetailAnswer();
					sumitProblem.answer2 = currentProblem.getDetailAnswer2();
					sumitProblem.problem_id = currentProblem.getProblemID();
					sumitProblems.add(sumitProblem);
				}
			}
		}
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			String sumitProblemsString = objectMapper.writeValueAsString(sumitProblems);
			if(AppDebugUtil.APP_DBG){
				LogUtils.d("sumit paper json detail is:" + sumitProblemsString);
			}
			// The count is the number of entries after splitting, so one San problem can add
			// several.
			sumitPaperService.sumitPaper(paper.getRecordID(), "" + sumitProblems.size(), sumitProblemsString);

		} catch (JsonProcessingException e) {
			e.printStackTrace();
			CustomToast.showDefaultToast(this, "交卷异常！");
		}
	}
	
	
	AdapterView.OnItemSelectedListener problemSpinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// switchFragment must run before the index is updated, as it compares the new position
			// with the old one.
			switchFragment(position);
			currentSpinnerIndex = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/*
	 * 加载相应的界面片段
	 */
	private void switchFragment(int problemIndex){
		if(currentSpinnerIndex != problemIndex){
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			if(currentFragment != null){
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				fragmentTransaction.hide(currentFragment);
			}
			
			if(answerFragmentMap.containsKey(problemIndex)){
				BaseAnswerFragment baseAnswerFragment = answerFragmentMap.get(problemIndex);
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				fragmentTransaction.show(baseAnswerFragment);
				currentFragment = baseAnswerFragment;
			}else{
				BaseAnswerFragment baseAnswerFragment = null;
				ProblemGroupInfo problemGroupInfo = problemGroupInfoSpinnerAdapter.getItem(problemIndex);
				switch (problemGroupInfo.getProblemType()) {
				case Yi:
					baseAnswerFragment = new AnswerFragment1();
					break;
				case Er:
				case Liu:
					baseAnswerFragment = new AnswerFragment26();
					break;
				case San:
					baseAnswerFragment = new AnswerFragment3();
					break;
				case Si:
					baseAnswerFragment = new AnswerFragment4();
					break;
				case Wu:
					baseAnswerFragment = new AnswerFragment5();
					break;
				default:
					baseAnswerFragment = new AnswerRadioFragment();
					break;
				}
				
				baseAnswerFragment.setSaveAnswerHandler(saveProblemHandler);
				baseAnswerFragment.setProblemGroupInfo(problemGroupInfoSpinnerAdapter.getItem(problemIndex));
				baseAnswerFragment.setProblemList(problemMap.get(baseAnswerFragment.getProblemGroupInfo()));
				answerFragmentMap.put(problemIndex, baseAnswerFragment);
				currentFragment = baseAnswerFragment;
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				fragmentTransaction.add(R.id.answer_fragmentContainer, baseAnswerFragment);
			}
			
			fragmentTransaction.commit();
		}
	}
	
	/*
	 * Handler for save answer
	 */
	Handler saveProblemHandler = new Handler() {
		// Every message, whatever it holds, just recounts progress.
		public void handleMessage(Message msg) {
			setAnswerProgress();
		}
	};

	/**
	 * Counts map entries, so a San problem with several IDs counts once. A problem is answered
	 * when its detail answer is non-blank, so 3 of 5 gives "3/5".
	 */
	private void setAnswerProgress(){
		int allCount = 0;
		int answeredCount = 0;
		for(List<Problem> problems : problemMap.values()){
			for(Problem problem : problems){
				allCount++;
				if(problem.getDetailAnswer()!=null&&!problem.getDetailAnswer().trim().equals(""))
					answeredCount++;
			}
		}
		
		answer_progressTextView.setText(String.format("%d/%d", answeredCount,allCount));
	}
}
