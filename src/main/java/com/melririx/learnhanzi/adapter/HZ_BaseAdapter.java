package com.melririx.learnhanzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Base of the list adapters: keeps the context and an inflater for the subclasses.
 */
public abstract class HZ_BaseAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater layoutInflater;

	public HZ_BaseAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * getItem always returns null here, and each row's id is its position, so ids shift when rows
	 * move.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
