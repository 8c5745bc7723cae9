/*
 * One page of the user's notice messages with the total count.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class PushMsgListResp {
    private int total;
    private ArrayList<PushMsgItemResp> list;

    /** Never null: a missing list is replaced by an empty one. */
    public ArrayList<PushMsgItemResp> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public int getTotal() {
        return total;
    }
}
