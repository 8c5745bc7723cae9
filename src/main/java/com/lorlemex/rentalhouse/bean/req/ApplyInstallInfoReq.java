/*
 * Serializable install-application form: install type, client name, cellphone and identity number,
 * community, address, remark, owner type, accessory type and a list of accessory entries. The
 * eight-argument constructor fills the client and place fields but leaves accessoryType at 0 and
 * accessories null. getAccessories creates an empty list on demand, so callers can add
 * ApplyInstallInfoAccessory entries through it without first calling setAccessories.
 */
package com.lorlemex.rentalhouse.bean.req;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyInstallInfoReq implements Serializable {
    private String installType;
    private String clientName;
    private String clientCellphone;
    private String clientIdCardNum;
    private String communityId;
    private String address;
    private String remark;
    private int ownerType;
    private int accessoryType;
    private ArrayList<ApplyInstallInfoAccessory> accessories;

    /**
     * No-arg constructor leaves every field unset, for callers that fill the form field by field
     * through the setters.
     */
    public ApplyInstallInfoReq() {
    }

    /**
     * Leaves accessoryType at 0 and accessories null; set the type afterwards and add accessories
     * through getAccessories.
     */
    public ApplyInstallInfoReq(String installType, String clientName, String clientCellphone, String clientIdCardNum, String communityId, String address, String remark, int ownerType) {
        this.installType = installType;
        this.clientName = clientName;
        this.clientCellphone = clientCellphone;
        this.clientIdCardNum = clientIdCardNum;
        this.communityId = communityId;
        this.address = address;
        this.remark = remark;
        this.ownerType = ownerType;
    }

    public ArrayList<ApplyInstallInfoAccessory> getAccessories() {
        // Creates the list on first access and keeps it, so repeated calls return the same list;
        // after setAccessories(null) the next call creates a fresh empty one.
        if (accessories == null) {
            accessories = new ArrayList<>();
        }
        // Returns the stored list itself, so entries added by the caller become part of this
        // request.
        return accessories;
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

    public String getCommunityId() {
        return communityId;
    }

    public String getInstallType() {
        return installType;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Replaces the whole list; any list previously obtained from getAccessories is no longer part
     * of this request.
     */
    public void setAccessories(ArrayList<ApplyInstallInfoAccessory> accessories) {
        this.accessories = accessories;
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

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
