/*
 * One page of profile change requests awaiting or past audit. getList never returns null.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class PersonUnAuditApplyListResp {
    private int total;
    private ArrayList<PersonUnAuditApplyListItemResp> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<PersonUnAuditApplyListItemResp> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<PersonUnAuditApplyListItemResp> list) {
        this.list = list;
    }
}
