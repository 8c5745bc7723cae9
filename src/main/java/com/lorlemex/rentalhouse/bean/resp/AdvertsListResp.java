/*
 * Paged list response of AdvertsListItemResp entries together with a total count.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class AdvertsListResp {

    private int total;
    private ArrayList<AdvertsListItemResp> data;

    /**
     * Replaces a null list with an empty one and keeps it, so callers never get null and can add
     * to the returned list directly.
     */
    public ArrayList<AdvertsListItemResp> getList() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public int getTotal() {
        return total;
    }

    public void setList(ArrayList<AdvertsListItemResp> data) {
        this.data = data;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "AdvertsListResp{" +
                "total=" + total +
                ", list=" + data +
                '}';
    }


}
