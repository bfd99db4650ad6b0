package com.cymeza.cn.lib.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cymeza.cn.R;

/**
 * The tab bar of the topic screens: Quizzes, Articles, Vocabulary and Audio and video. A click
 * marks its button selected and calls the matching listener method.
 */
public class RATabNavigation extends LinearLayout implements View.OnClickListener {

	public interface NavigationListener {
		void onQuizzes();

		void onArticles();

		void onVocaburary();

		void onAudioAndvideo();
	}

	private final Button[] buttons;
	private NavigationListener listener;

	/**
	 * @param pos index of the button marked selected at first
	 */
	public RATabNavigation(Context context, int height, int pos) {
		super(context);
		setOrientation(HORIZONTAL);
		int[] labels = { R.string.ra_tab_quizzes, R.string.ra_tab_articles,
				R.string.ra_tab_vocabulary, R.string.ra_tab_audio_video };
		// Fixed ids, so a button of a rebuilt bar matches the one of the bar before it
		int[] ids = { R.id.ra_tab_quizzes, R.id.ra_tab_articles, R.id.ra_tab_vocabulary,
				R.id.ra_tab_audio_video };
		buttons = new Button[labels.length];
		for (int i = 0; i < labels.length; i++) {
			buttons[i] = new Button(context);
			buttons[i].setId(ids[i]);
			buttons[i].setText(labels[i]);
			buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			buttons[i].setPadding(0, 0, 0, 0);
			buttons[i].setBackgroundResource(R.drawable.ra_tab_background);
			buttons[i].setOnClickListener(this);
			addView(buttons[i], new LayoutParams(0, height, 1f));
		}
		buttons[pos].setSelected(true);
	}

	public void setTabListener(NavigationListener listener) {
		this.listener = listener;
	}

	public Button getBtnQuizze() {
		return buttons[0];
	}

	public Button getBtnArticles() {
		return buttons[1];
	}

	@Override
	public void onClick(View v) {
		for (Button b : buttons) {
			b.setSelected(b == v);
		}
		if (listener == null) {
			return;
		}
		if (v == buttons[0]) {
			listener.onQuizzes();
		} else if (v == buttons[1]) {
			listener.onArticles();
		} else if (v == buttons[2]) {
			listener.onVocaburary();
		} else {
			listener.onAudioAndvideo();
		}
	}
}
