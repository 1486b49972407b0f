/*
 * Opens settings from the list's menu and checks that toggles, counters, font size and button
 * names are written to the database and read back by the settings and control screens. confirm
 * clicks a reset button, accepts its dialog and idles so the screen shows the new value.
 */
package com.garlador.gensSms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garlador.gensSms.Dao.SqlOperaterImpl;
import com.garlador.gensSms.entity.Msg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 工作 11 到 13：设置、按钮改名、关于 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private ActivitySettings settings() throws Exception {
		ActivityTels tels = App.tels();
		shadowOf(tels).clickMenuItem(R.id.action_settings);
		return App.next(tels);
	}

	private String text(ActivitySettings a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void confirm(ActivitySettings a, int button) {
		a.findViewById(button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
	}

	@Test
	public void togglesAreStoredAndReadBack() throws Exception {
		ActivitySettings a = settings();
		// All four toggles start checked; unchecking each one stores 0 or false at once, with no
		// save step.
		int[] toggles = { R.id.welcomePage_switcher, R.id.safe_switcher, R.id.send__dialog_switcher, R.id.listener_checkbox };
		for (int id : toggles) {
			CompoundButton toggle = (CompoundButton) a.findViewById(id);
			assertTrue(toggle.isChecked());
			toggle.setChecked(false);
		}
		SqlOperaterImpl db = App.db();
		assertFalse(db.getWelcomePage());
		assertEquals(0, db.getSettingItem("safeswitcher"));
		assertFalse(db.getControlDialog());
		assertEquals(0, db.getSettingItem("listener"));

		// A fresh settings screen reads the stored values back, so every toggle shows unchecked.
		a = settings();
		for (int id : toggles) {
			assertFalse(((CompoundButton) a.findViewById(id)).isChecked());
		}

		// 安全开关关着，控制按钮打开时就是灰的
		ActivityControl control = ControlTest.open();
		assertFalse(control.findViewById(R.id.button1).isEnabled());
	}

	@Test
	public void countersShowAndEachResetLeavesTheOthers() throws Exception {
		SqlOperaterImpl db = App.db();
		// Sent counts cover statuses 1, 2 and 0, received counts cover -1: these five rows give 3
		// sent and 2 received, the same for this month and for all time because all were added
		// now.
		for (int status : new int[] { 1, 2, -1, 0, -1 }) {
			db.addMsg(new Msg("13800000001", "SMS START", status));
			Thread.sleep(2);
		}
		ActivitySettings a = settings();
		assertEquals("当月已发送：3", text(a, R.id.settings_count1_value));
		assertEquals("当月已接收：2", text(a, R.id.settings_count2_value));
		assertEquals("以往已发送：3", text(a, R.id.settings_count3_value));
		assertEquals("以往已接收：2", text(a, R.id.settings_count4_value));

		// Each reset zeroes one counter and leaves the other counters as they were.
		confirm(a, R.id.cleaner_count1_button);
		assertEquals("当月已发送：0", text(a, R.id.settings_count1_value));
		assertEquals("当月已接收：2", text(a, R.id.settings_count2_value));
		confirm(a, R.id.cleaner_count4_button);
		assertEquals("以往已接收：0", text(a, R.id.settings_count4_value));
		// Resetting counters deletes no log rows; all five remain until cleaner_button empties the
		// table.
		assertEquals(5, db.findMsg("").size());

		confirm(a, R.id.cleaner_button);
		assertTrue(db.findMsg("").isEmpty());
	}

	@Test
	public void largeFontMakesTheControlLogTwentySp() throws Exception {
		App.db().addMsg(new Msg("13800000001", "SMS START", 1));
		ActivitySettings a = settings();
		a.findViewById(R.id.set_font_size).performClick();
		// Choosing item 2 stores font level 2, which the control log shows as 20sp text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(2, App.db().getFontLevel());

		ActivityControl control = ControlTest.open();
		ListView log = (ListView) control.findViewById(R.id.GenLog);
		TextView item = (TextView) log.getAdapter().getView(0, null, log);
		// 20sp is converted to pixels with the control screen's display metrics; the sizes are
		// compared within 0.01 px.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, control.getResources().getDisplayMetrics());
		assertEquals(px, item.getTextSize(), 0.01);
	}

	@Test
	public void renamedButtonsShowOnTheControlScreen() throws Exception {
		ActivitySettings a = settings();
		a.findViewById(R.id.dialect_button).performClick();
		ActivityDialect dialect = App.next(a);
		String[] names = { "状态", "开机", "停机", "手动", "自动", "详情" };
		// ActivityDialect exposes its six name fields; each maps by index to BUTTONS on the
		// control screen.
		TextView[] fields = { dialect.status_, dialect.start, dialect.stop, dialect.manual, dialect.auto, dialect.detail };
		for (int i = 0; i < names.length; i++) {
			fields[i].setText(names[i]);
		}
		// Saving stores the names and finishes the dialect screen.
		shadowOf(dialect).clickMenuItem(R.id.saveButton);
		assertTrue(dialect.isFinishing());

		ActivityControl control = ControlTest.open();
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((Button) control.findViewById(ControlTest.BUTTONS[i])).getText().toString());
		}
	}

	@Test
	public void aboutOpensFromTheListAndUpClosesIt() throws Exception {
		ActivityTels tels = App.tels();
		shadowOf(tels).clickMenuItem(R.id.action_about);
		ActivityAbout about = App.next(tels);
		assertFalse(about.isFinishing());
		// The home id is what the up arrow sends; ActivityAbout finishes on it.
		shadowOf(about).clickMenuItem(android.R.id.home);
		assertTrue(about.isFinishing());
	}
}
