/*
 * Holds a user's profile, identity-card details, bind type, admin flag, building list and child
 * roles as a Serializable bean. Besides getters and setters, getBindTypeStr turns the numeric
 * bindType into a Chinese label, and getBuildingList never returns null. The BIND_TYPE_* constants
 * are the only codes getBindTypeStr recognises, and because bindType starts at BIND_TYPE_RENTAL,
 * an object whose bind type was never set reports the 租客 label.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class UserDetailResp implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1605086376978430593L;

    public static final int BIND_TYPE_MASTER = 1;//业主
    public static final int BIND_TYPE_FAMILY = 2;//家人
    public static final int BIND_TYPE_RENTAL = 3;//租客
    public static final int BIND_TYPE_VISITOR = 4;//访客
    public static final int BIND_TYPE_PROXY = 5;//代理人

    /**
     * Defaults to BIND_TYPE_RENTAL (3) rather than 0, so an unset value does not fall through to
     * the empty label in getBindTypeStr.
     */
    private int bindType = BIND_TYPE_RENTAL;


    private String id;

    private String username;

    private String location;

    private String parentId;

    private String password;

    private String cellphone;

    private String name;

    private String dayOfBirth;

    private int loginStatus;

    private String nation;

    private String point;

    private String faceUrl;
    // 1：男  0：女
    private Integer male;

    // 身份证 1  ；其他类型证件 2
    private int idCardType;

    private int operationStatus;

    private String idCardUrlFront;

    private String idCardUrlBack;

    private String idCardNum;

    private String lastLoginTime;

    private int enableStatus;

    private ArrayList<RolesItemResp> childRoleList;

    public int getBindType() {
        return bindType;
    }

    /**
     * Checks bindType against each BIND_TYPE_* constant in turn and returns its label; for example
     * 2 gives "家人" and 4 gives "临时客人", while any other code such as 0 or 6 gives the empty string.
     * The result is never null.
     */
    public String getBindTypeStr() {

        if (getBindType() == BIND_TYPE_MASTER) {
            return "业主";
        }
        if (getBindType() == BIND_TYPE_FAMILY) {
            return "家人";
        }
        if (getBindType() == BIND_TYPE_RENTAL) {
            return "租客";
        }
        if (getBindType() == BIND_TYPE_VISITOR) {
            return "临时客人";
        }
        if (getBindType() == BIND_TYPE_PROXY) {
            return "代理人";
        }
        return "";
    }

    public int getEnableStatus() {
        return enableStatus;
    }

    public void setEnableStatus(int enableStatus) {
        this.enableStatus = enableStatus;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    /**
     * The field is named isAdmin, with accessors isAdmin and setAdmin; it reads false when never
     * set.
     */
    private boolean isAdmin;

    private ArrayList<BuildInfoResp> buildingList;


    /**
     * Returns the stored list, first creating and storing an empty one if the field is null, so
     * callers may iterate or add to it directly and their additions are kept.
     */
    public ArrayList<BuildInfoResp> getBuildingList() {
        if (buildingList == null) {
            buildingList = new ArrayList<>();
        }
        return buildingList;
    }

    public void setBuildingList(ArrayList<BuildInfoResp> buildingList) {
        this.buildingList = buildingList;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getId() {
        return id;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getIdCardUrlBack() {
        return idCardUrlBack;
    }

    public void setIdCardUrlBack(String idCardUrlBack) {
        this.idCardUrlBack = idCardUrlBack;
    }

    public String getIdCardUrlFront() {
        return idCardUrlFront;
    }

    public void setIdCardUrlFront(String idCardUrlFront) {
        this.idCardUrlFront = idCardUrlFront;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Boxed Integer, so it may be null as well as one of the two codes; writing getMale() == 1
     * auto-unboxes and throws NullPointerException on null.
     */
    public Integer getMale() {
        return male;
    }

    public void setMale(Integer male) {
        this.male = male;
    }

    /**
     * Reads 0 when never set, a value outside the two codes in the field comment.
     */
    public int getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(int idCardType) {
        this.idCardType = idCardType;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDayOfBirth() {
        return dayOfBirth;
    }

    public void setDayOfBirth(String dayOfBirth) {
        this.dayOfBirth = dayOfBirth;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    /**
     * Unlike getBuildingList, this getter creates no list, so it returns null until
     * setChildRoleList is called.
     */
    public ArrayList<RolesItemResp> getChildRoleList() {
        return childRoleList;
    }

    public void setChildRoleList(ArrayList<RolesItemResp> childRoleList) {
        this.childRoleList = childRoleList;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }


    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }


    /**
     * lastLoginTime is a String here, not a Long like the time fields of the other beans, and it
     * is returned without parsing or formatting.
     */
    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
