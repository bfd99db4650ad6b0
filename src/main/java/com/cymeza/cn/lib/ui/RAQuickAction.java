package com.cymeza.cn.lib.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cymeza.cn.lib.R;

/**
 * A tooltip shown under an anchor view: a step label, a text and a button that dismisses it.
 * Only the last step is also dismissed by a touch outside it.
 */
public class RAQuickAction implements PopupWindow.OnDismissListener {

	public interface OnDismissListener {
		void onDismiss();
	}

	private final PopupWindow window;
	private final View root;
	private OnDismissListener listener;

	public RAQuickAction(Context context) {
		// Inflated with a parent, so the layout's width is kept and sizes the window.
		root = LayoutInflater.from(context).inflate(R.layout.ra_tooltip, new FrameLayout(context), false);
		root.findViewById(R.id.ra_tooltip_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		window = new PopupWindow(root, root.getLayoutParams().width, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touches reach the window only with a background set.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOnDismissListener(this);
	}

	public void setContent(String text, String step, String button, boolean last) {
		((TextView) root.findViewById(R.id.ra_tooltip_text)).setText(text);
		((TextView) root.findViewById(R.id.ra_tooltip_step)).setText(step);
		((Button) root.findViewById(R.id.ra_tooltip_button)).setText(button);
		window.setOutsideTouchable(last);
	}

	public void setOnDismissListener(OnDismissListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}

	@Override
	public void onDismiss() {
		if (listener != null) {
			listener.onDismiss();
		}
	}
}
