/*
 * Holds the five values passed to the constructor: the id of the user a piece of print info comes
 * from, the uid of that print info, a notification uid, and the notification's title and content,
 * each with a getter and a setter. Nothing is validated, so zero ids and null strings are kept as
 * given.
 */
package com.torvovan.mo;

public class FinishCrossStorePrintInfoDto {

	/***
	 * 打印来源信息所属的用户ID
	 */
	private int printInfoFromUserId;
	private long printInfoUid;
	private long notificationUid;
	private String notificationTitle;
	private String notificationContent;

	/**
	 * Assigns each argument to its field in the same order; the three ids are primitives and
	 * cannot be null, unlike title and content.
	 */
	public FinishCrossStorePrintInfoDto(int printInfoFromUserId, long printInfoUid, long notificationUid, String notificationTitle, String notificationContent) {
		this.printInfoFromUserId = printInfoFromUserId;
		this.printInfoUid = printInfoUid;
		this.notificationUid = notificationUid;
		this.notificationTitle = notificationTitle;
		this.notificationContent = notificationContent;
	}

	public String getNotificationContent() {
		return notificationContent;
	}

	public String getNotificationTitle() {
		return notificationTitle;
	}

	public long getNotificationUid() {
		return notificationUid;
	}

	public int getPrintInfoFromUserId() {
		return printInfoFromUserId;
	}

	public long getPrintInfoUid() {
		return printInfoUid;
	}

	public void setNotificationContent(String notificationContent) {
		this.notificationContent = notificationContent;
	}

	public void setNotificationTitle(String notificationTitle) {
		this.notificationTitle = notificationTitle;
	}

	public void setNotificationUid(long notificationUid) {
		this.notificationUid = notificationUid;
	}

	public void setPrintInfoFromUserId(int printInfoFromUserId) {
		this.printInfoFromUserId = printInfoFromUserId;
	}

	public void setPrintInfoUid(long printInfoUid) {
		this.printInfoUid = printInfoUid;
	}

}
