/*
 * Detail record of one refund: audit opinion and time, refund order ids, price, quantities, reason
 * and status. All numeric fields are boxed types, so any field the source left out stays null
 * rather than zero. The getters hand back those nulls unchanged.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class RefundDetailResp {

    private String auditOpinion;
    /**
     * The four time fields are Long and the class never formats them; assigning a null one to a
     * long unboxes it and throws NullPointerException.
     */
    private Long auditTime;
    private Integer bindType;
    private String buildingName;
    private Long cancelTime;
    private Long createTime;
    private String creatorName;
    private String id;
    private String name;
    private String refundOrderId;
    private String refundOrderSn;
    /**
     * Double here, while RefundRecordItemBean keeps its refundPrice as Float, so copying between
     * the two needs an explicit conversion.
     */
    private Double refundPrice;
    /**
     * refundQuantity and remainingQuantity are independent; nothing here checks that they add up
     * to any total or stay non-negative.
     */
    private Integer refundQuantity;
    private String refundReason;
    private Long refundTime;
    private Integer remainingQuantity;
    /**
     * Integer status is stored as given; comparing it with == against another Integer compares
     * references, so use equals or unbox after a null check.
     */
    private Integer status;

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public Long getAuditTime() {
        return auditTime;
    }

    public Integer getBindType() {
        return bindType;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public Long getCancelTime() {
        return cancelTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRefundOrderId() {
        return refundOrderId;
    }

    public String getRefundOrderSn() {
        return refundOrderSn;
    }

    public Double getRefundPrice() {
        return refundPrice;
    }

    public Integer getRefundQuantity() {
        return refundQuantity;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public Long getRefundTime() {
        return refundTime;
    }

    public Integer getRemainingQuantity() {
        return remainingQuantity;
    }

    /**
     * May return null; guard before switching on it, since switching on a null Integer throws
     * NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public void setAuditTime(Long auditTime) {
        this.auditTime = auditTime;
    }

    public void setBindType(Integer bindType) {
        this.bindType = bindType;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setCancelTime(Long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefundOrderId(String refundOrderId) {
        this.refundOrderId = refundOrderId;
    }

    public void setRefundOrderSn(String refundOrderSn) {
        this.refundOrderSn = refundOrderSn;
    }

    public void setRefundPrice(Double refundPrice) {
        this.refundPrice = refundPrice;
    }

    public void setRefundQuantity(Integer refundQuantity) {
        this.refundQuantity = refundQuantity;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public void setRefundTime(Long refundTime) {
        this.refundTime = refundTime;
    }

    public void setRemainingQuantity(Integer remainingQuantity) {
        this.remainingQuantity = remainingQuantity;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
