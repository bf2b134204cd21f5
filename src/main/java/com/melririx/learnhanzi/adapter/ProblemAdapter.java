/*
 * Shows a paper's problems as an expandable list. Each group is one ProblemGroupInfo key of
 * problemMap, and each group has exactly one child view that holds every problem of that group.
 * Groups of type Qi, Ba, Jiu, Shi and ShiYi render their first problem as a RadioGroup, and
 * choosing an option writes the option letter into detailAnswer and saves that column through the
 * default DbUtils. Groups of any other type get a GridView backed by a ProblemGridAdapter. Child
 * views are built once per group position and kept in childViewMap, so a cached child keeps the
 * readOnly and showAnswer values that were in effect when it was built.
 */
package com.melririx.learnhanzi.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.model.Item_Problem;
import com.melririx.learnhanzi.model.Problem;
import com.melririx.learnhanzi.model.ProblemGroupInfo;
import com.melririx.learnhanzi.model.ProblemType;
import com.melririx.learnhanzi.utils.HtmlParse;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 试题的ExpandableListView Adapter 类
 */
public class ProblemAdapter extends BaseExpandableListAdapter {

	/**
	 * 试题总数据，包括类型信息
	 */
	private Map<ProblemGroupInfo, List<Problem>> problemMap;

	/**
	 * 试题类型信息列表，与 problemMap 的 key 对应
	 */
	private List<ProblemGroupInfo> problemInfos;

	/**
	 * Creates the header and child views, taken from the context passed to the constructor.
	 */
	private LayoutInflater layoutInflater;

	/**
	 * 设置列表是否只读，默认为 false
	 */
	private Boolean readOnly = false;

	/**
	 * 是否显示答案信息
	 */
	private Boolean showAnswer = false;

	/**
	 * 已创建的子视图，按组位置缓存
	 */
	Map<Integer, View> childViewMap = new HashMap<Integer, View>();

	/**
	 * Used to create the RadioButtons for choice problems.
	 */
	private Context context;

	public ProblemAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public Boolean getReadOnly() {
		return readOnly;
	}

	/**
	 * notifyDataSetChanged redraws the list, but children already in childViewMap are returned as
	 * they are and keep their old enabled state.
	 */
	public void setReadOnly(Boolean readOnly) {
		this.readOnly = readOnly;
		notifyDataSetChanged();
	}

	public void setShowAnswer(Boolean showAnswer) {
		this.showAnswer = showAnswer;
		notifyDataSetChanged();
	}

	public Map<ProblemGroupInfo, List<Problem>> getProblemMap() {
		return problemMap;
	}

	/**
	 * Group order follows the iteration order of the map's key set, copied into problemInfos. A
	 * null map leaves the earlier problemInfos in place, while getGroupCount reports zero.
	 */
	public void setProblemMap(Map<ProblemGroupInfo, List<Problem>> problemMap) {
		this.problemMap = problemMap;
		if (problemMap != null) {
			problemInfos = new ArrayList<ProblemGroupInfo>();
			problemInfos.addAll(problemMap.keySet());
		}
	}

	@Override
	public int getGroupCount() {
		return problemMap != null ? problemMap.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child per group, because that one view lays out the group's whole problem
		// list.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return problemInfos.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the group's whole List<Problem> and ignores childPosition.
		return problemMap.get(problemInfos.get(groupPosition));
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are all 0 and hasStableIds is false, so the list does not rely on ids to track rows.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * GroupViewHolder 类
	 * 
	 */
	class HeaderViewHolder {

		/**
		 * 显示Header文本的TextView
		 */
		@ViewInject(R.id.item_problemlist_headerTextView)
		private TextView item_problemlist_headerTextView;

		public HeaderViewHolder(View convView) {
			ViewUtils.inject(this, convView);
			convView.setTag(this);
		}
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		HeaderViewHolder headerViewHolder;
		// Header rows are recycled through the tag that HeaderViewHolder sets. The text comes from
		// ProblemGroupInfo.toString().
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_problemlist_header, null);
			headerViewHolder = new HeaderViewHolder(convertView);
		} else {
			headerViewHolder = (HeaderViewHolder) convertView.getTag();
		}
		ProblemGroupInfo problemInfo = problemInfos.get(groupPosition);
		headerViewHolder.item_problemlist_headerTextView.setText(problemInfo.toString());
		return convertView;
	}

	/**
	 * ChildRadioGroupViewHolder 类，包括一个 RadioGroup 对象， 用于加载选择试题的View视图
	 * 
	 */
	class ChildRadioGroupViewHolder {
		@ViewInject(R.id.item_problemlist_radioGroup)
		private RadioGroup item_problemlist_radioGroup;

		/**
		 * The problem whose answer the listener writes. It is set in setViewHolderData before any
		 * listener is attached.
		 */
		Problem problem = null;

		@ViewInject(R.id.item_answerResultTextView)
		private TextView item_answerResultTextView;

		/**
		 * Acts only on the newly checked button, so switching from A to B writes once, not twice.
		 * If the update throws DbException, the trace is printed and the in-memory answer stays
		 * changed.
		 */
		CompoundButton.OnCheckedChangeListener onRadioButtonCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					problem.setDetailAnswer(buttonView.getTag().toString());
					try {
						DbUtils.getDefaultDbUtils().update(problem, "detailAnswer");
					} catch (DbException e) {
						e.printStackTrace();
					}
					LogUtils.d("checked answer:" + problem.getDetailAnswer());
				}
			}
		};

		/**
		 * No tag is set, because these views are cached in childViewMap instead.
		 */
		public ChildRadioGroupViewHolder(View convView) {
			ViewUtils.inject(this, convView);
		}

		/**
		 * @desp 加载RadioGroup的数据方法，根据传入的Problem 类加载选择试题数据
		 * @param problemList 待加载的List<Problem> 对象， 在选择题中只有一个值
		 * @param problemType 待加载的试题类型，包括Qi\Ba\Jiu\Shi\ShiYi
		 * 
		 */
		public void setViewHolderData(List<Problem> problemList, ProblemType problemType) {
			// A null list leaves the group empty. Only the first problem is used.
			if (problemList != null) {
				problem = problemList.get(0);
				// Shown only when answers are shown and the stored answer differs. For example,
				// answer "B" with detailAnswer "A", or with detailAnswer null, shows 正确答案：B.
				if (showAnswer && !problem.getAnswer().equals(problem.getDetailAnswer())) {
					item_answerResultTextView.setText("正确答案：" + problem.getAnswer());
					item_answerResultTextView.setVisibility(View.VISIBLE);
				}
				// Converts the saved letter to an option index: A to 0, B to 1, C to 2 and D to 3.
				// Null or any other letter keeps -1, so no option starts checked.
				int answer = -1;
				if (problem.getDetailAnswer() != null) {
					if (problem.getDetailAnswer().equals("A")) {
						answer = 0;
					} else if (problem.getDetailAnswer().equals("B")) {
						answer = 1;
					} else if (problem.getDetailAnswer().equals("C")) {
						answer = 2;
					} else if (problem.getDetailAnswer().equals("D")) {
						answer = 3;
					}
				}
				String problemContentString = problem.getContent();
				// HtmlParse splits the content into one Item_Problem per option, using the problem
				// type.
				List<Item_Problem> item_Problems = HtmlParse.parseProblemContent(problemContentString, problemType);
				for (int i = 0; i < item_Problems.size(); i++) {
					Item_Problem item_Problem = item_Problems.get(i);
					String contentString = String.format("%s  %s", item_Problem.getHeader(), item_Problem.contractItems());
					final RadioButton rb_question = new RadioButton(context);
					// The id is set before the button joins the group, so the group tracks a saved
					// answer's button by this id and unchecks it when another one is chosen.
					rb_question.setId(i);
					RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
					item_problemlist_radioGroup.addView(rb_question, layoutParams);
					// 设置只读
					rb_question.setEnabled(!readOnly);
					if (answer == i) {
						rb_question.setChecked(true);
					}
					// The first character of the option header becomes the value the listener
					// stores. For example, a header "C、…" stores "C".
					rb_question.setTag(item_Problem.getHeader().substring(0, 1));
					rb_question.setText(Html.fromHtml(contentString));
					// Attached after the saved answer is checked, so showing it does not save it again.
					rb_question.setOnCheckedChangeListener(onRadioButtonCheckedChangeListener);
				}
			}
		}
	}

	/**
	 * GridViewHolder 类，包括一个GridView对象，用于加载非选择类试题的View视图
	 * 
	 */
	class GridItemViewHolder {
		@ViewInject(R.id.item_problemlist_itemGridView)
		private GridView item_problemlist_itemGridView;

		/**
		 * Builds the grid adapter with the adapter's current readOnly and showAnswer values.
		 */
		public GridItemViewHolder(View convView, Context context, ProblemGroupInfo problemInfo, List<Problem> problemList) {
			ViewUtils.inject(this, convView);
			convView.setTag(this);
			ProblemGridAdapter problemGridAdapter = new ProblemGridAdapter(context);
			problemGridAdapter.setReadOnly(readOnly);
			problemGridAdapter.setProblemInfo(problemInfo);
			problemGridAdapter.setProblemList(problemList);
			// 设置是否显示答案
			problemGridAdapter.setShowAnswer(showAnswer);
			item_problemlist_itemGridView.setAdapter(problemGridAdapter);
		}

		/**
		 * Measures one item per two-column row and sums those heights into the GridView's height.
		 * For example, 5 items measure positions 0, 2 and 4, which gives three rows.
		 */
		public void setListViewHeightBasedOnChildren() {
			// 获取GridView对应的Adapter
			ListAdapter listAdapter = item_problemlist_itemGridView.getAdapter();
			if (listAdapter != null) {
				int totalHeight = 0;
				int col = 2;
				for (int i = 0; i < listAdapter.getCount(); i += col) {
					// listAdapter.getCount()返回数据项的数目
					View listItem = listAdapter.getView(i, null, item_problemlist_itemGridView);
					// 计算子项View 的宽高
					listItem.measure(0, 0);
					// 统计每行子项的总高度
					totalHeight += listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = item_problemlist_itemGridView.getLayoutParams();
				params.height = totalHeight;
				item_problemlist_itemGridView.setLayoutParams(params);
			}
		}
	}

	// 改变子列表项的要显示的View
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
		// 若试题视图已经创建，优先从HashMap中取
		if (childViewMap.get(groupPosition) != null) {
			view = childViewMap.get(groupPosition);
		} else {
			ProblemGroupInfo problemGroupInfo = problemInfos.get(groupPosition);
			@SuppressWarnings("unchecked")
			List<Problem> childProblemList = (List<Problem>) getChild(groupPosition, childPosition);
			// Choice types get a RadioGroup view, and every other type gets a GridView.
			switch (problemGroupInfo.getProblemType()) {
			case Qi:
			case Ba:
			case Jiu:
			case Shi:
			case ShiYi:
				view = layoutInflater.inflate(R.layout.item_problemlist_radiogroup, null);
				ChildRadioGroupViewHolder childRadioGroupViewHolder = new ChildRadioGroupViewHolder(view);
				childRadioGroupViewHolder.setViewHolderData(childProblemList, problemGroupInfo.getProblemType());
				break;

			default:
				view = layoutInflater.inflate(R.layout.item_problemlist_gridview, null);
				// 设置属性
				new GridItemViewHolder(view, layoutInflater.getContext(), problemGroupInfo, childProblemList);
				break;
			}
			// Cached by group position, so one view is kept for each position.
			childViewMap.put(groupPosition, view);
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returns true for every child.
		return true;
	}

}
