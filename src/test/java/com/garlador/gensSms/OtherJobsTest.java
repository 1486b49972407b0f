/*
 * Covers three smaller paths: UpdateManager fetching and parsing an XML description from a local
 * HTTP server, the InstrumentationTestRunner database checks run on the app's own database, and
 * the ActionBarTest0 sample menu. The database test then opens the list and control screens on the
 * rows those checks leave, to see that a number with no area code is shown and logged bare.
 */
package com.garlador.gensSms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.garlador.gensSms.Utils.UpdateManager;
import com.garlador.gensSms.entity.NewAppInfo;
import com.garlador.gensSms.entity.Tel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** 工作 14 到 16：检查更新、数据库自测、action bar 示例 */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {
	/**
	 * The second app element only has a name and a version, so its other getters come back null.
	 */
	static final String DESCRIPTION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><apps>"
			+ "<app><appName>GenSms</appName><appVersion>1.1</appVersion><appVersionCode>2</appVersionCode>"
			+ "<appUrl>http://example.invalid/a.apk</appUrl><appComment>修正</appComment></app>"
			+ "<app><appName>GenSms Pad</appName><appVersion>2.0</appVersion></app></apps>";

	@Test
	public void updateCheckReadsEachAppOrGivesNull() throws Exception {
		// Port 0 on loopback lets the OS pick a free port; the real port is read back to build the
		// URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/update.xml", exchange -> {
			byte[] body = DESCRIPTION.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			UpdateManager manager = new UpdateManager();
			InputStream in = manager.getInpoutStream("http://127.0.0.1:" + server.getAddress().getPort() + "/update.xml");
			assertNotNull(in);
			List<NewAppInfo> apps = manager.getNewAppInfos(in);
			assertEquals(2, apps.size());
			assertEquals("GenSms", apps.get(0).getAppName());
			assertEquals("1.1", apps.get(0).getAppVersion());
			assertEquals("2", apps.get(0).getAppVersionCode());
			assertEquals("http://example.invalid/a.apk", apps.get(0).getAppUrl());
			assertEquals("修正", apps.get(0).getAppComment());
			assertEquals("2.0", apps.get(1).getAppVersion());
			assertNull(apps.get(1).getAppUrl());
		} finally {
			server.stop(0);
		}
		int closed;
		// Binding and closing a socket yields a port with no listener, so the connection is
		// refused and getInpoutStream returns null instead of throwing.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = socket.getLocalPort();
		}
		assertNull(new UpdateManager().getInpoutStream("http://127.0.0.1:" + closed + "/update.xml"));
	}

	@Test
	public void databaseSelfTestRunsAgainstTheAppDatabase() throws Exception {
		InstrumentationTestRunner runner = new InstrumentationTestRunner();
		runner.setContext(RuntimeEnvironment.getApplication());
		// The steps run in this order on one database; together they leave ids 1, 8, 9 and 10.
		runner.testAdd();
		runner.testDelete();
		runner.testUpdata();
		runner.testFind();
		runner.testGetCommandMap();
		List<Integer> ids = new ArrayList<Integer>();
		for (Tel tel : App.db().findTel()) {
			ids.add(tel.getId());
		}
		assertEquals(List.of(1, 8, 9, 10), ids);
		// Index 1 is row 8, which now holds the changed name.
		assertEquals("2015-4-7修改后的值啊", App.db().findTel().get(1).getName());
		// 改过的 8 号没有区号：列表和发出的日志里都不能出现 "null"
		ActivityTels tels = App.tels();
		ListView list = (ListView) tels.findViewById(R.id.listView);
		assertEquals("13800000000", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.phoneNo)).getText().toString());
		App.db().setControlDialog(false);
		// Position 1 opens control for row 8; with confirmation off, button1 sends at once and
		// logs the number with no prefix.
		list.performItemClick(null, 1, 1);
		App.next(tels).findViewById(R.id.button1).performClick();
		assertEquals("13800000000", App.db().findMsg("13800000000").get(0).getPhoneNo());
	}

	@Test
	public void actionBarSampleShowsTheListItems() {
		ActionBarTest0 a = Robolectric.buildActivity(ActionBarTest0.class).setup().get();
		Menu menu = shadowOf(a).getOptionsMenu();
		// The sample menu starts with edit shown and add hidden, alongside the settings and about
		// items.
		assertTrue(menu.findItem(R.id.editButton).isVisible());
		assertFalse(menu.findItem(R.id.addButton).isVisible());
		assertNotNull(menu.findItem(R.id.action_settings));
		assertNotNull(menu.findItem(R.id.action_about));
	}
}
