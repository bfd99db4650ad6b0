package com.cymeza.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher's entry: starts RAMainActivity with is_flag_step, so the menu's tooltip tour runs on
 * the first starts, and finishes. It has no layout of its own.
 */
public class RALauncherActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, RAMainActivity.class).putExtra("is_flag_step", "true"));
		finish();
	}
}
