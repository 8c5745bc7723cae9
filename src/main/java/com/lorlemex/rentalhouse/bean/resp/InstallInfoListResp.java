/*
 * One page of the user's install work orders.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

public class InstallInfoListResp {

    private ArrayList<ApplyInstallInfoResp> list;

    public ArrayList<ApplyInstallInfoResp> getList() {
        return list;
    }
}
