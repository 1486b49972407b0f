/*
 * Shared test helpers: each call opens the app's database through a fresh SqlOperaterImpl, and
 * screens are reached by replaying the intent an activity last started, as the app itself would.
 * receiveSms builds a raw SMS-DELIVER PDU, sends it as the system's ordered SMS_RECEIVED
 * broadcast, then drains the main looper so receivers have run before the test asserts.
 */
package com.garlador.gensSms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


import com.garlador.gensSms.Dao.SqlOperaterImpl;
import com.garlador.gensSms.entity.Tel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 测试辅助：按应用自己的跳转打开下一个界面，存号码，造来信的 PDU。
 */
class App {

	static SqlOperaterImpl db() {
		return new SqlOperaterImpl(RuntimeEnvironment.getApplication());
	}

	static void addTel(String name, String areaCode, String phoneNo) {
		db().addTel(new Tel(name, "", areaCode, phoneNo));
	}

	static ActivityTels tels() {
		return Robolectric.buildActivity(ActivityTels.class).setup().get();
	}

	/** 打开 from 最后一次 startActivity 要的界面 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		// getNextStartedActivity takes the intent off the started-intent queue, so a second call
		// sees the next start or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// Building with the same intent keeps its extras, such as the chosen phone number.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 系统收到短信时发出的有序广播，pdus 里是一条 GSM SMS-DELIVER，正文 UCS2 编码 */
	static void receiveSms(String from, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0); // 无短信中心地址
		pdu.write(0x04); // SMS-DELIVER
		String digits = from.replace("+", "");
		pdu.write(digits.length());
		pdu.write(from.startsWith("+") ? 0x91 : 0x81);
		String padded = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < padded.length(); i += 2) {
			// Semi-octets go low nibble first: "13800000001" pads to "13800000001F", so the first
			// pair gives 0x31 and the last pair 0xF1.
			pdu.write(Character.digit(padded.charAt(i + 1), 16) << 4 | Character.digit(padded.charAt(i), 16));
		}
		pdu.write(0); // PID
		pdu.write(0x08); // UCS2
		pdu.writeBytes(new byte[] { 0x62, 0x21, 0x71, 0x21, 0x20, 0x00, 0x00 }); // 时间戳
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		// The length is in bytes of UTF-16BE text, e.g. "已停机" gives 6.
		pdu.write(text.length);
		pdu.writeBytes(text);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new Object[] { pdu.toByteArray() });
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
		idle();
	}
}
