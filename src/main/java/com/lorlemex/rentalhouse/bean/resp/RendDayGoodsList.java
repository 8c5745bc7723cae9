/*
 * Holds one goods entry of a RendDayListResq goodsList as plain fields with getters and setters
 * and no other logic. All numeric fields are boxed, so price, quantity and validTimeEnd read null
 * rather than zero when absent.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class RendDayGoodsList {

    private String description;
    private String goodsId;
    private String goodsName;
    private String goodsSampleId;
    /**
     * Double, so unboxing into a double or doing arithmetic on a null price throws
     * NullPointerException; check for null first.
     */
    private Double price;
    private Integer quantity;
    private Long validTimeEnd;

    public String getDescription() {
        return description;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSampleId() {
        return goodsSampleId;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Long getValidTimeEnd() {
        return validTimeEnd;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsSampleId(String goodsSampleId) {
        this.goodsSampleId = goodsSampleId;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setValidTimeEnd(Long validTimeEnd) {
        this.validTimeEnd = validTimeEnd;
    }
}
