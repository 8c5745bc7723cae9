/*
 * One page of the news list: the items plus an int total that is stored separately from the size
 * of the list.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

/**
 * 消息列表的网络响应 bean 类
 */

public class NewsListResp {

    private ArrayList<NewsListItemResp> list;
    private int total;

    public ArrayList<NewsListItemResp> getList() {
        // A null list is swapped for an empty stored one, so callers can iterate or add without a
        // null check.
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(ArrayList<NewsListItemResp> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
