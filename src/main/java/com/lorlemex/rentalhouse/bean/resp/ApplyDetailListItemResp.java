/*
 * Detail of a binding application for a room: applicant identity, contact, room and building,
 * lease dates, ID card data, status and bind type. Status and bind type are int codes defined as
 * constants here. Two helpers turn the bind type and the ID card type into Chinese display labels,
 * falling back to an empty string for unknown codes, and the attachment list getter never returns
 * null.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class ApplyDetailListItemResp {

    /**
     * Gender codes, with 1 for male and 0 for female, matching the int male field; an unset male
     * therefore reads as 0, which equals WOMEN.
     */
    public static final int MEN = 1, WOMEN = 0;

    /**
     * Status codes 1 to 5; none of them is 0, so a primitive int field left unset matches none of
     * them.
     */
    public static final int STATUS_NOT_SUBMIT = 1, STATUS_WAIT = 2, STATUS_DONE = 3, STATUS_REJECT = 4, STATUS_FAIL = 5;
    /**
     * Bind type codes 1 to 5, mapped to labels by getBindTypeStr.
     */
    public static final int BIND_TYPE_MASTER = 1, BIND_TYPE_FAMILY = 2, BIND_TYPE_RENTAL = 3, BIND_TYPE_VISITOR = 4, BIND_TYPE_PROXY = 5;

    private String buildingId;
    private String name;
    private String cellphone;
    private String applyId;
    private int male;
    /**
     * bindstatus, applyType and step are primitive ints, so a missing value reads as 0.
     */
    private int bindstatus;
    private int applyType; //申请类型
    private String roomId;
    private String roomName;
    private String buildingName;
    private String faceUrl;
    private String reason;
    /**
     * Lease dates are kept as strings and are not parsed or checked here.
     */
    private String leaseStartDate;//	租户起始日
    private String leaseEndDate;//	租户到期日
    private String idcardNum;//	证件号

    private String userId;
    private String creatorName;//	申请人名字
    private int step;

    private int idcardType;//	证件类型（1身份证 2护照 3港澳台签证 4军警证）
    private String buildingCode;
    /**
     * The ID card image URLs use the idCard spelling, while the number and type use idcard; the
     * getters and setters follow the same spelling.
     */
    private String idCardUrlBack;
    private String idCardUrlFront;

    /**
     * acceptUserFaceAgreement is an int flag, and no constant or label is defined for it here.
     */
    private int acceptUserFaceAgreement;
    private ArrayList<String> attachmentUrls;
    /**
     * Defaults to BIND_TYPE_RENTAL (3), so an object built without a bind type labels itself 租客.
     */
    private int bindType = BIND_TYPE_RENTAL;


    public int getAcceptUserFaceAgreement() {
        return acceptUserFaceAgreement;
    }

    public String getApplyId() {
        return applyId;
    }

    public int getApplyType() {
        return applyType;
    }

    /**
     * Creates and stores an empty list the first time it finds null, so callers can iterate or add
     * without a null check; a later setAttachmentUrls(null) makes it create a fresh list again.
     */
    public ArrayList<String> getAttachmentUrls() {
        if (attachmentUrls == null) {
            attachmentUrls = new ArrayList<>();
        }
        return attachmentUrls;
    }

    public int getBindType() {
        return bindType;
    }

    /**
     * Maps bindType to its label through a chain of comparisons. For example, the default 3 gives
     * 租客 and 5 gives 代理人, while any code outside 1 to 5, including 0, gives an empty string.
     */
    public String getBindTypeStr() {
        if (getBindType() == BIND_TYPE_MASTER) {
            return "业主";
        } else if (getBindType() == BIND_TYPE_FAMILY) {
            return "家人";
        } else if (getBindType() == BIND_TYPE_RENTAL) {
            return "租客";
        } else if (getBindType() == BIND_TYPE_VISITOR) {
            return "临时客人";
        } else if (getBindType() == BIND_TYPE_PROXY) {
            return "代理人";
        } else {
            return "";
        }
    }

    public int getBindstatus() {
        return bindstatus;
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

    public String getCreatorName() {
        return creatorName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getIdCardUrlBack() {
        return idCardUrlBack;
    }

    public String getIdCardUrlFront() {
        return idCardUrlFront;
    }

    public String getIdcardNum() {
        return idcardNum;
    }

    public int getIdcardType() {
        return idcardType;
    }

    /**
     * Uses the codes listed on the idcardType field: 1 gives 身份证 and 4 gives 军警证. 0 or any other
     * value gives an empty string, so a display never shows null.
     */
    public String getIdcardTypeStr() {
        if (getIdcardType() == 1) {
            return "身份证";
        } else if (getIdcardType() == 2) {
            return "护照";
        } else if (getIdcardType() == 3) {
            return "港澳台签证";
        } else if (getIdcardType() == 4) {
            return "军警证";
        } else {
            return "";
        }
    }

    public String getLeaseEndDate() {
        return leaseEndDate;
    }

    public String getLeaseStartDate() {
        return leaseStartDate;
    }

    public int getMale() {
        return male;
    }

    public String getName() {
        return name;
    }

    public String getReason() {
        return reason;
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

    public void setAcceptUserFaceAgreement(int acceptUserFaceAgreement) {
        this.acceptUserFaceAgreement = acceptUserFaceAgreement;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public void setAttachmentUrls(ArrayList<String> attachmentUrls) {
        this.attachmentUrls = attachmentUrls;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public void setBindstatus(int bindstatus) {
        this.bindstatus = bindstatus;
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

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setIdCardUrlBack(String idCardUrlBack) {
        this.idCardUrlBack = idCardUrlBack;
    }

    public void setIdCardUrlFront(String idCardUrlFront) {
        this.idCardUrlFront = idCardUrlFront;
    }

    public void setIdcardNum(String idcardNum) {
        this.idcardNum = idcardNum;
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

    public void setMale(int male) {
        this.male = male;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReason(String reason) {
        this.reason = reason;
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
}
