/*
 * Shows the static about layout with an up arrow in the action bar; tapping that arrow closes the
 * screen.
 */
package com.garlador.gensSms;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * 关于
 */
public class ActivityAbout extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置标题栏
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_about);
	}

	// 返回主菜单点击事件处理
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:// 由用户点击标题栏左边图标触发
			// finish() pops this screen, so the user lands back on the activity that opened it.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
