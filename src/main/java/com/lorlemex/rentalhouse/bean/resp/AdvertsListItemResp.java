/*
 * One banner advert: its id (fixed ids pick built-in actions on the home banner), the picture
 * address and the page the advert links to.
 */
package com.lorlemex.rentalhouse.bean.resp;

public class AdvertsListItemResp {
    private String id;
    private String picUrl;
    private String advUrl;

    public AdvertsListItemResp() {
    }

    public AdvertsListItemResp(String picUrl, String advUrl) {
        this.picUrl = picUrl;
        this.advUrl = advUrl;
    }

    public String getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getAdvUrl() {
        return advUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }
}
