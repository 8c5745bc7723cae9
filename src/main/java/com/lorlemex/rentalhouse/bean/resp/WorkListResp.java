/*
 * Pairs a total count with a list of WorkListItemResp entries; total is stored separately and is
 * not derived from the list size, and getList never returns null.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class WorkListResp {

    private int total;

    private ArrayList<WorkListItemResp> list;

    public ArrayList<WorkListItemResp> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(ArrayList<WorkListItemResp> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
