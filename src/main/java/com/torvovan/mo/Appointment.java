/*
 * Holds an appointment's long uid and its begin date-time as an unparsed string, each with a plain
 * getter and setter.
 */
package com.torvovan.mo;

/**
 * 预约时间实体类
 */
public class Appointment {

	private long uid;
	private String beginDateTime;

	public Appointment(long uid, String beginDateTime) {
		this.uid = uid;
		this.beginDateTime = beginDateTime;
	}

	public String getBeginDateTime() {
		return beginDateTime;
	}

	public long getUid() {
		return uid;
	}

	public void setBeginDateTime(String beginDateTime) {
		this.beginDateTime = beginDateTime;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

}
