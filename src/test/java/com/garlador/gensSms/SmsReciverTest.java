/*
 * Sends SMS_RECEIVED broadcasts with no screen open, so only the app's background listener sees
 * them. A reply from a listed number must be stored as received, counted for the month and
 * notified with an intent back to its control screen; an unlisted number, or any number once the
 * listener setting is 0, leaves no trace.
 */
package com.garlador.gensSms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garlador.gensSms.Dao.DBOpenHelper;
import com.garlador.gensSms.entity.Msg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** 工作 10：后台监听 */
@RunWith(RobolectricTestRunner.class)
public class SmsReciverTest {

	private NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void smsFromAListedNumberIsStoredCountedAndNotified() throws Exception {
		App.addTel("一号机", "+86", "13800000001");
		App.receiveSms("13800000001", "已停机");
		List<Msg> msgs = App.db().findMsg("13800000001");
		assertEquals(1, msgs.size());
		assertEquals(-1, msgs.get(0).getStatus());
		assertEquals("已停机", msgs.get(0).getContent());
		// countCurrentMonth(-1) counts the received rows of this month.
		assertEquals(1, App.db().countCurrentMonth(-1));

		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("13800000001", shadowOf(n).getContentTitle().toString());
		assertEquals("已停机", shadowOf(n).getContentText().toString());
		// The notification's saved intent carries the bare number as phoneNo, and an
		// ActivityControl built from it shows the stored reply.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ActivityControl.class.getName(), open.getComponent().getClassName());
		assertEquals("13800000001", open.getStringExtra("phoneNo"));
		ActivityControl control = Robolectric.buildActivity(ActivityControl.class, open).setup().get();
		assertEquals(1, ControlTest.logCount(control));
	}

	@Test
	public void doesNothingWhenListenerIsOffOrNumberIsNotListed() throws Exception {
		App.addTel("一号机", "+86", "13800000001");
		App.receiveSms("13900000009", "别的号码");
		// The unlisted number is sent before the listener is switched off, so each path is covered
		// on its own.
		App.db().setSettingItem(DBOpenHelper.SETTING_LISTENER, 0);
		App.receiveSms("13800000001", "监听已关");
		assertTrue(App.db().findMsg("").isEmpty());
		assertEquals(0, App.db().countCurrentMonth(-1));
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}
}
