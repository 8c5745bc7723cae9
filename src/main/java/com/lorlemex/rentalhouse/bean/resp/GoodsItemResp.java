/*
 * Holds one goods entry: description, goods and sample ids, unit price, quantity and an
 * end-of-validity value, passed through plain accessors.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class GoodsItemResp {
  private String description;
  private String goodsId;
  private String goodsSampleId;
  /**
   * price is a float, which cannot hold most decimal amounts exactly, so sums of prices can drift
   * by small fractions.
   */
  private float price;
  private int quantity;
  /**
   * validTimeEnd is a primitive long and reads 0 when never set.
   */
  private long validTimeEnd;

  public String getDescription() {
    return description;
  }

  public String getGoodsId() {
    return goodsId;
  }

  public String getGoodsSampleId() {
    return goodsSampleId;
  }

  public float getPrice() {
    return price;
  }

  public int getQuantity() {
    return quantity;
  }

  public long getValidTimeEnd() {
    return validTimeEnd;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setGoodsId(String goodsId) {
    this.goodsId = goodsId;
  }

  public void setGoodsSampleId(String goodsSampleId) {
    this.goodsSampleId = goodsSampleId;
  }

  public void setPrice(float price) {
    this.price = price;
  }

  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }

  public void setValidTimeEnd(long validTimeEnd) {
    this.validTimeEnd = validTimeEnd;
  }
}
