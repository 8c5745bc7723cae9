/*
 * A node of an area tree used for choosing a location: each node has an id, a display name and
 * child nodes of the same type, so a hierarchy can nest to any depth.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.util.ArrayList;

/**
 * 选择区域列表的响应实体
 */

public class InstallAreaListResp {

    private String id;
    private String estateName;
    private ArrayList<InstallAreaListResp> childNodes;

    public InstallAreaListResp(String id, String estateName, ArrayList<InstallAreaListResp> childNodes) {
        this.id = id;
        this.estateName = estateName;
        this.childNodes = childNodes;
    }

    public ArrayList<InstallAreaListResp> getChildNodes() {
        // A null list is replaced by an empty one stored in the field, so later calls return the
        // same list and anything added to it stays on this node.
        if (childNodes == null) childNodes = new ArrayList<>();
        return childNodes;
    }

    public String getEstateName() {
        // Null is turned into an empty string and written back, so display code never receives
        // null here.
        if (estateName == null) estateName = "";
        return estateName;
    }

    public String getId() {
        return id;
    }

    public void setChildNodes(ArrayList<InstallAreaListResp> childNodes) {
        this.childNodes = childNodes;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
