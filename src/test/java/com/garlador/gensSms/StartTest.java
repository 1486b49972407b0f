/*
 * Checks the welcome screen and the number list: version text, tap to skip, a blinking 20-second
 * countdown that pauses while held, a setting that skips welcome, list rows, a one-time guide
 * dialog, and a confirm before closing the list.
 */
package com.garlador.gensSms;

import static java.util.concurrent.TimeUnit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlador.gensSms.entity.Tel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** 工作 1、2：欢迎页和号码列表 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private ActivityWelcome welcome() {
		return Robolectric.buildActivity(ActivityWelcome.class).setup().get();
	}

	@Test
	public void welcomeShowsVersionAndTapOpensList() throws Exception {
		ActivityWelcome a = welcome();
		assertEquals(" V1.0", ((TextView) a.findViewById(R.id.versionText)).getText().toString());
		a.findViewById(R.id.welcome_clickable).performClick();
		assertTrue(a.isFinishing());
		assertTrue(App.next(a) instanceof ActivityTels);
	}

	@Test
	public void countdownBlinksPausesWhileHeldAndOpensList() {
		ActivityWelcome a = welcome();
		TextView timer = (TextView) a.findViewById(R.id.welcome_timer);
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		// Each half second alternates the timer between the remaining seconds and empty, so the
		// digits blink.
		assertEquals("20s", timer.getText().toString());
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		assertEquals("", timer.getText().toString());

		// Holding a finger on the root stops the count: 30 s pass without finishing and
		// timerCounter stays at 19, one below the starting 20.
		a.findViewById(R.id.rootView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		ShadowLooper.idleMainLooper(30, SECONDS);
		assertFalse(a.isFinishing());
		assertEquals(19, a.timerCounter);
		a.findViewById(R.id.rootView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));

		// After release the screen still stands at 19 s and finishes only with the 20th second,
		// one more than timerCounter showed.
		ShadowLooper.idleMainLooper(19, SECONDS);
		assertFalse(a.isFinishing());
		ShadowLooper.idleMainLooper(1, SECONDS);
		assertTrue(a.isFinishing());
		assertEquals(ActivityTels.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void welcomeSwitchedOffGoesStraightToList() {
		// With the welcome page off, the screen finishes during setup and starts the list at once,
		// without waiting for the timer.
		App.db().setWelcomePage(false);
		ActivityWelcome a = welcome();
		assertTrue(a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityTels.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void listShowsStoredRowsAndGuideClosesOnTap() {
		App.addTel("一号机", "+86", "13800000001");
		// An empty area code shows the bare number, while row 0 shows "+86" joined to its number.
		App.db().addTel(new Tel("二号机", "备用", "", "13800000002"));
		ActivityTels a = App.tels();
		ListView list = (ListView) a.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("二号机", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("13800000002", ((TextView) row.findViewById(R.id.phoneNo)).getText().toString());
		assertEquals("备用", ((TextView) row.findViewById(R.id.comment)).getText().toString());
		// The creation time uses the same pattern as DateUtils.formatDatetime.
		assertTrue(((TextView) row.findViewById(R.id.dateTime)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		row = list.getAdapter().getView(0, null, list);
		assertEquals("+8613800000001", ((TextView) row.findViewById(R.id.phoneNo)).getText().toString());

		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		// Any tap on the guide's root closes it.
		guide.findViewById(R.id.guideRootId).performClick();
		assertFalse(guide.isShowing());
		// 引导只出现一次
		Robolectric.buildActivity(ActivityTels.class).setup();
		// A second list screen shows no new dialog, so the guide appears once across launches.
		assertSame(guide, ShadowDialog.getLatestDialog());
	}

	@Test
	public void backAndUpAskBeforeClosing() {
		ActivityTels a = App.tels();
		// Back asks instead of closing; the negative button keeps the list open.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertFalse(a.isFinishing());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(a.isFinishing());

		// The up arrow asks the same way; the positive button, after idling, finishes the list.
		shadowOf(a).clickMenuItem(android.R.id.home);
		ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		assertTrue(a.isFinishing());
	}
}
