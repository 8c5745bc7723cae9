/*
 * Identifies a user and a building for a goods batch request. It has no no-arg constructor, so
 * both ids are given at creation, though setters can change them later; it is Serializable so it
 * can be passed whole.
 */
package com.lorlemex.rentalhouse.bean.req;

import java.io.Serializable;

public class GoodsBatchInfoReq implements Serializable {
    private String userId;
    private String buildingId;

    public GoodsBatchInfoReq(String userId, String buildingId) {
        this.userId = userId;
        this.buildingId = buildingId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getUserId() {
        return userId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
