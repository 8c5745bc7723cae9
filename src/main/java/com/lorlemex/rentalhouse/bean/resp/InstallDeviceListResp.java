/*
 * One accessory that can be added to an install order: its id, name, description and unit price.
 * A missing price reads as 0.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.io.Serializable;

public class InstallDeviceListResp implements Serializable {

    private String id;
    private String name;
    private String description;
    private Double price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price == null ? 0.0 : price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
