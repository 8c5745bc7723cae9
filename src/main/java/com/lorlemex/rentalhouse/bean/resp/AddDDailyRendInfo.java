/*
 * Record for a person added to a building: name, phone, gender, identity card number and type,
 * face image URL, creator id, the record's own id and length of stay. All numeric fields are boxed
 * Integer or Long, so any of them can be null when absent. Callers reading male, idCardType or
 * lengthOfStay into primitives must check for null before unboxing.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class AddDDailyRendInfo {

    private String buildingId;	//	建筑物id
    private String name;	//	姓名
    private String creatorId	;//	创建人id
    private String cellphone	;//	手机号码
    /**
     * male is an Integer code, and this class gives no mapping from its values to genders.
     */
    private Integer male	;//	性别
    private Long lengthOfStay	;//	在住时长
    private String faceUrl	;//	人脸图片链接
    private String id	;//	ID
    private String idCardNum	;//	身份证号
    /**
     * idCardType is an Integer code with no text mapping here, unlike the int idcardType in
     * ApplyDetailListItemResp, which has getIdcardTypeStr.
     */
    private Integer idCardType	;//	证件类型
    public String getBuildingId() {
        return buildingId;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getCreatorId() {
        return creatorId;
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

    public Integer getIdCardType() {
        return idCardType;
    }

    public Long getLengthOfStay() {
        return lengthOfStay;
    }

    public Integer getMale() {
        return male;
    }

    public String getName() {
        return name;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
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

    public void setIdCardType(Integer idCardType) {
        this.idCardType = idCardType;
    }

    public void setLengthOfStay(Long lengthOfStay) {
        this.lengthOfStay = lengthOfStay;
    }

    public void setMale(Integer male) {
        this.male = male;
    }

    public void setName(String name) {
        this.name = name;
    }
}
