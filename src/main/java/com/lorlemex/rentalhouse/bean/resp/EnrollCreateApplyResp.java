/*
 * Reply to creating an enrollment or visitor application: the new application's id.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class EnrollCreateApplyResp {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
