/*
 * Fetches a document over HTTP GET and parses it as XML into NewAppInfo records. getInpoutStream
 * returns the response body as a stream, or null if the request or reading the body fails. Errors
 * are printed, not thrown. The stream is then passed to getNewAppInfos, which builds one
 * NewAppInfo per app element. The stream is not closed by either method.
 */
package com.garlador.gensSms.Utils;

import android.content.Context;
import android.util.Xml;

import com.garlador.gensSms.entity.NewAppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateManager {
	Context context = null;
	String url = null;

	public UpdateManager() {
	}

	public UpdateManager(Context context) {
		this.context = context;
	}

	public UpdateManager(String url) {
		this.url = url;
	}

	/**
	 * 获取连接输入流
	 * 
	 * @param url
	 * @return the InputStream
	 */
	public InputStream getInpoutStream(String url) {
		// Stays null unless a response arrives and its body can be opened, so null is the failure
		// signal for callers.
		InputStream inputStream = null;
		HttpResponse httpResponse = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet getMethod = new HttpGet(url);
		// Both timeouts are given in milliseconds: 5 seconds each.
		httpClient.getParams().setIntParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 5000); // 连接超时
		httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
				5000);// 读取超时
		// Exceptions are only printed, leaving httpResponse null so the next block is skipped.
		try {
			httpResponse = httpClient.execute(getMethod);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The status code is not checked. The body of any response that arrives is returned.
		if (httpResponse != null) {
			try {
				inputStream = httpResponse.getEntity().getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return inputStream;
	}

	/**
	 * XmlPullParser解析XML
	 * 
	 * @param inputStream
	 * @return List<NewAppInfo>
	 */
	public List<NewAppInfo> getNewAppInfos(InputStream inputStream)
			throws XmlPullParserException, IOException {
		List<NewAppInfo> newAppInfos = new ArrayList<NewAppInfo>();
		NewAppInfo newAppInfo = null;
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(inputStream, "UTF-8");
		int eventType = pullParser.getEventType();
		// A pull loop: each pass handles the current event, then next() advances until the end of
		// the document.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				String tagName = pullParser.getName();
				// An app start tag opens a new record. Child tags seen while no record is open
				// fail the null check below and are skipped.
				if ("app".equals(tagName)) {
					newAppInfo = new NewAppInfo();
				}
				if (newAppInfo != null) {
					if ("appName".equals(tagName)) {
						// nextText() moves the parser onto the child's end tag, so the next() at
						// the loop's end moves past it. <appName>X</appName> inside an app sets
						// the name to X.
						newAppInfo.setAppName(pullParser.nextText());
					}
					if ("appVersion".equals(tagName)) {
						newAppInfo.setAppVersion(pullParser.nextText());
					}
					if ("appVersionCode".equals(tagName)) {
						newAppInfo.setAppVersionCode(pullParser.nextText());
					}
					if ("appUrl".equals(tagName)) {
						newAppInfo.setAppUrl(pullParser.nextText());
					}
					if ("appComment".equals(tagName)) {
						newAppInfo.setAppComment(pullParser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("app".equals(pullParser.getName())) {
					// The record is added when its app element closes. Resetting it to null stops
					// later stray children from writing into it.
					newAppInfos.add(newAppInfo);
					newAppInfo = null;
				}
				break;
			}
			eventType = pullParser.next();
		}
		return newAppInfos;
	}

}
