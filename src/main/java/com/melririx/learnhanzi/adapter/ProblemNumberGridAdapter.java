/*
 * Numbers the problems of a list in a grid and colors each cell by whether its problem has a
 * stored answer. The colors are resolved once in the constructor, and views are recycled through a
 * tagged ViewHolder.
 */
package com.melririx.learnhanzi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.model.Problem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ProblemNumberGridAdapter extends HZ_BaseAdapter {
    List<Problem> problemList;
    int grayColor;
    int greenColor;

    public ProblemNumberGridAdapter(Context context) {
        super(context);
        grayColor = context.getResources().getColor(R.color.label);
        greenColor = context.getResources().getColor(R.color.green);
    }

    public List<Problem> getProblemList() {
        return problemList;
    }

    public void setProblemList(List<Problem> problemList) {
        this.problemList = problemList;
    }

    public int getCount() {
        // A null list counts as empty.
        return problemList == null ? 0 : problemList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Problem problem = problemList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_problemnumgrid, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Cells are numbered from 1, e.g. position 0 shows "1".
        viewHolder.item_problemNum_textView.setText(String.format("%d", position + 1));
        // A null or whitespace-only detail answer counts as unanswered and gets gray with black
        // text; any other text gets green with white. A San answer saved as ",," from empty inputs
        // therefore counts as answered.
        if (problem.getDetailAnswer() == null || problem.getDetailAnswer().trim().equals("")) {
            viewHolder.item_problemNum_textView.setBackgroundColor(grayColor);
            viewHolder.item_problemNum_textView.setTextColor(Color.BLACK);
        } else {
            viewHolder.item_problemNum_textView.setBackgroundColor(greenColor);
            viewHolder.item_problemNum_textView.setTextColor(Color.WHITE);

        }
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.item_problemNum_textView)
        public TextView item_problemNum_textView;

        public ViewHolder(View convView) {
            ViewUtils.inject(this, convView);
            convView.setTag(this);
        }
    }
}
