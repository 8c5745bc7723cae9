/*
 * Pairs an accessory id with a quantity for one entry of an install application;
 * ApplyInstallInfoReq keeps these in its accessories list. It is Serializable because the list
 * that holds it sits inside a Serializable request.
 */
package com.lorlemex.rentalhouse.bean.req;

import java.io.Serializable;

public class ApplyInstallInfoAccessory implements Serializable {
    private String accessoryId;
    private int quantity;

    public ApplyInstallInfoAccessory(String accessoryId, int quantity) {
        this.accessoryId = accessoryId;
        this.quantity = quantity;
    }

    public String getAccessoryId() {
        return accessoryId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setAccessoryId(String accessoryId) {
        this.accessoryId = accessoryId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
