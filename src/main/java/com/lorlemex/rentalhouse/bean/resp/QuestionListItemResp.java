/*
 * Serializable row of a question list: contact cellphone, content, submitter name and id, image
 * URLs, processing status and two time strings. createTime and dealTime hold numeric strings that
 * their getters turn into display text via PushUtils.formatDateTime. They return "" on null, empty
 * or unparsable input, and the image list getter never returns null.
 */
package com.lorlemex.rentalhouse.bean.resp;

import android.text.TextUtils;

import app.push.util.PushUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionListItemResp implements Serializable {


    /**
     * Named values for processingStatus, identical to those in QuestionDetailResp; the setter does
     * not restrict the field to these two.
     */
    public static final int STATUS_NOT = 0;
    public static final int STATUS_DONE = 1;

    private String cellphone;//联系方式
    private String content;
    private String createTime;
    private String dealTime;
    private String id;
    private ArrayList<String> imageUrlList;
    private int processingStatus;
    private String realname;
    private String userId;

    public String getCellphone() {
        return cellphone;
    }

    public String getContent() {
        return content;
    }

    /**
     * For example, "12345" is passed on as 12345, while " 12345" with a leading space fails
     * Long.parseLong and gives "".
     */
    public String getCreateTime() {
        if (!TextUtils.isEmpty(createTime)) {
            try {
                return PushUtils.formatDateTime(Long.parseLong(createTime));
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }


    }

    /**
     * A dealTime never set reads back as "" rather than null, so callers cannot tell a missing
     * value from an unparsable one.
     */
    public String getDealTime() {
        if (!TextUtils.isEmpty(dealTime)) {
            try {
                return PushUtils.formatDateTime(Long.parseLong(dealTime));
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }

    }

    public String getId() {
        return id;
    }

    /**
     * Lazily stores an empty list on first read, so adding to the result modifies this object.
     */
    public ArrayList<String> getImageUrlList() {
        if (imageUrlList == null) {
            imageUrlList = new ArrayList<>();
        }
        return imageUrlList;
    }

    public int getProcessingStatus() {
        return processingStatus;
    }

    public String getRealname() {
        return realname;
    }

    public String getUserId() {
        return userId;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrlList(ArrayList<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public void setProcessingStatus(int processingStatus) {
        this.processingStatus = processingStatus;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
