/*
 * Shows a paged list of papers for the logged-in user's class, with pull-down to reload and
 * pull-up to load the next page. Server replies are merged into the local Paper table, and the
 * visible list is always rebuilt from that table page by page, never directly from the reply.
 * currentPageNo is shared by the refresh listener, the response handlers and refrenshAnswerList:
 * it advances before a request and steps back when the request fails or returns no data. Tapping a
 * row opens AnswerInfoFragment for that paper.
 */
package com.melririx.learnhanzi.view.answer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melririx.hanzi.http.paper.PaperListService;
import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.adapter.AnswerListAdapter;
import com.melririx.learnhanzi.control.CustomToast;
import com.melririx.learnhanzi.model.Paper;
import com.melririx.learnhanzi.model.json.PaperListJsonModel;
import com.melririx.learnhanzi.utils.PullRefrenshAbsListViewUtil;
import com.melririx.learnhanzi.view.MainActivity;
import com.melririx.networkinterface.ResponseListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

public class AnswerListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Rows per local page, used for both limit and offset; this is separate from the pageCount
     * string in the server reply.
     */
    private final static int pageCount = 10;
    /**
     * 1-based page; page 1 replaces the shown rows and later pages append to them.
     */
    int currentPageNo = 1;

    @ViewInject(R.id.titleView_LeftView)
    private View backView;
    @ViewInject(R.id.titleView_TitleTextView)
    private TextView titleTextView;
    @ViewInject(R.id.answerlist_listView)
    private PullToRefreshListView answerListView;
    AnswerListAdapter adapter;
    /**
     * Filled by refrenshAnswerList and then announced with notifyDataSetChanged; onItemClick reads
     * rows from it.
     */
    List<Paper> paperList = new ArrayList<>();

    PaperListService paperListService;

    /**
     * Time of day only, for the last-refresh label.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_answerlist, container, false);
        ViewUtils.inject(this, rootView);

        //titleView设置
        titleTextView.setText("练习与测试");
        //adapter设置
        adapter = new AnswerListAdapter(getActivity());
        adapter.setPaperList(paperList);
        answerListView.setAdapter(adapter);
        answerListView.setOnItemClickListener(this);

        //设置下拉刷新上下都可用
        answerListView.setMode(PullToRefreshBase.Mode.BOTH);
        answerListView.setOnRefreshListener(onListViewRefrenshListener);

        //修改刷新的文字
        PullRefrenshAbsListViewUtil.setPullLabel(answerListView);

        //设置paperListService调用事件处理類
        paperListService = new PaperListService(getActivity());
        paperListService.setResponseListener(onPaperListServiceResponseListener);

        //网络请求一次试卷列表; a view built again (back from a detail) starts at page 1, so the
        // kept rows are replaced
        currentPageNo = 1;
        // Without a logged-in user no request is sent, and only local rows are shown.
        if (UserSession.logindUser != null) {
            paperListService.getPaperList(UserSession.logindUser.getUserID(), UserSession.logindUser.getClassID(), "" + currentPageNo);
        }

        // Shows stored rows at once; the response handler calls this again after merging fresh
        // data.
        refrenshAnswerList();

        return rootView;
    }

    private void refrenshAnswerList() {
        try {
            //显示列表
            int offset = (currentPageNo - 1) * pageCount;
            // Example: page 3 gives offset (3 - 1) * 10 = 20, so rows 21 to 30 sorted by
            // beginTime; the true flag makes the order descending.
            List<Paper> papers = DbUtils.getDefaultDbUtils().findAll(Selector.from(Paper.class).orderBy("beginTime", true).limit(pageCount).offset(offset));
            if (papers != null) {
                // Page 1 clears first so a reload does not duplicate rows; a null result leaves
                // the list unchanged.
                if (currentPageNo == 1) {
                    paperList.clear();
                }
                paperList.addAll(papers);
                adapter.notifyDataSetChanged();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private PullToRefreshBase.OnRefreshListener<ListView> onListViewRefrenshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            //判断是下拉还是上拉
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) { //下拉
                currentPageNo = 1;//第一页
            } else { //上拉
                // Pulling up advances the page before the request. The response handler steps back
                // again if the request fails or the server has no data for that page.
                currentPageNo++; // 下一页
            }
            //开始网路请求
            if (UserSession.logindUser != null) {
                paperListService.getPaperList(UserSession.logindUser.getUserID(), UserSession.logindUser.getClassID(), "" + currentPageNo);
            }
        }
    };

    private ResponseListener onPaperListServiceResponseListener = new ResponseListener() {

        @Override
        public void onResponse(Object result) {
            // 设置下拉刷新文本
            if (currentPageNo == 1) {
                // Only a page-1 reply updates the header's label; getLoadingLayoutProxy(true,
                // false) selects the pull-down layout only.
                answerListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间：" + simpleDateFormat.format(new Date()));
            }
            // Ends the refresh indicator before the reply is examined, so it stops whatever the
            // outcome.
            answerListView.onRefreshComplete(); // 刷新完成

            if (result != null) {
                PaperListJsonModel paperListJsonModel = (PaperListJsonModel) result;
                if (paperListJsonModel.getPageCount().equals("0")) { //不足一页数据
                    CustomToast.showDefaultToast(getActivity(), "没有更多数据了!");
                    // Steps back so the next pull-up asks for the same page again; it never goes
                    // below 1.
                    currentPageNo = currentPageNo != 1 ? currentPageNo - 1 : 1;
                } else {
                    if (paperListJsonModel.getPaperList() != null) {
                        List<Paper> willSaveOrUpdateList = new ArrayList<>();
                        for (Paper paper : paperListJsonModel.getPaperList()) {
                            try {
                                // Stamps each paper with the current user's ID before it is
                                // stored.
                                paper.setUid(UserSession.logindUser.getUserID());
                            // Merge rule: null begin time and null state from the server fall back
                            // to local values, and isdownload always comes from the local copy.
                            Paper localPaper = DbUtils.getDefaultDbUtils().findFirst(Selector.from(Paper.class).where("paperPublishID", "=", paper.getPaperPublishID()));
                                if (localPaper == null){
                                    willSaveOrUpdateList.add(paper); //如果本地没有就直接保存
                                }else {
                                    if(paper.getRecordBeginTime() == null){ //如果服务器没有返回时间就用本地的
                                        paper.setRecordBeginTime(localPaper.getRecordBeginTime());
                                    }
                                    if(paper.getRecordState() == null){ //如果服务器没有返回状态就用本地的
                                        paper.setRecordState(localPaper.getRecordState());
                                    }
                                    paper.setIsdownload(localPaper.getIsdownload());
                                    // A server copy without a recordID never overwrites a local
                                    // one that has it, so the link to a saved Report is kept.
                                    if(paper.getRecordID() == null && localPaper.getRecordID() != null){ //如果本地有分数返回就用本地的
                                        continue; //不做保存
                                    }
                                    willSaveOrUpdateList.add(paper); //否则都保存
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                                // When the lookup fails, the server copy is saved unchanged.
                                willSaveOrUpdateList.add(paper);
                            }
                        }
                        try {
                            //保存试卷列表对象
                            DbUtils.getDefaultDbUtils().saveOrUpdateAll(willSaveOrUpdateList);
                        } catch (DbException e) {
                            e.printStackTrace();
                            CustomToast.showDefaultToast(getActivity(), "保存试卷异常！" + e.getMessage());
                        }
                    }
                    //更新列表显示
                    refrenshAnswerList();
                }
            } else {
                // A null reply is treated like an empty page.
                currentPageNo = currentPageNo != 1 ? currentPageNo - 1 : 1;
            }
        }

        @Override
        public void onErrorResponse(String errorMsg) {
            // 设置下拉刷新文本
            if (currentPageNo == 1) {
                answerListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间：" + simpleDateFormat.format(new Date()));
            }
            answerListView.onRefreshComplete();
            // A failed pull-up steps back, so the next one asks for the same page again.
            currentPageNo = currentPageNo != 1 ? currentPageNo - 1 : 1;
            CustomToast.showDefaultToast(getActivity(), "获取试卷异常！" + errorMsg);
        }
    };

    @OnClick(R.id.titleView_LeftView)
    private void onBackViewClick(View view) {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The host activity must be MainActivity.
        MainActivity mainActivity = (MainActivity) getActivity();
        AnswerInfoFragment answerInfoFragment = new AnswerInfoFragment();
        Bundle bundle = new Bundle();
        // Positions include the list's header row, so paperList item i sits at position i + 1.
        bundle.putSerializable("paper", paperList.get(position - 1));
        answerInfoFragment.setArguments(bundle);
        mainActivity.switchToFragment(answerInfoFragment, false);
    }

}
