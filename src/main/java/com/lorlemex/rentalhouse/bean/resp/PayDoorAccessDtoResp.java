/*
 * Pairs a list of PayDoorAccessDtoInfo entries with a usePoint count.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.List;

public class PayDoorAccessDtoResp {

    private List<PayDoorAccessDtoInfo> payDoorAccessDtoList;
    private Integer usePoint;

    /**
     * Unlike the other list replies here, this getter has no empty-list default, so it can return
     * null, and usePoint may also be null.
     */
    public List<PayDoorAccessDtoInfo> getPayDoorAccessDtoList() {
        return payDoorAccessDtoList;
    }

    public Integer getUsePoint() {
        return usePoint;
    }

    public void setPayDoorAccessDtoList(List<PayDoorAccessDtoInfo> payDoorAccessDtoList) {
        this.payDoorAccessDtoList = payDoorAccessDtoList;
    }

    public void setUsePoint(Integer usePoint) {
        this.usePoint = usePoint;
    }
}
