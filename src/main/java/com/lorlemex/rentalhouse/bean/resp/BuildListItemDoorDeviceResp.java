/*
 * Holds one device entry in a building's device list, with id, name, online status and remaining
 * open count, all kept as strings and passed through plain accessors.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class BuildListItemDoorDeviceResp {
	private String deviceId;
	private String deviceName;
	private String deviceOnlineStatus;
	/**
	 * remainOpenCount is a String here, while BuildListItemResp keeps its own remainOpenCount as
	 * an Integer, so numeric use of this one needs parsing.
	 */
	private String remainOpenCount;

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceOnlineStatus() {
		return deviceOnlineStatus;
	}

	public String getRemainOpenCount() {
		return remainOpenCount;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceOnlineStatus(String deviceOnlineStatus) {
		this.deviceOnlineStatus = deviceOnlineStatus;
	}

	public void setRemainOpenCount(String remainOpenCount) {
		this.remainOpenCount = remainOpenCount;
	}
}
