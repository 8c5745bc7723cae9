/*
 * Payment request body for one goods item. It carries the buyer's user id and phone, the building,
 * the goods sample, the quantity and the points to spend, each with a plain getter and setter.
 */
package com.lorlemex.rentalhouse.bean.req;

/**
 * 微信支付
 */
public class WXPayReq {

    private String userId;// ID
    private String cellphone;// 手机号
    private String buildingId;// ID
    private String goodsSampleId;
    /**
     * Both counts are primitive ints, so an unset quantity or usePoint is sent as 0, not null;
     * nothing here checks one against the other.
     */
    private int quantity;
    private int usePoint;

    public String getBuildingId() {
        return buildingId;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getGoodsSampleId() {
        return goodsSampleId;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getUsePoint() {
        return usePoint;
    }

    public String getUserId() {
        return userId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setGoodsSampleId(String goodsSampleId) {
        this.goodsSampleId = goodsSampleId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setUsePoint(int usePoint) {
        this.usePoint = usePoint;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
