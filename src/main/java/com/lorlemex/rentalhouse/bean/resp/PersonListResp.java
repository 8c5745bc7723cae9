/*
 * One page of a building's residents (applications). getList never returns null.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class PersonListResp {
    private int total;
    private ArrayList<PersonListItemResp> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<PersonListItemResp> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<PersonListItemResp> list) {
        this.list = list;
    }
}
