package com.cymeza.cn.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list with a pinned header: a view drawn over the top of the list, which the adapter (as the
 * list's scroll listener) shows, hides and moves through setPinnedHeader. getAdapter gives the
 * adapter that was set, without the wrapper that header and footer views put around it, so
 * positions past its end (the footer's) give a null item.
 */
public class RAHeaderListView extends ListView {

	private View header;
	private boolean headerVisible;
	private int headerY;

	public RAHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		ListAdapter adapter = super.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	public void setPinnedHeaderView(View view) {
		header = view;
		// A faded top edge would show through the header.
		setVerticalFadingEdgeEnabled(false);
		requestLayout();
	}

	public View getPinnedHeaderView() {
		return header;
	}

	/**
	 * Shows the header with its top at y (0 or less, to push it up), or hides it.
	 */
	public void setPinnedHeader(boolean visible, int y) {
		headerVisible = visible;
		headerY = y;
		if (header != null) {
			header.setVisibility(visible ? View.VISIBLE : View.GONE);
			layoutHeader();
		}
		invalidate();
	}

	private void layoutHeader() {
		header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		header.layout(0, headerY, getWidth(), headerY + header.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (header != null) {
			layoutHeader();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (header != null && headerVisible) {
			drawChild(canvas, header, getDrawingTime());
		}
	}
}
