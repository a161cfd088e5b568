/*
 * Log record holding a message, a response, an integer handle result, a generated uid and a
 * creation timestamp string, serializable as one unit.
 */
package com.torvovan.mo;

import app.util.DateUtil;
import app.util.NumberUtil;

import java.io.Serializable;

/**
 * 日志
 * 
 */
public class SdkLog implements Serializable {
	public SdkLog() {

	}


	/**
	 * Stamps a uid from NumberUtil.generateId and the current time; response stays null and
	 * handleResult stays 0 until set.
	 */
	public SdkLog(String msg) {
		this.uid = NumberUtil.generateId();
		this.dateTime = DateUtil.currentDateTime();
		this.msg = msg;
	}
	
	public String getDateTime() {
		return dateTime;
	}

	public int getHandleResult() {
		return handleResult;
	}

	public String getMsg() {
		return msg;
	}

	public String getResponse() {
		return response;
	}

	public long getUid() {
		return uid;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setHandleResult(int handleResult) {
		this.handleResult = handleResult;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	private long uid;

	private String msg;

	private String response;

	private int handleResult;

	/**
	 * DateTime
	 */
	private String dateTime;
}
