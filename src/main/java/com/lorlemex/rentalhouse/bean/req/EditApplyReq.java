/*
 * Holds a request to edit an existing application, named by applyId: room, name, cellphone, access
 * and lease dates, bind type and validity days. It carries the same fields as CreateApplyReq
 * except the building id and name, and stores every value as given with no checks.
 */
package com.lorlemex.rentalhouse.bean.req;

public class EditApplyReq {

    /**
     * Identifies the application being edited; it stays null unless setApplyId is called.
     */
    private String applyId;
    private String roomId;
    private String cellphone;
    private String name;
    private String accessStartDate;
    private String accessEndDate;
    private String leaseStartDate;
    private String leaseEndDate;
    /**
     * Same default of 3 as CreateApplyReq, so an edit that never calls setBindType still sends 3.
     */
    private int bindType = 3;
    /**
     * Primitive int, so it reads 0 until setValidityDay is called.
     */
    private int validityDay;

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
