/*
 * Holds one application's detail record: identity, contact, document images, building and room,
 * lease and access date strings, and review state, all read and written through plain getters and
 * setters. Three getters turn integer codes into Chinese display labels: getBindStatusStr maps
 * bindStatus through the STATUS_ constants, getBindTypeStr maps bindType through the BIND_TYPE_
 * constants, and getIdcardTypeStr maps idcardType by literal codes 1 to 4. Each label getter reads
 * its field at call time, so the label follows the latest setter call, and an unmatched code gives
 * an empty string rather than null. No method here validates or converts the date strings.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class ApplyDetailResp {
    /**
     * Bind-type codes 1 to 6 that getBindTypeStr compares bindType against; any other code,
     * including the int default 0, has no label.
     */
    public static final int BIND_TYPE_MASTER = 1;
    public static final int BIND_TYPE_FAMILY = 2;
    public static final int BIND_TYPE_RENTAL = 3;
    public static final int BIND_TYPE_VISITOR = 4;
    public static final int BIND_TYPE_PROXY = 5;
    public static final int BIND_TYPE_DAILY = 6;

    /**
     * MEN and WOMEN are declared but no method in this class reads them; male is a nullable
     * Integer, so comparing it with these ints must first handle null to avoid an unboxing
     * NullPointerException.
     */
    public static final int MEN = 1;
    public static final int WOMEN = 0;

    /**
     * Review-state codes 1 to 6 matched by getBindStatusStr; they are all distinct, so the order
     * of its checks does not change the result.
     */
    public static final int STATUS_NOT_SUBMIT = 1;
    public static final int STATUS_WAIT = 2;
    public static final int STATUS_DONE = 3;
    public static final int STATUS_REJECT = 4;
    public static final int STATUS_FAIL = 5;
    public static final int STATUS_OUT_OF_DATE = 6;
    /**
     * The int fields default to 0 when never set, and 0 matches none of the label codes, so such a
     * record shows empty labels.
     */
    private int acceptUserFaceAgreement;
    private String accessEndDate;
    private String accessStartDate;
    private int applyType;
    /**
     * getAttachmentUrls returns this stored list itself, or null when never set; unlike the list
     * getters in the building-list classes, nothing here swaps null for an empty list.
     */
    private ArrayList<String> attachmentUrls;
    private int bindStatus;
    private int bindType;
    private String buildingCode;
    private String buildingId;
    private String buildingName;
    private String cellphone;
    private String creatorId;
    private String creatorName;
    private String faceUrl;
    private String id;
    private String idCardNum;
    private String idCardUrlBack;
    private String idCardUrlFront;
    private int idcardType;
    private String leaseEndDate;
    private String leaseStartDate;
    private Integer male;
    private String name;
    private String reason;
    private int registerType;
    private String roomId;
    private String roomName;
    private int step;
    private String userId;
    private int validityDay;

    public int getAcceptUserFaceAgreement() {
        return acceptUserFaceAgreement;
    }

    public String getAccessEndDate() {
        return accessEndDate;
    }

    public String getAccessStartDate() {
        return accessStartDate;
    }

    public int getApplyType() {
        return applyType;
    }

    public ArrayList<String> getAttachmentUrls() {
        return attachmentUrls;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    /**
     * Reads bindStatus through getBindStatus in each branch and returns the matching label; for
     * example 4 equals STATUS_REJECT and gives "未通过" (not passed), 2 gives "待审核" (awaiting
     * review), and 0 or 7 falls through every branch to the empty string.
     */
    public String getBindStatusStr() {
        if(getBindStatus() == STATUS_REJECT){
            return "未通过";
        }else if(getBindStatus() == STATUS_DONE){
            return "通过";
        }else if(getBindStatus() == STATUS_WAIT){
            return "待审核";
        }else if(getBindStatus() == STATUS_NOT_SUBMIT){
            return "未提交";
        }else if(getBindStatus() == STATUS_FAIL){
            return "审核失败";
        }else if(getBindStatus() == STATUS_OUT_OF_DATE){
            return "已过期";
        }
        return "";
    }

    public int getBindType() {
        return bindType;
    }

    /**
     * Same pattern as getBindStatusStr over the BIND_TYPE_ codes: bindType 3 equals
     * BIND_TYPE_RENTAL and gives "租客" (tenant); any code outside 1 to 6 gives the empty string.
     */
    public String getBindTypeStr() {
        if(getBindType() == BIND_TYPE_MASTER){
            return "业主";
        }else if(getBindType() == BIND_TYPE_FAMILY){
            return "家人";
        }else if(getBindType() == BIND_TYPE_RENTAL){
            return "租客";
        }else if(getBindType() == BIND_TYPE_VISITOR){
            return "临时客人";
        }else if(getBindType() == BIND_TYPE_PROXY) {
            return "代理人";
        }else if(getBindType() == BIND_TYPE_DAILY) {
            return "日租住户";
        }
        return "";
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

    public String getCellphone() {
        return cellphone;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getId() {
        return id;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public String getIdCardUrlBack() {
        return idCardUrlBack;
    }

    public String getIdCardUrlFront() {
        return idCardUrlFront;
    }

    public int getIdcardType() {
        return idcardType;
    }

    /**
     * Compares idcardType with literal codes 1 to 4 rather than named constants, so a new document
     * type needs its own branch here; for example 2 gives "护照" (passport) and the unset default 0
     * gives the empty string.
     */
    public String getIdcardTypeStr() {
        if(getIdcardType() == 1){
            return "身份证";
        }else if(getIdcardType() == 2){
            return "护照";
        }else if(getIdcardType() == 3){
            return "港澳台签证";
        }else if(getIdcardType() == 4){
            return "军警证";
        }
        return "";
    }

    public String getLeaseEndDate() {
        return leaseEndDate;
    }

    public String getLeaseStartDate() {
        return leaseStartDate;
    }

    public Integer getMale() {
        return male;
    }

    public String getName() {
        return name;
    }

    public String getReason() {
        return reason;
    }

    public int getRegisterType() {
        return registerType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getStep() {
        return step;
    }

    public String getUserId() {
        return userId;
    }

    public int getValidityDay() {
        return validityDay;
    }

    public void setAcceptUserFaceAgreement(int acceptUserFaceAgreement) {
        this.acceptUserFaceAgreement = acceptUserFaceAgreement;
    }

    public void setAccessEndDate(String accessEndDate) {
        this.accessEndDate = accessEndDate;
    }

    public void setAccessStartDate(String accessStartDate) {
        this.accessStartDate = accessStartDate;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getAttachmentUrls.
     */
    public void setAttachmentUrls(ArrayList<String> attachmentUrls) {
        this.attachmentUrls = attachmentUrls;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setBindType(int bindType) {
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

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setIdCardUrlBack(String idCardUrlBack) {
        this.idCardUrlBack = idCardUrlBack;
    }

    public void setIdCardUrlFront(String idCardUrlFront) {
        this.idCardUrlFront = idCardUrlFront;
    }

    public void setIdcardType(int idcardType) {
        this.idcardType = idcardType;
    }

    public void setLeaseEndDate(String leaseEndDate) {
        this.leaseEndDate = leaseEndDate;
    }

    public void setLeaseStartDate(String leaseStartDate) {
        this.leaseStartDate = leaseStartDate;
    }

    public void setMale(Integer male) {
        this.male = male;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValidityDay(int validityDay) {
        this.validityDay = validityDay;
    }
}
