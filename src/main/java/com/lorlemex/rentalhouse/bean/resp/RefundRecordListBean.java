/*
 * Paged refund record list pairing RefundRecordItemBean rows with a separately stored total.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class RefundRecordListBean {
    private ArrayList<RefundRecordItemBean> list;
    private int total;

    public ArrayList<RefundRecordItemBean> getList() {
        // Never returns null: an empty list is created and kept on first read.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(ArrayList<RefundRecordItemBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
