/*
 * Batch payment request bean holding user, phone, building, goods and goods sample ids plus a
 * quantity field. It has plain getters and setters and a toString that lists every field.
 */
package com.lorlemex.rentalhouse.bean.req;

/**
 * 批量支付
 * userId    用户id
 * cellphone    手机号
 * buildingId    建筑id
 * goodsId    商品id
 * goodsSampleId    商品款式id
 */
public class WeChatAlipayTradesBatchBean {

    private String userId;
    private String cellphone;
    private String buildingId;
    private String goodsId;
    private String goodsSampleId;
    private int quantity;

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

    public int getQuantity() {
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

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // The text starts with the fixed label AlipayTradesBatchBean and prints quantity before
        // goodsSampleId. Each String id is wrapped in single quotes, quantity is printed as a
        // number, and a null field prints as null.
        return "AlipayTradesBatchBean{" +
                "userId='" + userId + '\'' +
                ", cellphone='" + cellphone + '\'' +
                ", buildingId='" + buildingId + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", quantity=" + quantity +
                ", goodsSampleId='" + goodsSampleId + '\'' +
                '}';
    }
}
