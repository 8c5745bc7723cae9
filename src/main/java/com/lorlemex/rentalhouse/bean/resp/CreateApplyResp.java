/*
 * Reply to creating an invitation: the id of the new application.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class CreateApplyResp {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
