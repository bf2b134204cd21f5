/*
 * Lists report rows and gives each a collapsible set of actions that open the paper, its errors or
 * its statistics. getView binds the report fields and the current report into a ViewHolder kept as
 * the view's tag. The holder's click handlers, bound by ViewUtils.inject, act on whatever report
 * the row shows at that moment. The statistics action needs the context to be a MainActivity.
 */
package com.melririx.learnhanzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.model.Report;
import com.melririx.learnhanzi.view.MainActivity;
import com.melririx.learnhanzi.view.answer.AnswerResultActivity;
import com.melririx.learnhanzi.view.my.StatisticsFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends HZ_BaseAdapter {
    /**
     * Starts empty rather than null, though setReportList can replace it with null; getCount
     * treats null as zero rows.
     */
    List<Report> reportList = new ArrayList<Report>();

    public ReportListAdapter(Context context) {
        super(context);
    }

    public List<Report> getReportList() {
        return reportList;
    }

    public void setReportList(List<Report> reportList) {
        this.reportList = reportList;
    }

    @Override
    public int getCount() {
        return reportList == null ? 0 : reportList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null here and 0 below, so callers cannot look up reports through getItem or
        // getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Report report = reportList.get(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_reportlist, null);
            // The constructor tags the view with itself, so the getTag below works for new and
            // recycled views alike.
            new ViewHolder(convertView);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.item_reportList_classRankTextView.setText(report.getClassRank());
        viewHolder.item_reportList_gradeTextView.setText(report.getGrade());
        viewHolder.item_reportList_paperNameTextView.setText(report.getPublishName());
        viewHolder.item_reportList_PublisherTextView.setText(report.getTeacherName());
        viewHolder.item_reportList_publishTimeTextView.setText(report.getBeginTime());
        // Stored so the click handlers use this row's report, not the one a recycled view showed
        // before.
        viewHolder.currentReport = report;
        // The action area is collapsed each time a row is bound, and isShowActionLayout with it,
        // so the first click on a recycled row shows the area.
        viewHolder.item_reportList_actionLayout.setVisibility(View.GONE);
        viewHolder.isShowActionLayout = false;
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.item_reportList_paperNameTextView)
        public TextView item_reportList_paperNameTextView;
        @ViewInject(R.id.item_reportList_PublisherTextView)
        public TextView item_reportList_PublisherTextView;
        @ViewInject(R.id.item_reportList_publishTimeTextView)
        public TextView item_reportList_publishTimeTextView;
        @ViewInject(R.id.item_reportList_classRankTextView)
        public TextView item_reportList_classRankTextView;
        @ViewInject(R.id.item_reportList_gradeTextView)
        public TextView item_reportList_gradeTextView;
        @ViewInject(R.id.item_reportList_showPaperResultButton)
        public Button item_reportList_showPaperResultButton;
        @ViewInject(R.id.item_reportList_actionLayout)
        public LinearLayout item_reportList_actionLayout;
        public Report currentReport;
        /**
         * Tracks whether the action area is open; the button toggles it and each bind resets it to
         * false.
         */
        private boolean isShowActionLayout = false;

        public ViewHolder(View convView) {
            ViewUtils.inject(this, convView);
            convView.setTag(this);
        }

        /**
         * Each click flips the action area between shown and hidden.
         */
        @OnClick(R.id.item_reportList_showPaperResultButton)
        private void item_reportList_showPaperResultButtonClickListener(View view) {
            if (isShowActionLayout) {
                item_reportList_actionLayout.setVisibility(View.GONE);
                isShowActionLayout = false;
            } else {
                item_reportList_actionLayout.setVisibility(View.VISIBLE);
                isShowActionLayout = true;
            }
        }

        @OnClick(R.id.item_reportList_showError)
        private void item_reportList_showErrorClickListener(View view) {
            // Opens AnswerResultActivity for this paper with "showerror" set to true; the plain
            // paper action sends the same "paperid" without that extra.
            Intent intent = new Intent(context, AnswerResultActivity.class);
            intent.putExtra("paperid", currentReport.getPaperPublishID());
            intent.putExtra("showerror", true);
            context.startActivity(intent);
        }

        @OnClick(R.id.item_reportList_showPaper)
        private void item_reportList_showPaperClickListener(View view) {
            Intent intent = new Intent(context, AnswerResultActivity.class);
            intent.putExtra("paperid", currentReport.getPaperPublishID());
            context.startActivity(intent);
        }

        @OnClick(R.id.item_reportList_statistics)
        private void item_reportList_statisticsClickListener(View view) {
            // The report goes into the fragment's arguments as a Serializable under "report"; the
            // cast below throws ClassCastException if the adapter was built with any context other
            // than a MainActivity.
            StatisticsFragment fragment = new StatisticsFragment();
            Bundle argBundle = new Bundle();
            argBundle.putSerializable("report", currentReport);
            fragment.setArguments(argBundle);
            ((MainActivity) context).switchToFragment(fragment, false);
        }
    }
}
