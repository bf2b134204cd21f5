/*
 * Sets Chinese labels on a pull-to-refresh list: the top layout gets only a release label, while
 * the bottom layout gets pull, refreshing and release labels.
 */
package com.melririx.learnhanzi.utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullRefrenshAbsListViewUtil {

	
	public static void setPullLabel(PullToRefreshListView listView){
		
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"释放以刷新");		
		
		listView.getLoadingLayoutProxy(false, true)
		.setPullLabel("上拉加载更多数据...");
		listView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("释放以加载");		
	}
}
