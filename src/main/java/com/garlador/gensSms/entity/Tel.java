/*
 * Holds one saved phone entry: database id, name, optional comment and area code, number, and a
 * timestamp in epoch milliseconds. Constructors without an id leave it at 0 and stamp the current
 * time. Constructors with an id take the given date. A checked flag, which starts false, carries
 * list selection for TelsAdapter.
 */
package com.garlador.gensSms.entity;

public class Tel {
	private int _id;
	private String name;
	private String comment;
	private String areaCode;
	private String phoneNo;
	private long _date;

	public Tel(int _id, String name, String comment, String areaCode,
			String phoneNo, long date) {
		this._id = _id;
		this.name = name;
		this.comment = comment;
		this.areaCode = areaCode;
		this.phoneNo = phoneNo;
		this._date = date;
	}

	/**
	 * comment and areaCode stay null here. TelsAdapter then hides the comment line and shows no
	 * area code.
	 */
	public Tel(int _id, String name, String phoneNo, long date) {
		this._id = _id;
		this.name = name;
		this.phoneNo = phoneNo;
		this._date = date;
	}

	public Tel(String name, String phoneNo) {
		this.name = name;
		this.phoneNo = phoneNo;
		this._date = System.currentTimeMillis();
	}
	public Tel(String name, String comment, String areaCode,
			String phoneNo) {
		this.name = name;
		this.comment = comment;
		this.areaCode = areaCode;
		this.phoneNo = phoneNo;
		this._date = System.currentTimeMillis();
	}

	/**
	 * No constructor sets checked, so every instance starts unchecked. TelsAdapter sets and reads
	 * it through getChecked and setChecked.
	 */
	private Boolean checked = false;

	public int getId() {
		return _id;
	}

	public void setId(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public long getDate() {
		return _date;
	}

	public void setDate(long date) {
		this._date = date;
	}

	public Boolean getChecked() {
		return checked;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}

}
