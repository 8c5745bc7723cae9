/*
 * Holds one row of a refund listing as plain fields with getters and setters; the only logic is
 * that getChildList never returns null. Rows can nest: childList holds further
 * RefundRentalListItemBean objects, so a row may carry sub-rows of the same shape, each with its
 * own childList. Prices are boxed Float and times boxed Long, so they read null when never set,
 * while the int counts and codes read 0.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class RefundRentalListItemBean  {
    /**
     * Boxed, so it is null when never set; unboxing it into a float before a null check throws
     * NullPointerException.
     */
    private Float goodsPrice;
    private String name;
    private Float payPrice;
    private Float discountPrice;
    private String orderSn;
    private int quantity;
    /**
     * Boxed Long, like validStartTime and payTime, so an absent time reads null and is not
     * confused with zero.
     */
    private Long validEndTime;
    private String userId;
    private String idCardNum;
    private int freeQuantity;
    private Long validStartTime;
    private String id;
    private String noRefundReason;

    private String estateId;
    private String payUserName;
    /**
     * remainingMonth, refundMonth and refundAbleMonth are separate primitive ints; nothing here
     * derives one from another or checks that they agree, and each reads 0 when unset.
     */
    private int remainingMonth;
    // 是否是代付 0：否  1：是
    private int payForOther;
    // 代付人用户id
    private String payUserId;

    private String goodsName;
    private int refundMonth;
    private String estateFullName;
    /**
     * refundStatus is a String, unlike the int codes payType and payForOther, so comparisons
     * against it need equals rather than ==.
     */
    private String refundStatus;

    /**
     * Creates and stores an empty list on the first call while the field is null, so callers can
     * iterate or add without a null check; the list returned is the stored field itself, so adding
     * to it changes this row's children.
     */
    public ArrayList<RefundRentalListItemBean> getChildList() {
        if (childList == null) {
            childList = new ArrayList<>();
        }
        return childList;
    }

    /**
     * Stores the given reference as is; null is accepted, and the next getChildList call replaces
     * it with a fresh empty list.
     */
    public void setChildList(ArrayList<RefundRentalListItemBean> childList) {
        this.childList = childList;
    }

    /**
     * Declared after the methods that use it, which Java allows for fields; it stays null until
     * getChildList or setChildList assigns it.
     */
    private ArrayList<RefundRentalListItemBean> childList;

    private int refundAbleMonth;

    private String cellphone;

    private String orderId;

    private Long payTime;

    /**
     * Raw int code with no constants defined in this class; it reads 0 when never set.
     */
    private int payType;

    private int totalQuantity;

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public int getRefundAbleMonth() {
        return refundAbleMonth;
    }

    public void setRefundAbleMonth(int refundAbleMonth) {
        this.refundAbleMonth = refundAbleMonth;
    }

    public int getRefundMonth() {
        return refundMonth;
    }

    public void setRefundMonth(int refundMonth) {
        this.refundMonth = refundMonth;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getEstateFullName() {
        return estateFullName;
    }

    public void setEstateFullName(String estateFullName) {
        this.estateFullName = estateFullName;
    }

    public Float getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(Float goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRemainingMonth() {
        return remainingMonth;
    }

    public void setRemainingMonth(int remainingMonth) {
        this.remainingMonth = remainingMonth;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the raw 0/1 code from the field comment, not a boolean, so callers compare it
     * against 1 themselves.
     */
    public int getPayForOther() {
        return payForOther;
    }

    public void setPayForOther(int payForOther) {
        this.payForOther = payForOther;
    }

    public String getPayUserId() {
        return payUserId;
    }

    public void setPayUserId(String payUserId) {
        this.payUserId = payUserId;
    }

    public Long getPayTime() {
        return payTime;
    }

    public void setPayTime(Long payTime) {
        this.payTime = payTime;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public int getFreeQuantity() {
        return freeQuantity;
    }

    public void setFreeQuantity(int freeQuantity) {
        this.freeQuantity = freeQuantity;
    }

    public Long getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(Long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public Long getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(Long validStartTime) {
        this.validStartTime = validStartTime;
    }

    public Float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getEstateId() {
        return estateId;
    }

    public void setEstateId(String estateId) {
        this.estateId = estateId;
    }

    public String getPayUserName() {
        return payUserName;
    }

    public void setPayUserName(String payUserName) {
        this.payUserName = payUserName;
    }

    public String getNoRefundReason() {
        return noRefundReason;
    }

    public void setNoRefundReason(String noRefundReason) {
        this.noRefundReason = noRefundReason;
    }

    public Float getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(Float payPrice) {
        this.payPrice = payPrice;
    }
}
