/*
 * Holds building and room names, realName, two start/end time pairs and a list of RendDayGoodsList
 * entries as plain fields with getters and setters and no other logic.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.List;

public class RendDayListResq {

    private String buildingName;
    /**
     * Unlike the list getters in the other beans of this package, getGoodsList does not create an
     * empty list, so it returns null until setGoodsList is called and callers must check before
     * iterating.
     */
    private List<RendDayGoodsList> goodsList;
    /**
     * paidStartTime/paidEndTime and validStartTime/validEndTime are independent boxed pairs;
     * nothing here checks that a start precedes its end, and any of the four may be null.
     */
    private Long paidEndTime;
    private Long paidStartTime;
    private String realName;
    private String roomName;
    private Long validEndTime;
    private Long validStartTime;

    public String getBuildingName() {
        return buildingName;
    }

    public List<RendDayGoodsList> getGoodsList() {
        return goodsList;
    }

    public Long getPaidEndTime() {
        return paidEndTime;
    }

    public Long getPaidStartTime() {
        return paidStartTime;
    }

    public String getRealName() {
        return realName;
    }

    public String getRoomName() {
        return roomName;
    }

    public Long getValidEndTime() {
        return validEndTime;
    }

    public Long getValidStartTime() {
        return validStartTime;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setGoodsList(List<RendDayGoodsList> goodsList) {
        this.goodsList = goodsList;
    }

    public void setPaidEndTime(Long paidEndTime) {
        this.paidEndTime = paidEndTime;
    }

    public void setPaidStartTime(Long paidStartTime) {
        this.paidStartTime = paidStartTime;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setValidEndTime(Long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public void setValidStartTime(Long validStartTime) {
        this.validStartTime = validStartTime;
    }

}
