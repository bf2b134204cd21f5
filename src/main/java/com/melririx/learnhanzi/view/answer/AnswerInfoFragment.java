/*
 * Shows one published paper's details and sets what its action button offers: start, continue,
 * submit or view results, based on the stored record state and the current time. onCreateView
 * reloads the paper by paperPublishID from the local database, falling back to the passed argument
 * when the query throws, and fills the fixed fields. onResume reloads it again, sets showAnswer,
 * isToAnswer and the remaining time, and for state 3 loads class rank and grade from the local
 * Report table or from the server. A button click stores a begin time and state "1" before opening
 * the answer or result activity.
 */
package com.melririx.learnhanzi.view.answer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.hanzi.http.report.ReportListService;
import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.control.CustomToast;
import com.melririx.learnhanzi.model.Paper;
import com.melririx.learnhanzi.model.Report;
import com.melririx.learnhanzi.model.json.ReportListJsonModel;
import com.melririx.learnhanzi.utils.DateUtil;
import com.melririx.learnhanzi.utils.HanWangImeUtil;
import com.melririx.networkinterface.ResponseListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AnswerInfoFragment extends Fragment {

    @ViewInject(R.id.titleView_LeftView)
    private View backView;
    @ViewInject(R.id.titleView_TitleTextView)
    private TextView titleTextView;

    @ViewInject(R.id.answerinfo_publisher)
    private TextView answerinfo_publisher;
    @ViewInject(R.id.answerinfo_publishTime)
    private TextView answerinfo_publishTime;
    @ViewInject(R.id.answerinfo_answerBeginTime)
    private TextView answerinfo_answerBeginTime;
    @ViewInject(R.id.answerinfo_endTime)
    private TextView answerinfo_endTime;
    @ViewInject(R.id.answerinfo_totalTime)
    private TextView answerinfo_totalTime;
    @ViewInject(R.id.answerinfo_surplusTime)
    private TextView answerinfo_surplusTime;
    @ViewInject(R.id.answerinfo_reportLayout)
    private LinearLayout answerinfo_reportLayout;
    @ViewInject(R.id.answerinfo_classRankTextView)
    private TextView answerinfo_classRankTextView;
    @ViewInject(R.id.answerinfo_gradeTextView)
    private TextView answerinfo_gradeTextView;

    @ViewInject(R.id.answerinfo_actionButton)
    private Button answerinfo_actionButton;

    /**
     * Current paper, reloaded from the database in onCreateView and on every onResume;
     * onAnswerButtonClick changes and saves this same object.
     */
    Paper paper;

    /**
     * Used both to parse the begin, end and record times and to write the record begin time, so
     * stored strings must match this pattern; a parse failure disables the button.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Chooses the target activity in goToAnswerPage: true opens the result screen, false opens the
     * answer screen.
     */
    Boolean showAnswer = false;
    Boolean isToAnswer = false;

    ReportListService reportListService;

    /**
     * Grade report for the paper's recordID, taken from the local table or from the server
     * response; showReport reads it.
     */
    Report report;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_answerinfo, container, false);
        // Must run before any injected view is used; it also binds the @OnClick handlers below.
        ViewUtils.inject(this, rootView);
        backView.setVisibility(View.VISIBLE);
        // The caller must put a Serializable Paper under "paper", as AnswerListFragment does.
        Paper argPaper = (Paper) getArguments().getSerializable("paper");
        try {
            // The local copy holds the record state and times written by earlier answering, so it
            // is preferred over the argument's copy.
            paper = DbUtils.getDefaultDbUtils().findFirst(Selector.from(Paper.class).where("paperPublishID", "=", argPaper.getPaperPublishID()));
        } catch (DbException e) {
            e.printStackTrace();
            paper = argPaper;
        }
        answerinfo_endTime.setText(paper.getEndTime());
        answerinfo_publisher.setText(paper.getTeacherName());
        answerinfo_publishTime.setText(paper.getBeginTime());
        // Answer time is stored in minutes; for an unanswered paper onResume copies this text into
        // the remaining-time field.
        answerinfo_totalTime.setText(paper.getAnswerTime() + "分钟");
        titleTextView.setText(paper.getPublishName());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reloaded on each resume so state and begin time saved while the answer screen was
            // open take effect; on DbException the previous object is kept.
            paper = DbUtils.getDefaultDbUtils().findFirst(Selector.from(Paper.class).where("paperPublishID", "=", paper.getPaperPublishID()));
        } catch (DbException e) {
            e.printStackTrace();
        }
        //未做答
        if (paper.getRecordState() == null) {
            showAnswer = false;
            answerinfo_actionButton.setText("开始答题");
            answerinfo_surplusTime.setText(answerinfo_totalTime.getText());
            isToAnswer = true;

            try {
                Date paperBeginDate = simpleDateFormat.parse(paper.getBeginTime());
                Date paperEndDate = simpleDateFormat.parse(paper.getEndTime());
                // The code treats this result as seconds elapsed since the date, negative while
                // the date is still ahead.
                int surplusBeginDate = DateUtil.calLastedTime(paperBeginDate);
                int surplusEndDate = DateUtil.calLastedTime(paperEndDate);
                // Starting is allowed only when the begin time has passed (value >= 0) and the end
                // time is still ahead (value < 0).
                if (surplusBeginDate < 0) {
                    CustomToast.showDefaultToast(getActivity(), "答题时间未到，不能答题！");
                    answerinfo_actionButton.setEnabled(false);
                } else if (surplusEndDate >= 0) {
                    CustomToast.showDefaultToast(getActivity(), "答题时间已过，不能答题！");
                    answerinfo_actionButton.setEnabled(false);
                } else {
                    answerinfo_actionButton.setEnabled(true);
                }
            } catch (ParseException e) { //转换时间出现异常
                CustomToast.showDefaultToast(getActivity(), "试卷时间错误！");
                answerinfo_actionButton.setEnabled(false);
            }
        }else { //已做答
            // parseInt throws on a non-numeric state; values other than 1, 2 and 3 match no case
            // and change nothing.
            int recordState = Integer.parseInt(paper.getRecordState());
            switch (recordState) {
                case 1: //已做答待提交
                    showAnswer = false;
                    if (paper.getRecordBeginTime() != null)
                        answerinfo_answerBeginTime.setText(paper.getRecordBeginTime());
                    try {
                        Date paperEndDate = simpleDateFormat.parse(paper.getEndTime());
                        int surplusPaperEndDate = DateUtil.calLastedTime(paperEndDate);
                        // Once the paper's end time has passed, only submission is offered; the
                        // break leaves the switch and skips the timing below.
                        if(surplusPaperEndDate >= 0){
                            answerinfo_actionButton.setText("交卷");
                            answerinfo_surplusTime.setText("0分钟");
                            break;
                        }
                        // Without a stored begin time the answer counts as starting now, so the
                        // full answer time remains.
                        Date recordBeginDate = new Date();
                        String recordBeginTimeString = paper.getRecordBeginTime();
                        if(recordBeginTimeString != null){
                            recordBeginDate = simpleDateFormat.parse(recordBeginTimeString);
                        }
                        int surplusRecordBeginDate = DateUtil.calLastedTime(recordBeginDate);
                        // Minutes to seconds, to match the elapsed seconds from calLastedTime.
                        int answerTime = Integer.parseInt(paper.getAnswerTime()) * 60;
                        if (surplusRecordBeginDate < answerTime ){
                            answerinfo_actionButton.setText("继续答题");
                            isToAnswer = true;
                            // The shorter of the two limits is shown. Example: 30 minutes gives
                            // 1800 s; started 600 s ago leaves 1200 s; paper ends in 900 s (value
                            // -900); 1200 > 900, so it shows 900 / 60 = 15分钟. Integer division
                            // rounds down, so 59 s shows 0分钟.
                            if (answerTime - surplusRecordBeginDate > Math.abs(surplusPaperEndDate)){
                                answerinfo_surplusTime.setText(String.format("%d分钟", Math.abs(surplusPaperEndDate) / 60));
                            }else {
                                int lastTime = answerTime - surplusRecordBeginDate;
                                answerinfo_surplusTime.setText(String.format("%d分钟", lastTime / 60));
                            }
                        }else {
                            answerinfo_actionButton.setText("交卷");
                            answerinfo_surplusTime.setText("0分钟");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        CustomToast.showDefaultToast(getActivity(), "试卷时间错误！");
                        answerinfo_actionButton.setEnabled(false);
                    }
                    break;
                case 2: //已提交待查看结果
                    showAnswer = true;
                    answerinfo_actionButton.setText("查看");
                    answerinfo_surplusTime.setText("0分钟");
                    if (paper.getRecordBeginTime() != null)
                        answerinfo_answerBeginTime.setText(paper.getRecordBeginTime());
                    break;
                // Same as state 2, but also fetches class rank and grade.
                case 3:
                    showAnswer = true;
                    answerinfo_actionButton.setText("查看");
                    answerinfo_surplusTime.setText("0分钟");
                    if (paper.getRecordBeginTime() != null)
                        answerinfo_answerBeginTime.setText(paper.getRecordBeginTime());
                    requestGradeReport(); //获取班级排名和成绩
                    break;
            }
        }
    }


    /**
     * A "0" pageCount means no report was found. Otherwise the first report is stamped with the
     * paper's recordID so the local lookup in requestGradeReport finds it on later resumes. It is
     * shown even when saving fails, because the field is already set.
     */
    ResponseListener onReportResponseListener = new ResponseListener() {
        @Override
        public void onResponse(Object result) {
            ReportListJsonModel reportListJsonModel = (ReportListJsonModel) result;
            if(!reportListJsonModel.getPageCount().equals("0")) { //有查到报告
                report = reportListJsonModel.getReportList().get(0);
                report.setRecordID(paper.getRecordID());
                try {
                    DbUtils.getDefaultDbUtils().saveOrUpdate(report);
                } catch (DbException e) {
                    e.printStackTrace();
                    CustomToast.showDefaultToast(getActivity(), "保存成绩错误！" + e.getMessage());
                }
                showReport();
            }
        }

        @Override
        public void onErrorResponse(String errorMsg) {
            CustomToast.showDefaultToast(getActivity(), "获取成绩异常！" + errorMsg);
        }
    };

    /**
     * Checks the local table first and asks the server only when no report is stored; a
     * DbException leaves the report hidden.
     */
    private void requestGradeReport(){ //获取班级排名
        try {
            report = DbUtils.getDefaultDbUtils().findFirst(Selector.from(Report.class).where("recordID", "=", paper.getRecordID()));
            if(report == null){
                reportListService = new ReportListService(getActivity());
                // The listener must be set before getReportList so the reply reaches
                // onReportResponseListener.
                reportListService.setResponseListener(onReportResponseListener);
                reportListService.getReportList("1",UserSession.logindUser.getUserID(),paper.getRecordID());
            }else { //本地有
                showReport();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void showReport(){ //显示成绩
        // Called both from the local lookup and from the server reply; with no report the layout's
        // visibility is not changed.
        if (report != null) {
            answerinfo_reportLayout.setVisibility(View.VISIBLE);
            answerinfo_classRankTextView.setText(report.getClassRank());
            answerinfo_gradeTextView.setText(report.getGrade());
        }
    }

    @OnClick(R.id.titleView_LeftView)
    private void onBackViewClick(View view) {
        // Pops the fragment back stack.
        getFragmentManager().popBackStack();
    }

    /**
     * The first click stores the current time as begin time and state "1" so the next onResume
     * takes the continue/submit branch. If that save fails, no screen is opened. Later clicks,
     * with both values set, navigate directly.
     */
    @OnClick(R.id.answerinfo_actionButton)
    private void onAnswerButtonClick(View view) {
        boolean updatePaper = false;
        if (paper.getRecordBeginTime() == null) {
            paper.setRecordBeginTime(simpleDateFormat.format(new Date()));
            updatePaper = true;
        }
        if (paper.getRecordState() == null) {
            paper.setRecordState("1");
            updatePaper = true;
        }
        if (updatePaper) {
            try {
                DbUtils.getDefaultDbUtils().saveOrUpdate(paper);
                goToAnswerPage();
            } catch (DbException e) {
                e.printStackTrace();
                CustomToast.showDefaultToast(getActivity(), "更新答题记录异常！");
            }
        } else {
            goToAnswerPage();
        }
    }

    /**
     * The result screen gets only the paperPublishID under "paperid"; the answer screen gets the
     * whole serialized paper under "paper".
     */
    private void goToAnswerPage(){
        if (showAnswer) {
            Intent intent = new Intent(getActivity(), AnswerResultActivity.class);
            intent.putExtra("paperid", paper.getPaperPublishID());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), AnswerActivity.class);
            intent.putExtra("paper", paper);
            if(isToAnswer) {
                startActivity(intent);
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * Returns true only when the handwriting input method is installed, enabled and default.
     * Otherwise it shows a hint and starts the single missing step: install, enable or switch.
     * Each call advances at most one step.
     */
    private Boolean checkIme() { //检查手写是否开启
        boolean result = false;
        HanWangImeUtil hanWangImeUtil = HanWangImeUtil.getInstance();
        if (hanWangImeUtil.getHanWangImmInputMethodInfo() != null) {
            if (hanWangImeUtil.checkHanWangImeEnable()) {
                if (!hanWangImeUtil.checkDefaultIme()) {
                    CustomToast.showDefaultToast(getActivity(), "请选择汉王手写输入法！");
                    hanWangImeUtil.switchIme();
                } else {
                    result = true;
                }
            } else {
                CustomToast.showDefaultToast(getActivity(), "请勾选汉王手写输入法以启用！");
                hanWangImeUtil.doEnableHanWangIme(getActivity());
            }
        } else {
            CustomToast.showDefaultToast(getActivity(), "请安装汉王手写输入法并启用！");
            hanWangImeUtil.installHanWangIme(getActivity());
        }
        return result;
    }
}
