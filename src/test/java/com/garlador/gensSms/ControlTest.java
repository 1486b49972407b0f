/*
 * Drives the control screen for one stored number: each of six buttons sends its fixed command
 * text through SmsManager, optionally after a confirm dialog, and writes a log row. The sent
 * result is replayed through the sent PendingIntent to mark that row, replies arrive via
 * App.receiveSms, and the on-screen log is read back through the list adapter. findMsg returns the
 * newest rows first, while the screen log lists the oldest first.
 */
package com.garlador.gensSms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.garlador.gensSms.entity.Msg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.List;

/** 工作 7 到 9：发送指令、发送结果、屏幕上的回复 */
@RunWith(RobolectricTestRunner.class)
public class ControlTest {
	/**
	 * BUTTONS[i] must send COMMANDS[i]; the first test checks them pairwise by index.
	 */
	static final int[] BUTTONS = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6 };
	static final String[] COMMANDS = { "SMS GENSET", "SMS START", "SMS STOP MODE", "SMS MANUAL MODE", "SMS AUTO MODE", "SMS DETAIL" };

	/** 从列表点第一个号码打开控制界面 */
	static ActivityControl open() throws Exception {
		// The number is stored with area code "+86", so log rows carry "+8613800000001" while the
		// SMS goes to the bare number.
		App.addTel("一号机", "+86", "13800000001");
		ActivityTels tels = App.tels();
		ListView lv = (ListView) tels.findViewById(R.id.listView);
		lv.performItemClick(null, 0, 0);
		return App.next(tels);
	}

	static ShadowSmsManager.TextSmsParams sent() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	static String log(ActivityControl a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.GenLog);
		// A null convertView makes the adapter build a new row; each row is a single TextView.
		return ((TextView) lv.getAdapter().getView(position, null, lv)).getText().toString();
	}

	static int logCount(ActivityControl a) {
		return ((ListView) a.findViewById(R.id.GenLog)).getAdapter().getCount();
	}

	/** 网络对发出短信的回答：已发送 PendingIntent 的广播带上结果码 */
	static void answer(int resultCode) {
		Intent intent = shadowOf(sent().getSentIntent()).getSavedIntent();
		// Replays the saved intent with resultCode as the sent outcome, then idles so the receiver
		// updates the row.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null, null, null, resultCode, null, null);
		App.idle();
	}

	@Test
	public void eachButtonConfirmsThenSendsItsCommand() throws Exception {
		ActivityControl a = open();
		assertEquals("一号机", a.getTitle().toString());
		for (int i = 0; i < BUTTONS.length; i++) {
			Button button = (Button) a.findViewById(BUTTONS[i]);
			assertTrue(button.isEnabled());
			button.performClick();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(ask.isShowing());
			ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			App.idle();
			assertEquals("13800000001", sent().getDestinationAddress());
			assertEquals(COMMANDS[i], sent().getText());
			// Msg dates are millisecond timestamps; sleeping 2 ms keeps the rows ordered by send
			// time.
			Thread.sleep(2);
		}
		List<Msg> msgs = App.db().findMsg("13800000001");
		assertEquals(6, msgs.size());
		// findMsg looks up by the bare number yet returns rows stored with the prefix; get(0) is
		// the newest, the SMS DETAIL row, still at status 0 because no sent result has come back.
		assertEquals("+8613800000001", msgs.get(0).getPhoneNo());
		assertEquals(0, msgs.get(0).getStatus());
		assertEquals(6, logCount(a));
		String last = log(a, 5);
		// The log shows a label for each command rather than its text, e.g. SMS DETAIL appears as
		// 详细信息.
		assertTrue(last, last.contains(a.getString(R.string.control_send) + ":\t详细信息"));
		assertTrue(log(a, 1).contains("请求开机"));
		a.loadSmsCount();
		assertEquals("本月已发送 6 条，共发送 6 条", ((TextView) a.findViewById(R.id.sms_count)).getText().toString());
	}

	@Test
	public void sendsAtOnceWhenConfirmationIsOff() throws Exception {
		App.db().setControlDialog(false);
		ActivityControl a = open();
		a.findViewById(R.id.button2).performClick();
		assertEquals("SMS START", sent().getText());
		// No dialog exists at all, because setControlDialog(false) skips the confirmation.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, logCount(a));
	}

	@Test
	public void sentResultMarksTheRowSentOrFailed() throws Exception {
		App.db().setControlDialog(false);
		ActivityControl a = open();
		a.findViewById(R.id.button2).performClick();
		answer(Activity.RESULT_OK);
		assertEquals(1, App.db().findMsg("13800000001").get(0).getStatus());
		assertTrue(log(a, 0).contains(a.getString(R.string.control_send_successful)));

		Thread.sleep(2);
		a.findViewById(R.id.button3).performClick();
		answer(SmsManager.RESULT_ERROR_NO_SERVICE);
		// With the newest first, get(0) is now the SMS STOP MODE row: RESULT_OK gave status 1, an
		// error code gives 2.
		assertEquals(2, App.db().findMsg("13800000001").get(0).getStatus());
		assertTrue(log(a, 1).contains(a.getString(R.string.control_send_fail)));
	}

	@Test
	public void replyFromThatNumberIsLoggedAndShown() throws Exception {
		ActivityControl a = open();
		App.receiveSms("13800000001", "运行正常");
		Thread.sleep(2);
		App.receiveSms("+8613800000001", "已开机");
		Thread.sleep(2);
		App.receiveSms("13900000009", "别的号码");
		// An empty number returns every stored row: one for each reply from the listed number in
		// either form, and none from 13900000009.
		List<Msg> msgs = App.db().findMsg("");
		assertEquals(2, msgs.size());
		assertEquals(-1, msgs.get(0).getStatus());
		assertEquals("已开机", msgs.get(0).getContent());
		assertEquals(2, logCount(a));
		// The screen log keeps arrival order, so position 0 is the first reply.
		assertTrue(log(a, 0).contains(a.getString(R.string.control_received) + ":\t运行正常"));
	}

	@Test
	public void rowColourDoesNotStayOnARecycledRow() throws Exception {
		// A background marker in the content colours the row red; the second getView reuses that
		// red view for a plain row, which must not stay red.
		App.db().addMsg(new Msg("13800000001", "运行 background='#FF0000'", -1));
		Thread.sleep(2);
		App.db().addMsg(new Msg("13800000001", "运行正常", -1));
		ListView lv = (ListView) open().findViewById(R.id.GenLog);
		View red = lv.getAdapter().getView(0, null, lv);
		assertEquals(Color.RED, ((ColorDrawable) red.getBackground()).getColor());
		Drawable reused = lv.getAdapter().getView(1, red, lv).getBackground();
		assertFalse(reused instanceof ColorDrawable && ((ColorDrawable) reused).getColor() == Color.RED);
	}

	@Test
	public void switchOffGreysAndDisablesTheButtonsAndCleanerEmptiesTheLog() throws Exception {
		App.db().addMsg(new Msg("+8613800000001", "SMS START", 1));
		App.db().addMsg(new Msg("13900000009", "SMS START", 1));
		ActivityControl a = open();
		assertEquals(1, logCount(a));
		// The switch is the action view of the switcher menu item; unchecking it disables the six
		// command buttons and the button7 cleaner.
		Switch switcher = (Switch) shadowOf(a).getOptionsMenu().findItem(R.id.switcher).getActionView();
		assertTrue(switcher.isChecked());
		switcher.setChecked(false);
		for (int id : BUTTONS) {
			assertFalse(a.findViewById(id).isEnabled());
		}
		assertFalse(a.findViewById(R.id.button7).isEnabled());
		switcher.setChecked(true);
		a.findViewById(R.id.button7).performClick();
		assertEquals(0, logCount(a));
		// Clearing removes only this number's rows; the other number's row survives.
		assertEquals(1, App.db().findMsg("").size());
	}
}
