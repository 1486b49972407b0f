/*
 * Starts the app from its launcher intent, prints the welcome screen's version and a few countdown
 * ticks, runs the clock until the list opens, then prints each list row and the guide dialog's
 * text. Two numbers are stored first, one with and one without an area code, so both row forms
 * appear.
 */
package com.garlador.gensSms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * README 里的启动命令：像桌面图标那样启动应用，打印头两个界面上显示的内容。
 * mvn -B -q test -Dtest=ShowApp
 */
@RunWith(RobolectricTestRunner.class)
public class ShowApp {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void show() throws Exception {
		App.addTel("一号机", "+86", "13800000001");
		App.addTel("二号机", "", "13800000002");

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity welcome = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("== " + launch.getComponent().getShortClassName());
		System.out.println("版本: " + text(welcome.getWindow().getDecorView(), R.id.versionText));
		for (int i = 0; i < 4; i++) {
			// Half-second steps show the timer text alternating, as StartTest checks.
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			System.out.println("倒计时: [" + text(welcome.getWindow().getDecorView(), R.id.welcome_timer) + "]");
		}
		// Twenty seconds lets the countdown run out and start the list screen.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);

		Activity tels = App.next(welcome);
		System.out.println("== " + tels.getClass().getSimpleName() + " 标题: " + tels.getTitle());
		ListView list = (ListView) tels.findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(text(row, R.id.name) + " | " + text(row, R.id.phoneNo) + " | "
					+ text(row, R.id.comment) + " | " + text(row, R.id.dateTime));
		}
		// The guide is the latest dialog shown, opened by the list screen.
		System.out.println("引导: " + text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView1));
	}
}
