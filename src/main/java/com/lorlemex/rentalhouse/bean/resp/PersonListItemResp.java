/*
 * Record for one person in the person management list: a binding between a person and a room in a
 * building, with identity card data and scans, face image, lease and access dates, status fields
 * and the creator. Integer constants define the binding types 1 to 6, the statuses 1 to 6 and the
 * sex codes 0 and 1, and the bindType field starts at the tenant type. getBindTypeStr turns the
 * binding type into a display label. The class implements Serializable with a fixed
 * serialVersionUID, and its two list getters replace null with a stored empty list.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 人员管理列表接口返回的实体类
 */

public class PersonListItemResp implements Serializable {

    /*业主*/
    public static final int BIND_TYPE_MASTER = 1;

    /*家人*/
    public static final int BIND_TYPE_FAMILY = 2;

    /*租客*/
    public static final int BIND_TYPE_RENTAL = 3;

    /*临时租客*/
    public static final int BIND_TYPE_VISITOR = 4;

    /*代理人*/
    public static final int BIND_TYPE_PROXY = 5;

    /*日常人员*/
    public static final int BIND_TYPE_DAILY = 6;


    /*未提交*/
    public static final int STATUS_NOT_SUBMIT = 1;

    /*待受理*/
    public static final int STATUS_WAIT = 2;

    /*受理通过*/
    public static final int STATUS_DONE = 3;

    /*拒绝受理*/
    public static final int STATUS_REJECT = 4;

    /*受理失败*/
    public static final int STATUS_FAIL = 5;

    /*过期*/
    public static final int STATUS_OVERDUE = 6;

    /*女*/
    public static final int WOMEN = 0;

    /*男*/
    public static final int MEN = 1;

    /**
     * The fixed serialVersionUID lets serialized instances still load after fields are added, as
     * long as the field types stay compatible; changing this value makes older serialized data
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8683498647235819246L;

    /**
     * Kept as an int, so absence reads as 0; the class defines no constants for its values.
     */
    private int acceptUserFaceAgreement; //是否同意上传脸部权利（有权脸部识别）
    /**
     * All dates here (access, lease, card validity, birth and update time) are unparsed strings,
     * so ordering and range checks between a start and an end are left to callers.
     */
    private String accessEndDate;
    private String accessStartDate;
    /**
     * applyType, bindStatus and step are plain ints defaulting to 0, and 0 matches none of the
     * STATUS_ constants, which run from 1 to 6.
     */
    private int applyType; //申请状态
    private int attachmentType; //附件类型
    private ArrayList<String> attachmentUrls;
    private int bindStatus; //将绑定的状态
    /**
     * An object built with the constructor and never given a bindType reports 3, so getBindTypeStr
     * returns the tenant label 租客.
     */
    private int bindType = BIND_TYPE_RENTAL; //绑定类型 默认是租客
    private String buildingCode;
    private String buildingId; //小区ID
    private String buildingName;//小区名称
    private String cellphone; //手机号
    private ArrayList<RolesItemResp> childRoleList;
    private String creatorId;
    private String creatorName;
    private String dateOfInvalidation; //有效期
    private String dateOfIssue; //签发机关
    private String dayOfBirth; //出生日期
    private String faceUrl; //人脸库图片
    private String id; //当前绑定Id
    private String idCardNum; //身份证ID卡号
    private int idCardType; //证件类型
    private String idCardUrlBack; //背面图片
    private String idCardUrlFront; //正面图片
    private String leaseEndDate; //租赁有效结束时间
    private String leaseStartDate; //租赁有效开始时间
    private String location; //地址
    /**
     * A boxed Integer, so null means no sex is given; compare it with MEN or WOMEN using a null
     * check or equals, because unboxing null throws NullPointerException.
     */
    private Integer male; //性别
    private String name; //姓名
    private String nation; //民族
    private String reason; //拒绝理由
    private String roomId; //房间ID
    private String roomName; //房间名称
    private int step; //状态
    private String updateTime;

    /**
     * Only the two list getters apply defaults; all string getters can return null.
     */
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

    public int getAttachmentType() {
        return attachmentType;
    }

    /**
     * A null list is replaced by an empty one kept in the field, so the returned list is the live
     * one. Adding to it changes this object, and a later setAttachmentUrls(null) brings back the
     * lazy default on the next call.
     */
    public ArrayList<String> getAttachmentUrls() {
        if (attachmentUrls == null) attachmentUrls = new ArrayList<>();
        return attachmentUrls;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public int getBindType() {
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

    public String getCellphone() {
        return cellphone;
    }

    public ArrayList<RolesItemResp> getChildRoleList() {
        // Uses the same lazy empty-list default as getAttachmentUrls; the RolesItemResp elements
        // must themselves be serializable for this object to serialize, otherwise
        // NotSerializableException is thrown.
        if (childRoleList == null) childRoleList = new ArrayList<>();
        return childRoleList;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getDateOfInvalidation() {
        return dateOfInvalidation;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public String getDayOfBirth() {
        return dayOfBirth;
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

    public int getIdCardType() {
        return idCardType;
    }

    public String getIdCardUrlBack() {
        return idCardUrlBack;
    }

    public String getIdCardUrlFront() {
        return idCardUrlFront;
    }

    public String getLeaseEndDate() {
        return leaseEndDate;
    }

    public String getLeaseStartDate() {
        return leaseStartDate;
    }

    public String getLocation() {
        return location;
    }

    public Integer getMale() {
        return male;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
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

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * validityDay is an int, so a missing value reads as 0.
     */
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

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public void setAttachmentUrls(ArrayList<String> attachmentUrls) {
        this.attachmentUrls = attachmentUrls;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    /**
     * Any int is accepted without checking it against the BIND_TYPE_ constants; an unknown value
     * later shows as an empty label.
     */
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

    public void setChildRoleList(ArrayList<RolesItemResp> childRoleList) {
        this.childRoleList = childRoleList;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setDateOfInvalidation(String dateOfInvalidation) {
        this.dateOfInvalidation = dateOfInvalidation;
    }

    public void setDateOfIssue(String dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
    }

    public void setDayOfBirth(String dayOfBirth) {
        this.dayOfBirth = dayOfBirth;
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

    public void setIdCardType(int idCardType) {
        this.idCardType = idCardType;
    }

    public void setIdCardUrlBack(String idCardUrlBack) {
        this.idCardUrlBack = idCardUrlBack;
    }

    public void setIdCardUrlFront(String idCardUrlFront) {
        this.idCardUrlFront = idCardUrlFront;
    }

    public void setLeaseEndDate(String leaseEndDate) {
        this.leaseEndDate = leaseEndDate;
    }

    public void setLeaseStartDate(String leaseStartDate) {
        this.leaseStartDate = leaseStartDate;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * null is accepted here and clears the sex value.
     */
    public void setMale(Integer male) {
        this.male = male;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNation(String nation) {
        this.nation = nation;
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

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValidityDay(int validityDay) {
        this.validityDay = validityDay;
    }

    /**
     * userId and validityDay are declared after all the setters; Java allows fields anywhere in
     * the class body, so their accessors above work like the rest.
     */
    private String userId;
    private int validityDay;

    /**
     * Compares bindType against each constant in turn and returns the matching label; for example,
     * with bindType 2 the first test fails and the second returns 家人. BIND_TYPE_DAILY (6) returns
     * 日租住户; any other value, including 0, reaches the final branch and gets an empty string
     * rather than null, so display code should expect blank text.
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
        } else if (getBindType() == BIND_TYPE_DAILY) {
            return "日租住户";
        } else {
            return "";
        }
    }


}
