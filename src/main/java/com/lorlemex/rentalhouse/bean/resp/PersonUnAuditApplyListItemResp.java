/*
 * Serializable data holder for one pending person-information change application. It pairs each
 * old value with its proposed new value: cellphone, face image, ID-card images, attachments, and
 * access start and end. Building, room, applicant and reason fields sit beside these pairs. Every
 * getter returns its field unchanged and every setter stores its argument unchanged, with no
 * parsing, checks or defaults.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonUnAuditApplyListItemResp implements Serializable {
    /**
     * Pinning this value stops Java serialization from deriving one from the class shape, so
     * adding or removing a field does not by itself make earlier streams unreadable; changing this
     * number does.
     */
    private static final long serialVersionUID = 4747670630976985533L;
    private String buildingId;//小区ID
    private String buildingName;//小区名称
    /**
     * Primitive int, so a value that was never set reads 0 here and in status, the same as an
     * explicit 0.
     */
    private int deleted;
    private String id;
    private String name;//姓名
    /**
     * The four access dates are primitive longs: unset values read 0, and nothing checks that a
     * start precedes its end.
     */
    private long newAccessEndDate;// 新失效时间
    private long newAccessStartDate;// 新生效时间
    /**
     * Both attachment lists stay null until set, and their getters return null rather than an
     * empty list, unlike the list getters of the other response classes here; callers must
     * null-check before iterating.
     */
    private ArrayList<String> newAttachmentUrls;// 新附件URL
    private String newCellphone;// 新手机号
    private String newFaceUrl;// 新头像URL
    /**
     * Only the new side carries an ID-card number; there is no old counterpart, so a change in
     * that number cannot be compared from this object alone.
     */
    private String newIdCardNum;// 新身份证号
    private String newIdCardUrlBack;// 新身份证URL
    private String newIdCardUrlFront;// 新身份证URL
    private long oldAccessEndDate;// 原失效时间
    private long oldAccessStartDate;// 原生效时间
    private ArrayList<String> oldAttachmentUrls;// 原附件URL
    private String oldCellphone;// 原手机号
    private String oldFaceUrl;// 原头像URL
    private String oldIdCardUrlBack;// 原身份证URL
    private String oldIdCardUrlFront;// 原身份证URL
    private String reason;//申请理由
    private String roomId;//房间ID
    private String roomName;//房间名称
    private int status;
    private String updateInfo;//变更信息
    private String userId;//用户ID

    public String getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getNewAccessEndDate() {
        return newAccessEndDate;
    }

    public long getNewAccessStartDate() {
        return newAccessStartDate;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public ArrayList<String> getNewAttachmentUrls() {
        return newAttachmentUrls;
    }

    public String getNewCellphone() {
        return newCellphone;
    }

    public String getNewFaceUrl() {
        return newFaceUrl;
    }

    public String getNewIdCardNum() {
        return newIdCardNum;
    }

    public String getNewIdCardUrlBack() {
        return newIdCardUrlBack;
    }

    public String getNewIdCardUrlFront() {
        return newIdCardUrlFront;
    }

    public long getOldAccessEndDate() {
        return oldAccessEndDate;
    }

    public long getOldAccessStartDate() {
        return oldAccessStartDate;
    }

    public ArrayList<String> getOldAttachmentUrls() {
        return oldAttachmentUrls;
    }

    public String getOldCellphone() {
        return oldCellphone;
    }

    public String getOldFaceUrl() {
        return oldFaceUrl;
    }

    public String getOldIdCardUrlBack() {
        return oldIdCardUrlBack;
    }

    public String getOldIdCardUrlFront() {
        return oldIdCardUrlFront;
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

    public int getStatus() {
        return status;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewAccessEndDate(long newAccessEndDate) {
        this.newAccessEndDate = newAccessEndDate;
    }

    public void setNewAccessStartDate(long newAccessStartDate) {
        this.newAccessStartDate = newAccessStartDate;
    }

    /**
     * Keeps the caller's list reference rather than a copy; later edits to that list change this
     * object and anything serialized from it afterwards.
     */
    public void setNewAttachmentUrls(ArrayList<String> newAttachmentUrls) {
        this.newAttachmentUrls = newAttachmentUrls;
    }

    public void setNewCellphone(String newCellphone) {
        this.newCellphone = newCellphone;
    }

    public void setNewFaceUrl(String newFaceUrl) {
        this.newFaceUrl = newFaceUrl;
    }

    public void setNewIdCardNum(String newIdCardNum) {
        this.newIdCardNum = newIdCardNum;
    }

    public void setNewIdCardUrlBack(String newIdCardUrlBack) {
        this.newIdCardUrlBack = newIdCardUrlBack;
    }

    public void setNewIdCardUrlFront(String newIdCardUrlFront) {
        this.newIdCardUrlFront = newIdCardUrlFront;
    }

    public void setOldAccessEndDate(long oldAccessEndDate) {
        this.oldAccessEndDate = oldAccessEndDate;
    }

    public void setOldAccessStartDate(long oldAccessStartDate) {
        this.oldAccessStartDate = oldAccessStartDate;
    }

    /**
     * Same reference sharing as setNewAttachmentUrls; passing null restores the null that
     * getOldAttachmentUrls then returns.
     */
    public void setOldAttachmentUrls(ArrayList<String> oldAttachmentUrls) {
        this.oldAttachmentUrls = oldAttachmentUrls;
    }

    public void setOldCellphone(String oldCellphone) {
        this.oldCellphone = oldCellphone;
    }

    public void setOldFaceUrl(String oldFaceUrl) {
        this.oldFaceUrl = oldFaceUrl;
    }

    public void setOldIdCardUrlBack(String oldIdCardUrlBack) {
        this.oldIdCardUrlBack = oldIdCardUrlBack;
    }

    public void setOldIdCardUrlFront(String oldIdCardUrlFront) {
        this.oldIdCardUrlFront = oldIdCardUrlFront;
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

    /**
     * Stores any int; no range or set of allowed codes is enforced.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
