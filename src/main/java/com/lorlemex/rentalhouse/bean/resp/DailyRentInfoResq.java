/*
 * Holds one daily-rent record: building id and name, user id, the paid start and end dates as
 * strings, and a validity status, passed through plain accessors with no parsing or checks.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class DailyRentInfoResq {

    private String buildingId;
    private String buildingName;
    /**
     * The paid dates stay as raw strings; nothing here checks that either is present or that the
     * start comes before the end.
     */
    private String paidEndDate;
    private String paidStartDate;
    private String userId;
    /**
     * validityStatus is a boxed Integer and reads null when unset, so compare it with equals or
     * check for null before unboxing.
     */
    private Integer validityStatus;

    public String getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getPaidEndDate() {
        return paidEndDate;
    }

    public String getPaidStartDate() {
        return paidStartDate;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getValidityStatus() {
        return validityStatus;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setPaidEndDate(String paidEndDate) {
        this.paidEndDate = paidEndDate;
    }

    public void setPaidStartDate(String paidStartDate) {
        this.paidStartDate = paidStartDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValidityStatus(Integer validityStatus) {
        this.validityStatus = validityStatus;
    }
}
