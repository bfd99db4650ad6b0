package com.cymeza.cn.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The sliding menu: the menu (first child) lies behind the content (second child), which slides
 * to the right to show it, by a swipe or by toggle(). The content keeps a strip of the behind
 * offset visible while the menu shows.
 */
public class RASlideLayout extends SlidingPaneLayout implements SlidingPaneLayout.PanelSlideListener {

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private OnOpenListener openListener;
	private OnCloseListener closeListener;
	private boolean slidingEnabled = true;
	private int touchMode = 1;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private float behindScrollScale;

	public RASlideLayout(Context context) {
		super(context);
		// Only the menu fades; the content stays as it is.
		setSliderFadeColor(Color.TRANSPARENT);
		setPanelSlideListener(this);
		addView(new View(context));
		addView(new View(context));
	}

	public void setMenu(View v) {
		setChild(0, v);
	}

	public void setContent(View v) {
		setChild(1, v);
	}

	private void setChild(int index, View v) {
		removeViewAt(index);
		addView(v, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	/**
	 * 2 (none) leaves the menu to toggle() alone; 0 (margin) and 1 (full screen) both let a swipe
	 * anywhere on the content move it.
	 */
	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public void setBehindOffsetRes(int res) {
		behindOffset = getResources().getDimensionPixelSize(res);
		requestLayout();
	}

	public void setShadowWidthRes(int res) {
		shadowWidth = getResources().getDimensionPixelSize(res);
		invalidate();
	}

	public void setShadowDrawable(int res) {
		shadow = getResources().getDrawable(res);
		invalidate();
	}

	/**
	 * The menu moves by this share of the content's movement (0 keeps it still).
	 */
	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
		requestLayout();
	}

	/**
	 * How dark the menu gets as the content covers it, from 0 (not at all) to 1 (black).
	 */
	public void setFadeDegree(float degree) {
		setCoveredFadeColor(Color.argb((int) (degree * 255), 0, 0, 0));
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public boolean isMenuShowing() {
		return isOpen();
	}

	public void showContent() {
		closePane();
	}

	public void toggle() {
		if (isOpen()) {
			closePane();
		} else {
			openPane();
		}
	}

	private boolean touchable() {
		return slidingEnabled && touchMode != 2;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return touchable() && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return touchable() && super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int menuWidth = MeasureSpec.getSize(widthMeasureSpec) - behindOffset;
		getChildAt(0).getLayoutParams().width = menuWidth;
		int parallax = (int) (menuWidth * behindScrollScale);
		if (parallax != getParallaxDistance()) {
			setParallaxDistance(parallax);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void draw(Canvas c) {
		super.draw(c);
		View content = getChildAt(1);
		if (shadow != null && content != null) {
			shadow.setBounds(content.getLeft() - shadowWidth, content.getTop(), content.getLeft(), content.getBottom());
			shadow.draw(c);
		}
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
	}

	@Override
	public void onPanelOpened(View panel) {
		if (openListener != null) {
			openListener.onOpen();
		}
	}

	@Override
	public void onPanelClosed(View panel) {
		if (closeListener != null) {
			closeListener.onClose();
		}
	}
}
