/*
 * Serializable request holder that pairs a list of GoodsBatchInfoReq entries with one lease type
 * value for the whole list; callers fill both through the setters before sending.
 */
package com.lorlemex.rentalhouse.bean.req;

import java.io.Serializable;
import java.util.List;

/**
 * goodsPayQueryList: GoodsBatchInfoReq 列表
 */
public class GoodsBatchListRep implements Serializable {
    /**
     * Null until set, and the getter returns it as is, so readers must allow for null.
     */
    private List<GoodsBatchInfoReq> goodsPayQueryList;
    private int leaseType;

    public List<GoodsBatchInfoReq> getGoodsPayQueryList() {
        return goodsPayQueryList;
    }

    public int getLeaseType() {
        return leaseType;
    }

    public void setGoodsPayQueryList(List<GoodsBatchInfoReq> goodsPayQueryList) {
        this.goodsPayQueryList = goodsPayQueryList;
    }

    public void setLeaseType(int leaseType) {
        this.leaseType = leaseType;
    }
}
