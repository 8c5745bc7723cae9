/*
 * Holds one work-list entry (problem text, status, photos and creation time) as a Serializable
 * bean. getCreateTime formats the stored time string through PushUtils rather than returning it
 * raw, and getRepairPhotos never returns null.
 */
package com.lorlemex.rentalhouse.bean.resp;

import android.text.TextUtils;

import app.push.util.PushUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkListItemResp implements Serializable {
    private String createTime;
    private String repairProblem;
    private int status;

    private ArrayList<String> repairPhotos;

    /**
     * Parses the stored string as a long and passes it to PushUtils.formatDateTime; null or empty
     * input, or text that Long.parseLong rejects such as "12.5" or "abc", yields "" instead of
     * throwing. The raw string given to setCreateTime cannot be read back.
     */
    public String getCreateTime() {
        if (!TextUtils.isEmpty(createTime)) {
            try {
                return PushUtils.formatDateTime(Long.parseLong(createTime));
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public ArrayList<String> getRepairPhotos() {
        if (repairPhotos == null) {
            repairPhotos = new ArrayList<>();
        }
        return repairPhotos;
    }

    public String getRepairProblem() {
        return repairProblem;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setRepairPhotos(ArrayList<String> repairPhotos) {
        this.repairPhotos = repairPhotos;
    }

    public void setRepairProblem(String repairProblem) {
        this.repairProblem = repairProblem;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
