/*
 * Serializable detail of one submitted question: content, picture URLs, processing status, and a
 * list of QuestionDetailDealItem processing entries. The two time fields hold numeric strings that
 * their getters format through PushUtils.formatDateTime. The list getters lazily replace null with
 * empty lists, so callers can iterate directly.
 */
package com.lorlemex.rentalhouse.bean.resp;

import android.text.TextUtils;

import app.push.util.PushUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionDetailResp implements Serializable {


    /**
     * Named values for processingStatus, which is itself a plain int that accepts any number; the
     * same names and values appear in QuestionListItemResp.
     */
    public static final int STATUS_NOT = 0;
    public static final int STATUS_DONE = 1;


    private String content;
    private String createTime;
    private String id;
    private ArrayList<String> pics;
    //处理结果
    private ArrayList<QuestionDetailDealItem> processResult;
    private int processingStatus;
    private String processingTime;

    private int type;
    private String userId;

    public String getContent() {
        return content;
    }

    /**
     * Returns formatted text, not the stored string, so copying getCreateTime into setCreateTime
     * stores text that fails parsing and later reads back as "".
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

    public String getId() {
        return id;
    }

    /**
     * The empty list created here is stored in the field, so items added to the returned list stay
     * attached to this object.
     */
    public ArrayList<String> getPics() {
        if (pics == null) {
            pics = new ArrayList<>();
        }
        return pics;
    }

    public ArrayList<QuestionDetailDealItem> getProcessResult() {
        if (processResult == null) {
            processResult = new ArrayList<>();
        }
        return processResult;
    }

    public int getProcessingStatus() {
        return processingStatus;
    }

    /**
     * Same parse-and-format rule as getCreateTime: null, empty or non-numeric text gives "".
     */
    public String getProcessingTime() {
        if (!TextUtils.isEmpty(processingTime)) {
            try {
                return PushUtils.formatDateTime(Long.parseLong(processingTime));
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public void setProcessResult(ArrayList<QuestionDetailDealItem> processResult) {
        this.processResult = processResult;
    }

    public void setProcessingStatus(int processingStatus) {
        this.processingStatus = processingStatus;
    }

    public void setProcessingTime(String processingTime) {
        this.processingTime = processingTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
