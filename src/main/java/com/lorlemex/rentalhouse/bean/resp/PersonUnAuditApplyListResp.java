/*
 * One page of profile change requests awaiting or past audit. getList never returns null.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class PersonUnAuditApplyListResp {
    private ArrayList<PersonUnAuditApplyListItemResp> list;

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
