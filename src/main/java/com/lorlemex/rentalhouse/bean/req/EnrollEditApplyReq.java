/*
 * Holds the full record sent when an enrollment application, identified by id, is edited: identity
 * document data and image URLs, a face image URL, attachment URLs, contact and personal details,
 * building and room, access and lease date ranges, creator, face-agreement acceptance and current
 * step. Compared with EnrollCreateApplyReq it adds id, attachments, face URL and the date ranges,
 * and drops buildingCode and buildingName. bindType and idCardType are boxed Integers here, so
 * they stay null until set instead of starting at 3 and 0 as in the create request.
 */
package com.lorlemex.rentalhouse.bean.req;

import java.util.ArrayList;

public class EnrollEditApplyReq {


    /**
     * Identifies the application being edited; null until setId is called.
     */
    private String id;
    /**
     * No default here, so an edit that never calls setBindType carries null rather than the 3 the
     * create request starts with.
     */
    private Integer bindType;
    /**
     * Starts null; getAttachmentUrls returns the stored list itself, so changes to it change this
     * request.
     */
    private ArrayList<String> attachmentUrls;
    private String dateOfInvalidation;
    private String dateOfIssue;
    private String faceUrl;
    private String idCardNum;
    /**
     * Boxed like bindType and male, so an unset document type reads null instead of 0.
     */
    private Integer idCardType;
    private String cellphone;
    private String nation;
    private Integer male;
    private String name;
    private String buildingId;
    private String roomId;
    private String roomName;
    private String location;
    /**
     * Access and lease ranges are plain strings; nothing checks their format or that a start comes
     * before its end.
     */
    private String accessEndDate;
    private String accessStartDate;
    private String leaseEndDate;
    private String leaseStartDate;
    private String creatorId;
    private String idCardUrlBack;
    private String idCardUrlFront;
    /**
     * A String here, though EnrollCreateApplyReq holds the same flag as an int; copying between
     * the two needs a conversion.
     */
    private String acceptUserFaceAgreement;
    /**
     * Primitive int, so it reads 0 until setStep is called.
     */
    private int step;
    
    public String getId() {
        return id;
    }

    public Integer getBindType() {
        return bindType;
    }

    public ArrayList<String> getAttachmentUrls() {
        return attachmentUrls;
    }

    public String getDateOfInvalidation() {
        return dateOfInvalidation;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public Integer getIdCardType() {
        return idCardType;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getNation() {
        return nation;
    }

    public Integer getMale() {
        return male;
    }

    public String getName() {
        return name;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getLocation() {
        return location;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getIdCardUrlBack() {
        return idCardUrlBack;
    }

    public String getIdCardUrlFront() {
        return idCardUrlFront;
    }

    public String getAcceptUserFaceAgreement() {
        return acceptUserFaceAgreement;
    }

    public int getStep() {
        return step;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBindType(Integer bindType) {
        this.bindType = bindType;
    }

    public void setAttachmentUrls(ArrayList<String> attachmentUrls) {
        this.attachmentUrls = attachmentUrls;
    }

    public void setDateOfInvalidation(String dateOfInvalidation) {
        this.dateOfInvalidation = dateOfInvalidation;
    }

    public void setDateOfIssue(String dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setIdCardType(Integer idCardType) {
        this.idCardType = idCardType;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setMale(Integer male) {
        this.male = male;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setIdCardUrlBack(String idCardUrlBack) {
        this.idCardUrlBack = idCardUrlBack;
    }

    public void setIdCardUrlFront(String idCardUrlFront) {
        this.idCardUrlFront = idCardUrlFront;
    }

    public void setAcceptUserFaceAgreement(String acceptUserFaceAgreement) {
        this.acceptUserFaceAgreement = acceptUserFaceAgreement;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * The date-range accessors follow the same plain get/set pattern as the rest, returning null
     * for any date never set.
     */
    public String getAccessEndDate() {
        return accessEndDate;
    }

    public String getAccessStartDate() {
        return accessStartDate;
    }

    public String getLeaseEndDate() {
        return leaseEndDate;
    }

    public String getLeaseStartDate() {
        return leaseStartDate;
    }

    public void setAccessEndDate(String accessEndDate) {
        this.accessEndDate = accessEndDate;
    }

    public void setAccessStartDate(String accessStartDate) {
        this.accessStartDate = accessStartDate;
    }

    public void setLeaseEndDate(String leaseEndDate) {
        this.leaseEndDate = leaseEndDate;
    }

    public void setLeaseStartDate(String leaseStartDate) {
        this.leaseStartDate = leaseStartDate;
    }
}
