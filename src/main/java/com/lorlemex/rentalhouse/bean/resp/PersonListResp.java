/*
 * One page of a building's residents (applications). getList never returns null.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class PersonListResp {
    private ArrayList<PersonListItemResp> list;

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
