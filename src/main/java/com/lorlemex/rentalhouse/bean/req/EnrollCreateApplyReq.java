/*
 * Collects the data of an enrollment application: building code, id and name, creator, the
 * applicant's identity document number, type, validity dates and front and back image URLs,
 * cellphone, nation, sex, name, room, location, current step and whether the face agreement was
 * accepted. bindType starts at 3 as in the other application requests; every other field starts at
 * its Java default. The setters store whatever they receive, with no checks on format or range.
 */
package com.lorlemex.rentalhouse.bean.req;

public class EnrollCreateApplyReq {

    /**
     * Explicit empty constructor; nothing is set here beyond the bindType initializer.
     */
    public EnrollCreateApplyReq(){

    }

    /**
     * Defaults to 3, the same value CreateApplyReq and EditApplyReq start with, so it holds 3
     * unless setBindType is called.
     */
    private int bindType = 3;

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    /**
     * The building fields identify where the applicant enrolls and are independent of each other;
     * nothing keeps the code, id and name consistent.
     */
    private String buildingCode;
    private String buildingId;
    private String buildingName;
    /**
     * Creator id is stored like the other strings, null until setCreatorId is called.
     */
    private String creatorId;
    private String idCardNum;// 证件号码
    private int idCardType ;// 证件类型
    private String idCardUrlFront;// 身份证正面
    private String idCardUrlBack;// 身份证背面
    private String cellphone;// 手机号
    private String dateOfInvalidation;// 有效期至
    private String dateOfIssue;// 有效期起
    private String nation; //民族
    /**
     * Boxed Integer, unlike the primitive idCardType and step, so it stays null until set instead
     * of reading 0.
     */
    private Integer male;
    private String name;// 姓名
    private String roomId;// 租约单元ID
    private String roomName;// 门牌号
    private String location;// 地址
    private int step;//当前进行步骤
    /**
     * Kept as an int flag here, while EnrollEditApplyReq holds the same field as a String, so a
     * value moved between the two needs converting.
     */
    private int acceptUserFaceAgreement;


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

    public String getDateOfInvalidation() {
        return dateOfInvalidation;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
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

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getStep() {
        return step;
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

    public void setDateOfInvalidation(String dateOfInvalidation) {
        this.dateOfInvalidation = dateOfInvalidation;
    }

    public void setDateOfIssue(String dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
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

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMale(Integer male) {
        this.male = male;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNation(String nation) {
        this.nation = nation;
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

    public int getAcceptUserFaceAgreement() {
        return acceptUserFaceAgreement;
    }

    public void setAcceptUserFaceAgreement(int acceptUserFaceAgreement) {
        this.acceptUserFaceAgreement = acceptUserFaceAgreement;
    }
}
