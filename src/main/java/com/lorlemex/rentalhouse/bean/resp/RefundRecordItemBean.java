/*
 * Row of a refund record list: links a refund order to its original order and order detail, the
 * building, the refunding user and the audit outcome. As in RefundDetailResp, every number is
 * boxed and may be null. Here refundPrice is a Float rather than a Double, and the class adds
 * order, building-code, refund-type and user fields. Getters and setters pass values through
 * unchanged.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class RefundRecordItemBean {
    // auditOpinion : 审核意见
    private String auditOpinion;
    // auditTime : 审核时间
    private Long auditTime;
    /**
     * bindType, like refundType and status, is an Integer stored as given; the class defines no
     * constants for its values.
     */
    private Integer bindType;
    private String buildingCode;
    private String buildingId;
    // buildingName : 小区名称
    private String buildingName;
    // cancelTime : 取消时间
    private Long cancelTime;
    /**
     * createTime is a Long like the other time fields; unboxing it when null throws
     * NullPointerException.
     */
    private Long createTime;
    private String id;
    private String name;
    /**
     * Only an id for the order detail line; the detail itself is not part of this bean.
     */
    private String orderDetailId;
    // orderId : 订单id
    private String orderId;
    // orderSn : 订单编号
    private String orderSn;
    // refundDescription : 备注
    private String refundDescription;
    // refundOrderId : 退款订单id
    private String refundOrderId;
    // refundOrderSn : 退款订单号
    private String refundOrderSn;
    // refundPrice : 退款金额
    private Float refundPrice;
    // refundQuantity : 退款数量
    private Integer refundQuantity;
    // refundReason : 退款理由
    private String refundReason;
    // refundTime : 退款时间
    private Long refundTime;
    // refundType : 退款类型
    private Integer refundType;
    // refundUserId : 退款用户id
    private String refundUserId;
    // remainingQuantity : 剩余数量
    private Integer remainingQuantity;
    // status : 状态
    private Integer status;
    // userId : 用户id
    private String userId;

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public Long getAuditTime() {
        return auditTime;
    }

    public Integer getBindType() {
        return bindType;
    }

    public String getBuildingCode() {
        return buildingCode;
    }

    public String getBuildingId() {
        return buildingId;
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

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getRefundDescription() {
        return refundDescription;
    }

    public String getRefundOrderId() {
        return refundOrderId;
    }

    public String getRefundOrderSn() {
        return refundOrderSn;
    }

    /**
     * Float holds about seven significant digits, so a price such as 123456.78 comes back as
     * 123456.78125 when widened to double.
     */
    public Float getRefundPrice() {
        return refundPrice;
    }

    /**
     * May be null; compare quantities only after unboxing behind a null check.
     */
    public Integer getRefundQuantity() {
        return refundQuantity;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public Long getRefundTime() {
        return refundTime;
    }

    public Integer getRefundType() {
        return refundType;
    }

    public String getRefundUserId() {
        return refundUserId;
    }

    public Integer getRemainingQuantity() {
        return remainingQuantity;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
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

    public void setBuildingCode(String buildingCode) {
        this.buildingCode = buildingCode;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setRefundDescription(String refundDescription) {
        this.refundDescription = refundDescription;
    }

    public void setRefundOrderId(String refundOrderId) {
        this.refundOrderId = refundOrderId;
    }

    public void setRefundOrderSn(String refundOrderSn) {
        this.refundOrderSn = refundOrderSn;
    }

    /**
     * Stores the reference as given, including null; no rounding or sign check is applied.
     */
    public void setRefundPrice(Float refundPrice) {
        this.refundPrice = refundPrice;
    }

    public void setRefundQuantity(Integer refundQuantity) {
        this.refundQuantity = refundQuantity;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    /**
     * Stored as a raw Long; unlike the time getters of the question classes, nothing here converts
     * it to display text.
     */
    public void setRefundTime(Long refundTime) {
        this.refundTime = refundTime;
    }

    /**
     * Any Integer is accepted; refundType is not checked against status or bindType.
     */
    public void setRefundType(Integer refundType) {
        this.refundType = refundType;
    }

    public void setRefundUserId(String refundUserId) {
        this.refundUserId = refundUserId;
    }

    /**
     * Nothing ties remainingQuantity to refundQuantity; each is set independently.
     */
    public void setRemainingQuantity(Integer remainingQuantity) {
        this.remainingQuantity = remainingQuantity;
    }

    /**
     * Status is kept boxed; compare it with equals, since == between two Integer objects outside
     * the cached range compares identity.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * userId and refundUserId are separate fields and may differ; neither setter reads the other.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
