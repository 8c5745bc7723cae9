/*
 * One accessory that can be added to an install order: its id, name and unit price.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class InstallDeviceListResp {

    private String id;
    private String name;
    private double price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
