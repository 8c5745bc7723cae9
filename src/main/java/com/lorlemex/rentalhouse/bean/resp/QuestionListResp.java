/*
 * Paged question list: the item rows plus a total count held separately from the list.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class QuestionListResp {
    private ArrayList<QuestionListItemResp> list;
    private int total;

    public ArrayList<QuestionListItemResp> getList() {
        // Creates and stores an empty list when none was set, so the result is never null.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(ArrayList<QuestionListItemResp> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
