/*
 * Works from the adapter alone: each row view is created fresh, measured without limits, added to
 * the total and then dropped. A list with no adapter is left untouched.
 */
package com.melririx.learnhanzi.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {

    /**
     * ScrollView 中的 ListView 只显示一行，这里把它的高度设为所有行的高度之和。
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // A spec of 0 means UNSPECIFIED, so each row reports its natural height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider sits between each pair of rows: 3 rows of 40 px with 2 px dividers give 120
        // + 4 = 124.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
