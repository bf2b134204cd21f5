/*
 * Lists reports with their class rank, grade, paper name, teacher and start time, plus a button
 * that opens StatisticsFragment for that row's report. Views are recycled through a ViewHolder
 * stored as the tag, and the button's listener is replaced on each bind.
 */
package com.melririx.learnhanzi.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.model.Report;
import com.melririx.learnhanzi.view.MainActivity;
import com.melririx.learnhanzi.view.my.StatisticsFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class StatisticsListAdapter extends HZ_BaseAdapter {
    List<Report> reportList = new ArrayList<Report>();

    public StatisticsListAdapter(Context context) {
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
        // getItem and getItemId carry no data: they return null and 0 for any position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Report report = reportList.get(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_statistics, null);
            // The constructor sets itself as the view's tag, which getTag reads back just below.
            new ViewHolder(convertView);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // This layout reuses the report list's view ids for these fields.
        viewHolder.item_reportList_classRankTextView.setText(report.getClassRank());
        viewHolder.item_reportList_gradeTextView.setText(report.getGrade());
        viewHolder.item_reportList_paperNameTextView.setText(report.getPublishName());
        viewHolder.item_reportList_PublisherTextView.setText(report.getTeacherName());
        viewHolder.item_reportList_publishTimeTextView.setText(report.getBeginTime());
        // A new listener capturing this row's report replaces any older one, so a recycled view
        // opens the report it now shows. The context must be a MainActivity for the cast inside to
        // succeed.
        viewHolder.item_statisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report travels to the fragment as a Serializable argument under "report".
                StatisticsFragment fragment = new StatisticsFragment();
                Bundle argBundle = new Bundle();
                argBundle.putSerializable("report", report);
                fragment.setArguments(argBundle);
                ((MainActivity) context).switchToFragment(fragment, false);
            }
        });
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
        @ViewInject(R.id.item_statisticsButton)
        public Button item_statisticsButton;

        public ViewHolder(View convView) {
            ViewUtils.inject(this, convView);
            convView.setTag(this);
        }
    }
}
