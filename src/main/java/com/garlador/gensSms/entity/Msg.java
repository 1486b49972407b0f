/*
 * Immutable record of one SMS log row; the shorter constructors set _id to 0 and, when no time is
 * given, use the current time in milliseconds.
 */
package com.garlador.gensSms.entity;

/**
 * 短信日志
 */
public class Msg {
	private int _id;
	private String phoneNo;
	private String content;
	/**
	 * 0:发送中, 1:发送成功, 2:发送失败, -1:收到
	 */
	private int status;
	/**
	 * 毫秒
	 */
	private long date;

	public Msg(int _id, String phoneNo, String content, int status, long date) {
		this._id = _id;
		this.phoneNo = phoneNo;
		this.content = content;
		this.status = status;
		this.date = date;
	}

	public Msg(String phoneNo, String content, int status, long date) {
		this(0, phoneNo, content, status, date);
	}

	public Msg(String phoneNo, String content, int status) {
		// Rows added within one millisecond share a date; the tests sleep 2 ms between inserts to
		// keep them apart.
		this(phoneNo, content, status, System.currentTimeMillis());
	}

	public int get_id() {
		return _id;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getContent() {
		return content;
	}

	public int getStatus() {
		return status;
	}

	public long getDate() {
		return date;
	}

}
