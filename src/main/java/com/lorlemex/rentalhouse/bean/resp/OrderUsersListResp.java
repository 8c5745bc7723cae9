/*
 * Wraps one reply of the door-password user list: an int total and the list of
 * OrderUsersListItemResp items.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

/**
 * 获取开门密码成功时 返回解析类
 */

public class OrderUsersListResp {

    private int total;
    private ArrayList<OrderUsersListItemResp> list;

    public ArrayList<OrderUsersListItemResp> getList() {
        // A null list becomes an empty stored list, so loops over it need no null check.
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(ArrayList<OrderUsersListItemResp> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
