package com.cymeza.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cymeza.cn.lib.TopicType;
import com.cymeza.cn.lib.model.TopicMenuInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (not a test of the suite: run by ./start with -Dtest=RAStart): runs the real
 * RAMainActivity, started by the launcher's RALauncherActivity, against the content stand-in of
 * stubs/serve.sh as a person would. It goes through the first start's tooltip tour, refreshes
 * Today from the server, opens the first topic, lets the menu slide open, saves a screenshot of the
 * window to target/start.png and prints what the menu and the content show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class RAStart {
	private RAMainActivity activity;

	@Test
	public void start() throws Exception {
		// a tap on the icon: the launcher's entry starts the main window
		Activity launcher = Robolectric.buildActivity(RALauncherActivity.class).create().get();
		activity = Robolectric.buildActivity(RAMainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
		ListView menu = (ListView) activity.findViewById(android.R.id.list);
		run(2500);

		// the tooltip tour of a first start, gone through with its Next, Next and Start buttons
		for (int step = 1; step <= 3; step++) {
			View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			System.out.println("Tooltip:" + texts(tip));
			if (step == 1) {
				shot(tip, "target/tooltip.png");
			}
			tip.findViewById(R.id.ra_tooltip_button).performClick();
			run(500);
		}

		clickMenu(menu, TopicType.TODAY);
		activity.findViewById(R.id.ra_header_refresh).performClick();
		run(8000);
		System.out.println("Today:" + texts(activity.findViewById(R.id.content_frame)));

		clickMenu(menu, TopicType.LEARNING_ENGLISH);
		activity.toggle();
		run(1500);

		// Drawing by hand does not move the window's animation clock: the screens that slid out
		// would stay drawn over the one shown.
		((ViewGroup) activity.findViewById(R.id.content_frame)).clearDisappearingChildren();
		shot(activity.getWindow().getDecorView(), "target/start.png");
		System.out.println("Menu:" + texts(menu));
		System.out.println("Content:" + texts(activity.findViewById(R.id.content_frame)));
	}

	/** Saves what the view draws as a PNG */
	private static void shot(View view, String name) throws Exception {
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		File file = new File(name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private void clickMenu(ListView menu, TopicType type) throws InterruptedException {
		ListAdapter adapter = menu.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof TopicMenuInfo && ((TopicMenuInfo) item).getTopicType() == type) {
				menu.performItemClick(null, i, i);
				run(1000);
				return;
			}
		}
	}

	/**
	 * Lets the main looper and the feed's background tasks run for about the given time, stepping
	 * the menu's slide as drawing does
	 */
	private void run(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			activity.getSlideLayout().computeScroll();
			Thread.sleep(4);
		}
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			return v.isShown() && text.length() > 0 ? " [" + text + "]" : "";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				sb.append(texts(group.getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
