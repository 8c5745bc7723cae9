/*
 * Edit request for a user's details that has only setters, so callers fill just the fields they
 * change and every other field stays null. Every field is a reference or boxed type, so an unset
 * value stays null rather than defaulting to zero.
 */
package com.lorlemex.rentalhouse.bean.req;

import java.util.List;

public class UserInfoEditReq {
    private String id;
    private String oldCellphone;//	原手机号
    private String newCellphone;//	新手机号

    private String newFaceUrl;//	新头像链接
    private String newIdCardNum;//	新证件号
    private String newIdCardUrlBack;//	新证件照反面
    private String newIdCardUrlFront;//	新证件照正面
    /**
     * Both access dates are boxed Long timestamps, so null means not set, where a primitive long
     * would hold 0.
     */
    private Long newAccessStartDate;//	时间戳
    private Long newAccessEndDate;//	时间戳
    /**
     * The setter stores the caller's list reference as passed, so later changes to that list show
     * up here.
     */
    private List<String> newAttachmentUrls;
    private String roomId;

    public void setId(String id) {
        this.id = id;
    }

    public void setNewAccessEndDate(Long newAccessEndDate) {
        this.newAccessEndDate = newAccessEndDate;
    }

    public void setNewAccessStartDate(Long newAccessStartDate) {
        this.newAccessStartDate = newAccessStartDate;
    }

    public void setNewAttachmentUrls(List<String> newAttachmentUrls) {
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

    public void setOldCellphone(String oldCellphone) {
        this.oldCellphone = oldCellphone;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
