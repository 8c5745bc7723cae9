/*
 * One page of the user's install work orders: the orders of the page and the total count on the
 * server. getList never returns null.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class InstallInfoListResp {

    private int total;

    private ArrayList<ApplyInstallInfoResp> list;

    public ArrayList<ApplyInstallInfoResp> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(ArrayList<ApplyInstallInfoResp> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
