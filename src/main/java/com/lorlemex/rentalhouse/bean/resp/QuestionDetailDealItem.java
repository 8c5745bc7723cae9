/*
 * Holds one processing entry of a question: id, result text, security-management id, and a
 * processing time kept as a numeric string that the getter turns into display text through
 * PushUtils.formatDateTime.
 */
package com.lorlemex.rentalhouse.bean.resp;

import android.text.TextUtils;

import app.push.util.PushUtils;

public class QuestionDetailDealItem {
    private String id;
    private String processingResult;
    private String processingTime;
    private String securityManagementId;

    public String getId() {
        return id;
    }

    public String getProcessingResult() {
        return processingResult;
    }

    public String getProcessingTime() {
        // Null or empty yields "". Otherwise the text is parsed as a long, so "12345" is formatted
        // from 12345, while "12ab" throws, is caught, and also yields "". Any exception from the
        // formatter is swallowed the same way.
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

    public String getSecurityManagementId() {
        return securityManagementId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProcessingResult(String processingResult) {
        this.processingResult = processingResult;
    }

    public void setProcessingTime(String processingTime) {
        this.processingTime = processingTime;
    }

    public void setSecurityManagementId(String securityManagementId) {
        this.securityManagementId = securityManagementId;
    }
}
