/*
 * One tile of the home screen's function grid: the name it is shown and routed by, and its icon.
 */
package com.lorlemex.rentalhouse.bean.common;

public class FunctionBean {
    private String name;
    private int iconRes;

    public FunctionBean(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
