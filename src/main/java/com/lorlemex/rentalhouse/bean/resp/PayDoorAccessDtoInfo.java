/*
 * One paid door-access entry, as nested inside PayDoorAccessDtoResp: building id, phone number,
 * goods and goods sample ids, a quantity and the user id.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class PayDoorAccessDtoInfo {

    private String buildingId;
    private String cellphone;
    private String goodsId;
    private String goodsSampleId;
    /**
     * quantity is a boxed Integer, so it stays null when absent, and unboxing it for arithmetic
     * throws NullPointerException; check for null first.
     */
    private Integer quantity;
    private String userId;

    /**
     * The getters return the raw stored strings with no null defaults.
     */
    public String getBuildingId() {
        return buildingId;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsSampleId() {
        return goodsSampleId;
    }

    public Integer getQuantity() {
        return quantity;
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

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsSampleId(String goodsSampleId) {
        this.goodsSampleId = goodsSampleId;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
