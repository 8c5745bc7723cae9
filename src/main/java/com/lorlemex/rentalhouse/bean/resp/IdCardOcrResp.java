/*
 * Holds the fields read back from a scanned identity card: number, name, nation, address, and
 * issue and expiry dates. Every value is kept as a raw String with no parsing or checking, and any
 * of them may be null when absent.
 */
package com.lorlemex.rentalhouse.bean.resp;

/**
 * 身份证扫描部分解析之后返回的实体类
 */

public class IdCardOcrResp {

    /**
     * Both dates stay as text, so callers must parse them before comparing or formatting.
     */
    private String dateOfInvalidation;
    private String dateOfIssue;
    private String idCardNum;
    private String location;
    /**
     * male is a String here, while PersonListItemResp keeps male as a nullable Integer matched
     * against WOMEN and MEN, so copying between the two needs a conversion.
     */
    private String male;
    private String name;
    private String nation;

    public String getDateOfInvalidation() {
        return dateOfInvalidation;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public String getLocation() {
        return location;
    }

    public String getMale() {
        return male;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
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

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMale(String male) {
        this.male = male;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }
}
