/*
 * Uploads locally stored answers for papers still open for submission. On start it reads papers
 * from the default DbUtils database and keeps those whose end time has not passed and whose
 * recordState is null or "1". For each one it builds a JSON array of answers from the stored
 * problems and sends it through the HTTP SumitPaperService. A successful response saves
 * recordState as "2", which drops the paper from later scans; a failed one leaves it to be picked
 * up again on a later start.
 */
package com.melririx.learnhanzi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melririx.learnhanzi.model.Paper;
import com.melririx.learnhanzi.model.Problem;
import com.melririx.learnhanzi.model.SumitProblem;
import com.melririx.learnhanzi.utils.AppDebugUtil;
import com.melririx.learnhanzi.utils.DateUtil;
import com.melririx.networkinterface.ResponseListener;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class SumitPaperService extends Service {
    private static boolean isRunning = false;
    private SimpleDateFormat mSimpleDateFormat;
    private com.melririx.hanzi.http.paper.SumitPaperService mSumitPaperService;
    private DbUtils dbUtils;
    private Timer mTimer;
    public SumitPaperService(){
        // Each paper's endTime has to match this pattern exactly, or parsing throws in
        // getSumitPaperList.
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mTimer = null;
    }

    public static Boolean getIsRunning() {
        return isRunning;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The database handle is set here, so it must be assigned before getSumitPaperList and
        // sumitPaper use it.
        dbUtils = DbUtils.getDefaultDbUtils();
        // Each selected paper gets its own request; the requests run independently and their order
        // of completion is not fixed.
        for (Paper paper : getSumitPaperList()) {
            sumitPaper(paper);
        }
        // The restart behaviour is left to Service's default return value.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Selects papers whose DateUtil.calLastedTime on the end time is at least 0 and whose
     * recordState is null or "1". For example, a null state with 0 remaining is kept, a "1" with
     * -1 is dropped, and a "2" is always dropped. Both catches sit outside the loop, so one
     * unparseable endTime stops the scan and only the papers collected so far are returned.
     */
    public List<Paper> getSumitPaperList() {
        final List<Paper> sumitPaperList = new ArrayList<>();

        try {
            List<Paper> paperList = dbUtils.findAll(Paper.class);
            for (Paper paper : paperList) {
                Date paperEndDate = mSimpleDateFormat.parse(paper.getEndTime());
                int surplusEndDate = DateUtil.calLastedTime(paperEndDate);
                if (paper.getRecordState() == null) {
                    if (surplusEndDate >= 0) {
                        sumitPaperList.add(paper);
                    }
                    continue;
                }
                // Calling equals is safe here because the null state has already been handled
                // above.
                if (paper.getRecordState().equals("1") && (surplusEndDate >= 0)) {
                    sumitPaperList.add(paper);
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sumitPaperList;
    }

    private void sumitPaper(final Paper paper) {
        //获取相应试卷的所有问题
        List<Problem> problemList;
        try {
            // problemNumber is ordered as the database orders that column, and the answers are
            // sent in that order.
            problemList = dbUtils.findAll(Selector.from(Problem.class).where("paperPublishID", "=", paper.getPaperPublishID()).orderBy("problemNumber"));
        } catch (DbException e) {
            e.printStackTrace();
            return;
        }
        //组成问题列表json数据
        List<SumitProblem> sumitProblems = new ArrayList<>();
        for (Problem currentProblem : problemList) {
            // Problems numbered 三 store several comma-joined IDs, and each ID becomes its own
            // entry, with its answer taken from the same position. For example, IDs "11,12,13"
            // with answers "a,b" give (11,a), (12,b), (13,""). A missing answer string gives ""
            // for every ID.
            if (currentProblem.getProblemNumber().equals("三")) {
                String[] pIdStrings = currentProblem.getProblemID().split(",");
                String[] answerStrings = null;
                if (currentProblem.getDetailAnswer() != null) {
                    answerStrings = currentProblem.getDetailAnswer().split(",");
                }
                for (int i = 0; i < pIdStrings.length; i++) {
                    SumitProblem sumitProblem = new SumitProblem();
                    if ((answerStrings != null) && (answerStrings.length > i))
                        sumitProblem.answer = answerStrings[i];
                    else
                        sumitProblem.answer = "";
                    // Entries split from a grouped problem never carry a second answer.
                    sumitProblem.answer2 = "";
                    sumitProblem.problem_id = pIdStrings[i];
                    sumitProblems.add(sumitProblem);
                }
                continue;
            }
            SumitProblem sumitProblem = new SumitProblem();
            // Other problems become a single entry, with both answers copied exactly as stored,
            // null included.
            sumitProblem.answer = currentProblem.getDetailAnswer();
            sumitProblem.answer2 = currentProblem.getDetailAnswer2();
            sumitProblem.problem_id = currentProblem.getProblemID();
            sumitProblems.add(sumitProblem);
        }
        String sumitProblemsString;
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // Serialized as a JSON array of SumitProblem objects; its length is the count of
            // entries after grouped problems have been expanded.
            sumitProblemsString = objectMapper.writeValueAsString(sumitProblems);
            if (AppDebugUtil.APP_DBG) {
                LogUtils.d("sumit paper json detail is:" + sumitProblemsString);
            }
            //提交试卷
            // 每份试卷一个请求和监听，监听标记的就是它提交的那份试卷
            mSumitPaperService = new com.melririx.hanzi.http.paper.SumitPaperService(this);
            mSumitPaperService.setShowLoadingDialog(false);
            mSumitPaperService.setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        LogUtils.d("交卷成功！");
                        paper.setRecordState("2");
                        try {
                            // Only the recordState column is written, which leaves the paper's
                            // other stored columns as they are.
                            dbUtils.update(paper,"recordState");
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorCode) {
                        // On failure recordState stays unchanged, so the paper is picked again on
                        // a later start for as long as its end time has not passed.
                        LogUtils.d("交卷失败！");
                    }
                });
            // The entry count is sent as a decimal string, and it counts the expanded entries, not
            // the problem rows.
            mSumitPaperService.sumitPaper(paper.getRecordID(), "" + sumitProblems.size(), sumitProblemsString);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        LogUtils.d("sumitpaperserive destroy");
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
