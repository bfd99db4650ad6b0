package com.cymeza.cn;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cymeza.cn.lib.ui.RASlideLayout;

/**
 * An activity whose content view lies above a sliding menu: setContentView fills the part that
 * slides, setMenuView the menu behind it. The home button of the action bar toggles the menu.
 */
public class RABaseActivity extends FragmentActivity {

	protected static final String TAG = RABaseActivity.class.getSimpleName();

	protected AudioManager audio;

	private RASlideLayout slideLayout;

	private boolean slidingActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		slideLayout = new RASlideLayout(this);
		super.setContentView(slideLayout);
	}

	/**
	 * With the sliding action bar, the whole window (action bar and content) is moved into the
	 * sliding part; without it, the action bar stays put.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (slidingActionBar) {
			ViewGroup decor = (ViewGroup) getWindow().getDecorView();
			ViewGroup window = (ViewGroup) decor.getChildAt(0);
			ViewGroup content = (ViewGroup) slideLayout.getParent();
			View above = slideLayout.getChildAt(1);
			content.removeView(slideLayout);
			decor.removeView(window);
			// The window's background goes with it, so the menu does not show through.
			TypedArray background = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
			window.setBackgroundResource(background.getResourceId(0, 0));
			background.recycle();
			slideLayout.setContent(window);
			content.addView(above);
			decor.addView(slideLayout, 0);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, slideLayout, false));
	}

	@Override
	public void setContentView(View view) {
		slideLayout.setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		slideLayout.setContent(view);
	}

	public void setMenuView(int layoutResID) {
		setMenuView(getLayoutInflater().inflate(layoutResID, slideLayout, false));
	}

	public void setMenuView(View view) {
		slideLayout.setMenu(view);
	}

	public RASlideLayout getSlideLayoutMenu() {
		return slideLayout;
	}

	public void toggle() {
		slideLayout.toggle();
	}

	/**
	 * Whether the action bar slides with the content. It takes effect only when called before
	 * onPostCreate, in onCreate.
	 */
	public void setSlidingActionBarEnabled(boolean enabled) {
		slidingActionBar = enabled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
