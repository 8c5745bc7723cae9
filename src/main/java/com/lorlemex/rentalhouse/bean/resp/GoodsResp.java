/*
 * Holds a goods listing for one person and room: available and deductible points, a deduction
 * amount, the goods entries, paid and remaining counts, and paid and valid time ranges. Everything
 * passes through plain accessors except getGoodsList, which swaps a null list for a stored empty
 * one. Counts and times are kept as strings, so any arithmetic or date comparison needs the caller
 * to parse them first.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class GoodsResp {
  private int availablePoint;// 可用积分
  private String buildingName;
  /**
   * deductionMoney is an int that reads 0 when unset, while deductionPoint is a boxed Integer that
   * reads null, so code that treats both alike must null-check deductionPoint before unboxing.
   */
  private int deductionMoney;// 抵扣金额
  private Integer deductionPoint;
  private ArrayList<GoodsItemResp> goodsList;
  private String paidCount;
  private String paidEndTime;
  private String paidStartTime;
  private String realName;
  private String remainCount;
  private String roomName;
  private String validEndTime;
  private String validStartTime;

  public int getAvailablePoint() {
    return availablePoint;
  }

  public String getBuildingName() {
    return buildingName;
  }

  public int getDeductionMoney() {
    return deductionMoney;
  }

  public Integer getDeductionPoint() {
    return deductionPoint;
  }

  /**
   * The first call with goodsList null stores and returns a new empty list, and every later call
   * returns that same list, so callers can iterate without a null check and items they add stay on
   * this object.
   */
  public ArrayList<GoodsItemResp> getGoodsList() {
    if (goodsList == null) {
      goodsList = new ArrayList<>();
    }
    return goodsList;
  }

  public String getPaidCount() {
    return paidCount;
  }

  public String getPaidEndTime() {
    return paidEndTime;
  }

  public String getPaidStartTime() {
    return paidStartTime;
  }

  public String getRealName() {
    return realName;
  }

  public String getRemainCount() {
    return remainCount;
  }

  public String getRoomName() {
    return roomName;
  }

  public String getValidEndTime() {
    return validEndTime;
  }

  public String getValidStartTime() {
    return validStartTime;
  }

  public void setAvailablePoint(int availablePoint) {
    this.availablePoint = availablePoint;
  }

  public void setBuildingName(String buildingName) {
    this.buildingName = buildingName;
  }

  public void setDeductionMoney(int deductionMoney) {
    this.deductionMoney = deductionMoney;
  }

  public void setDeductionPoint(Integer deductionPoint) {
    this.deductionPoint = deductionPoint;
  }

  public void setGoodsList(ArrayList<GoodsItemResp> goodsList) {
    this.goodsList = goodsList;
  }

  public void setPaidCount(String paidCount) {
    this.paidCount = paidCount;
  }

  public void setPaidEndTime(String paidEndTime) {
    this.paidEndTime = paidEndTime;
  }

  public void setPaidStartTime(String paidStartTime) {
    this.paidStartTime = paidStartTime;
  }

  public void setRealName(String realName) {
    this.realName = realName;
  }

  public void setRemainCount(String remainCount) {
    this.remainCount = remainCount;
  }

  public void setRoomName(String roomName) {
    this.roomName = roomName;
  }

  public void setValidEndTime(String validEndTime) {
    this.validEndTime = validEndTime;
  }

  public void setValidStartTime(String validStartTime) {
    this.validStartTime = validStartTime;
  }
}
