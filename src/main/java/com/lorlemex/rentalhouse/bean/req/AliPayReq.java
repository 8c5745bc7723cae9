/*
 * Holds the fields of a payment request for goods: building, goods sample, user, points to use,
 * quantity and a cellphone number. Each field is a plain get/set pair with no checks, and nothing
 * ties quantity or points to the goods chosen.
 */
package com.lorlemex.rentalhouse.bean.req;

public class AliPayReq {

    private String buildingId;

    private String goodsSampleId;

    private String userId;

    /**
     * usePoint and quantity are primitive ints, so a request that never sets them reads 0 rather
     * than null.
     */
    private int usePoint;

    private int quantity;

    private String cellphone;
    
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
