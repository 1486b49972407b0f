/*
 * Robolectric tests drive the contact list and the contact editor together to add, edit, delete
 * one and delete several contacts, then check both the rows on screen and the records in App.db().
 * Each test reaches the list through a shared controller. Each test fills the store or the form,
 * acts through menu items, long-press dialogs or check boxes, and then reads the result back.
 * After leaving the editor, a test calls back() before reading rows, because the list is only
 * expected to show the change after that pause and resume.
 */
package com.garlador.gensSms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garlador.gensSms.entity.Msg;
import com.garlador.gensSms.entity.Tel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 工作 3 到 6：增、改、删号码 */
@RunWith(RobolectricTestRunner.class)
public class TelsTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own controller; the activity
	 * is only built and created when open() is first called.
	 */
	ActivityController<ActivityTels> list = Robolectric.buildActivity(ActivityTels.class);

	private ActivityTels open() {
		return list.setup().get();
	}

	/** 从编辑界面回到列表 */
	private void back() {
		// Pausing and resuming stands in for returning from the editor, and the row checks that
		// follow rely on the list showing saved changes after this cycle.
		list.pause().resume();
	}

	private ListView listView() {
		return (ListView) list.get().findViewById(R.id.listView);
	}

	private String rowText(int position, int id) {
		// Passing a null convertView inflates a fresh row, so the text read matches the adapter's
		// current data for that position.
		View row = listView().getAdapter().getView(position, null, listView());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** 长按一行，选对话框里的第 which 项 */
	private void longPress(int position, int which) {
		ListView lv = listView();
		// The clicked view is passed as null and the id equals the position, so the listener must
		// work from the position alone.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
		// In these tests, item 0 of the dialog opens the editor and item 1 deletes the contact.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	private void fill(ActivityEditTel edit, String name, String areaCode, String phoneNo, String comment) {
		edit.nameText.setText(name);
		edit.areaCodeText.setText(areaCode);
		edit.phoneNoText.setText(phoneNo);
		edit.commentText.setText(comment);
	}

	/** 菜单：编辑，再新增 */
	private ActivityEditTel openAdd() throws Exception {
		ActivityTels a = open();
		// Edit mode is entered before add is pressed, matching the order a user follows.
		shadowOf(a).clickMenuItem(R.id.editButton);
		shadowOf(a).clickMenuItem(R.id.addButton);
		return App.next(a);
	}

	@Test
	public void addStoresTheContactWithoutSpaces() throws Exception {
		ActivityEditTel edit = openAdd();
		fill(edit, "一号机", "+86", "138 0000 0001", "机房");
		shadowOf(edit).clickMenuItem(R.id.saveButton);
		assertTrue(edit.isFinishing());
		back();
		assertEquals(1, listView().getAdapter().getCount());
		assertEquals("一号机", rowText(0, R.id.name));
		assertEquals("+8613800000001", rowText(0, R.id.phoneNo));
		assertEquals("机房", rowText(0, R.id.comment));
		Tel tel = App.db().findTel().get(0);
		assertEquals("+86", tel.getAreaCode());
		assertEquals("13800000001", tel.getPhoneNo());
	}

	@Test
	public void emptyNameOrNumberIsRefused() throws Exception {
		ActivityEditTel edit = openAdd();
		String remind = edit.getString(R.string.add_tel_remind);
		fill(edit, "", "", "13800000001", "");
		shadowOf(edit).clickMenuItem(R.id.saveButton);
		assertEquals(remind, ShadowToast.getTextOfLatestToast());
		fill(edit, "一号机", "", "", "");
		// The toast record is reset, so the second check cannot pass on the toast from the first
		// save.
		ShadowToast.reset();
		shadowOf(edit).clickMenuItem(R.id.saveButton);
		assertEquals(remind, ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertTrue(App.db().findTel().isEmpty());
	}

	@Test
	public void editFillsTheFormAndUpdatesTheRow() throws Exception {
		App.addTel("一号机", "+86", "13800000001");
		App.addTel("二号机", "", "13800000002");
		ActivityTels a = open();
		longPress(1, 0);
		ActivityEditTel edit = App.next(a);
		assertEquals("二号机", edit.nameText.getText().toString());
		assertEquals("13800000002", edit.phoneNoText.getText().toString());
		assertEquals(View.VISIBLE, edit.dateTimeText.getVisibility());
		// Only the leading "20" is checked, so the exact date format is left open.
		assertTrue(edit.dateTimeText.getText().toString().startsWith("20"));
		edit.nameText.setText("备用机");
		shadowOf(edit).clickMenuItem(R.id.saveButton);
		back();
		assertEquals("备用机", rowText(1, R.id.name));
		assertEquals("一号机", rowText(0, R.id.name));
		// The count stays at 2, which shows that saving an existing contact updates it instead of
		// inserting a new one.
		assertEquals(2, App.db().findTel().size());
	}

	@Test
	public void deleteOneRemovesTheContactAndItsLog() {
		App.addTel("一号机", "+86", "13800000001");
		App.addTel("二号机", "", "13800000002");
		App.db().addMsg(new Msg("+8613800000001", "SMS START", 1));
		ActivityTels a = open();
		longPress(0, 1);
		assertEquals(1, listView().getAdapter().getCount());
		assertEquals("二号机", rowText(0, R.id.name));
		assertTrue(App.db().findMsg("13800000001").isEmpty());
	}

	@Test
	public void deleteSeveralAsksThenDeletesTheTickedRows() {
		App.addTel("一号机", "", "13800000001");
		App.addTel("二号机", "", "13800000002");
		App.addTel("三号机", "", "13800000003");
		ActivityTels a = open();
		shadowOf(a).clickMenuItem(R.id.editButton);
		assertTrue(shadowOf(a).getOptionsMenu().findItem(R.id.deleteButton).isVisible());

		shadowOf(a).clickMenuItem(R.id.deleteButton);
		// Pressing delete with nothing ticked only shows a toast asking the user to tick rows.
		assertEquals(a.getString(R.string.toastDeleteAlert), ShadowToast.getTextOfLatestToast());

		for (int position : new int[] { 0, 2 }) {
			View row = listView().getAdapter().getView(position, null, listView());
			CheckBox box = (CheckBox) row.findViewById(R.id.checkBox1);
			assertEquals(View.VISIBLE, box.getVisibility());
			// Each row here is freshly inflated and then thrown away, so the tick must be kept in
			// the adapter's state for the later delete to see it.
			box.performClick();
		}
		shadowOf(a).clickMenuItem(R.id.deleteButton);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Nothing is removed until the confirmation dialog is accepted.
		assertEquals(3, App.db().findTel().size());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Queued work is run here so the deletion has finished before the store and the list are
		// read.
		App.idle();
		List<Tel> left = App.db().findTel();
		assertEquals(1, left.size());
		assertEquals("二号机", left.get(0).getName());
		assertEquals(1, listView().getAdapter().getCount());

		shadowOf(a).clickMenuItem(R.id.finishButton);
		assertFalse(shadowOf(a).getOptionsMenu().findItem(R.id.deleteButton).isVisible());
		assertTrue(shadowOf(a).getOptionsMenu().findItem(R.id.editButton).isVisible());
		View row = listView().getAdapter().getView(0, null, listView());
		assertEquals(View.GONE, row.findViewById(R.id.checkBox1).getVisibility());
	}
}
