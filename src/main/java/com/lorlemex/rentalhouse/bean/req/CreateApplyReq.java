/*
 * Holds a request to create an application for a room in a building: applicant name and cellphone,
 * access and lease start and end dates, bind type, validity days and an application id. Values are
 * stored exactly as given; dates are strings, and nothing checks their format or that a start
 * comes before its end.
 */
package com.lorlemex.rentalhouse.bean.req;

public class CreateApplyReq {

    private String roomId;
    private String buildingId;
    private String buildingName;
    private String cellphone;
    private String name;
    /**
     * The access range and the lease range are separate string pairs; nothing here ties one to the
     * other.
     */
    private String accessStartDate;
    private String accessEndDate;
    private String leaseStartDate;
    private String leaseEndDate;
    /**
     * Starts at 3 rather than 0, so a request that never calls setBindType still carries 3;
     * EditApplyReq and EnrollCreateApplyReq use the same default.
     */
    private int bindType = 3;
    /**
     * Primitive int, so it reads 0 until setValidityDay is called.
     */
    private int validityDay;
    /**
     * Stays null unless setApplyId is called, while every other String field here is also null
     * until set.
     */
    private String applyId;

    public String getAccessEndDate() {
        return accessEndDate;
    }

    public String getAccessStartDate() {
        return accessStartDate;
    }

    public String getApplyId() {
        return applyId;
    }

    public int getBindType() {
        return bindType;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getLeaseEndDate() {
        return leaseEndDate;
    }

    public String getLeaseStartDate() {
        return leaseStartDate;
    }

    public String getName() {
        return name;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getValidityDay() {
        return validityDay;
    }

    public void setAccessEndDate(String accessEndDate) {
        this.accessEndDate = accessEndDate;
    }

    public void setAccessStartDate(String accessStartDate) {
        this.accessStartDate = accessStartDate;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setLeaseEndDate(String leaseEndDate) {
        this.leaseEndDate = leaseEndDate;
    }

    public void setLeaseStartDate(String leaseStartDate) {
        this.leaseStartDate = leaseStartDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setValidityDay(int validityDay) {
        this.validityDay = validityDay;
    }
}
