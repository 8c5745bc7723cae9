/*
 * Holds a building's id and name together with an estate id and name as four plain String fields
 * with getters and setters.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class RoomsItemResp {
    /**
     * All four fields read null until set; no getter substitutes a default.
     */
    private String buildId;
    private String buildName;
    private String estateId;
    private String estateName;

    public String getBuildId() {
        return buildId;
    }

    public String getBuildName() {
        return buildName;
    }

    public String getEstateId() {
        return estateId;
    }

    public String getEstateName() {
        return estateName;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public void setEstateId(String estateId) {
        this.estateId = estateId;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }
}
