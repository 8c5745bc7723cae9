/*
 * Carries one installation order record: client identity and contact, community and address,
 * install type and description, accessory list and prices, payment state and timestamps, and order
 * and work-order serial strings. Values go in through setters and come out through getters
 * unchanged, except for two display getters: getInstallTypeStr turns a null or empty description
 * into an empty string, and getOwnerTypeStr maps ownerType 1 and 2 to labels. The class is
 * Serializable, so an instance can be written out and read back as long as serialVersionUID stays
 * the same.
 */
package com.lorlemex.rentalhouse.bean.resp;

import android.text.TextUtils;

import com.lorlemex.rentalhouse.bean.req.ApplyInstallInfoAccessory;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyInstallInfoResp implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 5121021001019899915L;

	private ArrayList<ApplyInstallInfoAccessory> accessories;
	/**
	 * Prices and timestamps are boxed Double and Long, so each can be null when absent; unboxing
	 * one in arithmetic, such as adding installPrice to accessoryPrice, throws
	 * NullPointerException, so check for null first.
	 */
	private Double accessoryPrice;
	/**
	 * accessoryType, ownerType and status are plain ints and read 0 when never set.
	 */
	private int accessoryType;
	private String address;
	private String clientCellphone;
	private String clientIdCardNum;
	private String clientName;
	private String clientUserId;

	private String communityFullName;
	private String communityId;
	private Long createTime;
	private Long dealTime;

	private String id;
	private Double installPrice;
	private String installType;
	private String installTypeDescription;
	private String orderId;

	private String orderSn;
	private int ownerType;
	private String payStatus;
	private Long payTime;
	private String payType;
	private String remark;
	private String signImageUrl;
	private int status;
	private Double totalPrice;
	private String workOrderSn;

	/**
	 * Returns the stored list itself, or null when never set, so callers must null-check before
	 * iterating.
	 */
	public ArrayList<ApplyInstallInfoAccessory> getAccessories() {
		return accessories;
	}

	public Double getAccessoryPrice() {
		return accessoryPrice;
	}

	public int getAccessoryType() {
		return accessoryType;
	}

	public String getAddress() {
		return address;
	}

	public String getClientCellphone() {
		return clientCellphone;
	}

	public String getClientIdCardNum() {
		return clientIdCardNum;
	}

	public String getClientName() {
		return clientName;
	}

	public String getClientUserId() {
		return clientUserId;
	}

	public String getCommunityFullName() {
		return communityFullName;
	}

	public String getCommunityId() {
		return communityId;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public Long getDealTime() {
		return dealTime;
	}

	public String getId() {
		return id;
	}

	public Double getInstallPrice() {
		return installPrice;
	}

	public String getInstallType() {
		return installType;
	}

	public String getInstallTypeDescription() {
		return installTypeDescription;
	}

	/**
	 * TextUtils.isEmpty is true for both null and a zero-length string, so this returns "" in
	 * either case and the description otherwise; for example null gives "", "" gives "", and a
	 * non-empty description comes back unchanged.
	 */
	public String getInstallTypeStr() {
		return TextUtils.isEmpty(getInstallTypeDescription()) ? "" : getInstallTypeDescription();
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public int getOwnerType() {
		return ownerType;
	}

	/**
	 * Maps ownerType 1 to "一手房东" (first-hand landlord) and 2 to "二手房东" (second-hand landlord); the
	 * unset default 0 or any other value gives the empty string.
	 */
	public String getOwnerTypeStr() {
		if (getOwnerType() == 1) {
			return "一手房东";
		} else if (getOwnerType() == 2) {
			return "二手房东";
		}
		return "";
	}

	public String getPayStatus() {
		return payStatus;
	}

	public Long getPayTime() {
		return payTime;
	}

	public String getPayType() {
		return payType;
	}

	public String getRemark() {
		return remark;
	}

	public String getSignImageUrl() {
		return signImageUrl;
	}

	public int getStatus() {
		return status;
	}

	public Double getTotalPrice() {
		return totalPrice;
	}

	public String getWorkOrderSn() {
		return workOrderSn;
	}

	public void setAccessories(ArrayList<ApplyInstallInfoAccessory> accessories) {
		this.accessories = accessories;
	}

	public void setAccessoryPrice(Double accessoryPrice) {
		this.accessoryPrice = accessoryPrice;
	}

	public void setAccessoryType(int accessoryType) {
		this.accessoryType = accessoryType;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setClientCellphone(String clientCellphone) {
		this.clientCellphone = clientCellphone;
	}

	public void setClientIdCardNum(String clientIdCardNum) {
		this.clientIdCardNum = clientIdCardNum;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setClientUserId(String clientUserId) {
		this.clientUserId = clientUserId;
	}

	public void setCommunityFullName(String communityFullName) {
		this.communityFullName = communityFullName;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setDealTime(Long dealTime) {
		this.dealTime = dealTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInstallPrice(Double installPrice) {
		this.installPrice = installPrice;
	}

	public void setInstallType(String installType) {
		this.installType = installType;
	}

	public void setInstallTypeDescription(String installTypeDescription) {
		this.installTypeDescription = installTypeDescription;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public void setOwnerType(int ownerType) {
		this.ownerType = ownerType;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public void setPayTime(Long payTime) {
		this.payTime = payTime;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSignImageUrl(String signImageUrl) {
		this.signImageUrl = signImageUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setWorkOrderSn(String workOrderSn) {
		this.workOrderSn = workOrderSn;
	}

	/**
	 * Static accessor for the serialization constant; it does not depend on any instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
