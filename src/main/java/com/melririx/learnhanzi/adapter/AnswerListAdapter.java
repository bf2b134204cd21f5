/*
 * Turns a list of Paper objects into rows of the item_answerlist layout, one row per paper. Each
 * row shows the teacher name, the begin and end times, a state label worked out from the record
 * state code, and a title with a tag for the paper type in front. setPaperList supplies the list,
 * and getCount reports zero while it is null. getView reuses a recycled row by reading back the
 * ViewHolder that the holder's constructor stored in the view's tag.
 */
package com.melririx.learnhanzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.model.Paper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 作业列表Adapter 
 */
public class AnswerListAdapter extends HZ_BaseAdapter {
	
	/**
	 * Papers shown as rows, and null counts as an empty list. Setting it does not refresh the list
	 * by itself.
	 */
	private List<Paper> paperList;

	public List<Paper> getPaperList() {
		return paperList;
	}

	public void setPaperList(List<Paper> answerList) {
		this.paperList = answerList;
	}

	/**
	 * Fills the annotated TextViews through ViewUtils.inject and stores itself as the view's tag,
	 * so getView can cast the tag back on recycled rows.
	 */
	private class ViewHolder {
		@ViewInject(R.id.item_answerlist_titleTextView)
		public TextView item_answerlist_titleTextView;
		
		@ViewInject(R.id.item_answerlist_publisherTextView)
		public TextView item_answerlist_publisherTextView;
		
		@ViewInject(R.id.item_answerlist_publishTimeTextView)
		public TextView item_answerlist_publishTimeTextView;
		
		@ViewInject(R.id.item_answerlist_publishEndTimeTextView)
		public TextView item_answerlist_publishEndTimeTextView;
		
		@ViewInject(R.id.item_answerlist_stateTextView)
		public TextView item_answerlist_stateTextView;
		
		public ViewHolder(View convertView) {
			ViewUtils.inject(this,convertView);
			convertView.setTag(this);
		}
	}
	public AnswerListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return paperList==null? 0 : paperList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (paperList != null) {
			View view = null;
			// A new row gets its holder attached as a tag. A recycled row already carries one from
			// when it was first inflated.
			if (convertView == null) {
				view = layoutInflater.inflate(R.layout.item_answerlist, null, false);
				new ViewHolder(view);
			} else {
				view = convertView;
			}
			Paper currentPaper = paperList.get(position);
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			viewHolder.item_answerlist_publisherTextView.setText(currentPaper.getTeacherName());
			viewHolder.item_answerlist_publishTimeTextView.setText(currentPaper.getBeginTime());
			viewHolder.item_answerlist_publishEndTimeTextView.setText(currentPaper.getEndTime());
			// Maps the record state to a label: null gives 未答题, "2" gives 已交卷, "3" gives 已评卷 and
			// "1" gives 未交卷. Any other code leaves the empty string, which still clears the text a
			// recycled row showed before.
			String state = "";
			if (currentPaper.getRecordState()==null) {
				state = "未答题";
			} else if(currentPaper.getRecordState().equals("2")){
				state = "已交卷";
			}else if (currentPaper.getRecordState().equals("3")) {
				state = "已评卷";
			}else if (currentPaper.getRecordState().equals("1")) {
				state = "未交卷";
			}
			viewHolder.item_answerlist_stateTextView.setText(state);
			String paperType ;
			// Type "0" adds the [测试] prefix and any other type adds [考试]. For example, type "0"
			// with publish name "第一课" gives the title "[测试]第一课".
			if (currentPaper.getPaperType().equals("0")) {
				paperType = "[测试]";
			}else {
				paperType = "[考试]";
			}
			viewHolder.item_answerlist_titleTextView.setText(paperType+currentPaper.getPublishName());
			return view;
		}
		// Reached only when the list is null, and getCount then reports zero rows.
		return null;
	}

}
