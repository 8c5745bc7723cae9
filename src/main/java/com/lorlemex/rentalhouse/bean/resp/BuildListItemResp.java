/*
 * Holds one building entry: its id, names, height, rental count, lease type, use status, app user
 * count and the list of device entries for it. Data goes in through setters and comes out through
 * getters; only getDevices does more, creating an empty list in place of null so callers can
 * always iterate.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class BuildListItemResp {
	private int appUserCount;
	private String buildingHigh;
	private String buildingId;
	private String buildingNames;
	private String deviceId;
	private ArrayList<BuildListItemDoorDeviceResp> devices;

	/**
	 * leaseType, remainOpenCount and useStatus are boxed and may be null; unboxing one, for
	 * example in if (getUseStatus()), throws NullPointerException when it is unset.
	 */
	private Integer leaseType;
	private String numberOfRental;
	private Integer remainOpenCount;
	private Boolean useStatus;

	public int getAppUserCount() {
		return appUserCount;
	}

	public String getBuildingHigh() {
		return buildingHigh;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public String getBuildingNames() {
		return buildingNames;
	}

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * On the first call with devices null, stores a new empty list and returns it; later calls
	 * return that same instance, so items a caller adds become part of this object.
	 * setDevices(null) restores the null state until the next call here.
	 */
	public ArrayList<BuildListItemDoorDeviceResp> getDevices() {
		if (devices == null) {
			devices = new ArrayList<>();
		}
		return devices;
	}

	public Integer getLeaseType() {
		return leaseType;
	}

	public String getNumberOfRental() {
		return numberOfRental;
	}

	public Integer getRemainOpenCount() {
		return remainOpenCount;
	}

	public Boolean getUseStatus() {
		return useStatus;
	}

	public void setAppUserCount(int appUserCount) {
		this.appUserCount = appUserCount;
	}

	public void setBuildingHigh(String buildingHigh) {
		this.buildingHigh = buildingHigh;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public void setBuildingNames(String buildingNames) {
		this.buildingNames = buildingNames;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDevices(ArrayList<BuildListItemDoorDeviceResp> devices) {
		this.devices = devices;
	}

	public void setLeaseType(Integer leaseType) {
		this.leaseType = leaseType;
	}

	public void setNumberOfRental(String numberOfRental) {
		this.numberOfRental = numberOfRental;
	}

	public void setRemainOpenCount(Integer remainOpenCount) {
		this.remainOpenCount = remainOpenCount;
	}

	public void setUseStatus(Boolean useStatus) {
		this.useStatus = useStatus;
	}
}
