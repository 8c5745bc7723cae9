/*
 * Paged result of point records: a list of items plus a separate total count that the code never
 * checks against the list size.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class PointRecordsListResp {
    private ArrayList<PointRecordsListItemResp> list;
    private int total;

    public ArrayList<PointRecordsListItemResp> getList() {
        // Lazily creates and keeps an empty list, so callers never get null.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(ArrayList<PointRecordsListItemResp> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
