package com.cymeza.cn.lib.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A ListView with empty header and footer rows of a given height, so the first and last rows can
 * scroll clear of bars drawn over the list.
 */
public class RAListView extends ListView {

	public RAListView(Context context) {
		super(context);
	}

	/**
	 * @param height in dp
	 */
	public void setHeader(int height) {
		addHeaderView(spacer(height), null, false);
	}

	/**
	 * @param height in dp
	 */
	public void setFootter(int height) {
		addFooterView(spacer(height), null, false);
	}

	public FrameLayout.LayoutParams getParams() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * @param height in pixels, 0 for none
	 */
	public void setDivider(int height) {
		setDividerHeight(height);
	}

	private View spacer(int height) {
		View v = new View(getContext());
		v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (height * getResources().getDisplayMetrics().density)));
		return v;
	}
}
