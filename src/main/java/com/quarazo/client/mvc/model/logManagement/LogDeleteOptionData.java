package com.quarazo.client.mvc.model.logManagement;

/**
 * What the user chose on the log screen: delete every log, or the logs between a start and an
 * end date (formatted by LogManagementProfilePanel).
 */
public class LogDeleteOptionData {

	private boolean deleteall = false;

	private String startDate = null;

	private String endDate = null;

	public boolean isDeleteall() {
		return deleteall;
	}

	public void setDeleteall(boolean deleteall) {
		this.deleteall = deleteall;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
