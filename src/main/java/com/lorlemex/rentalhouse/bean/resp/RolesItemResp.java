/*
 * A role the user may bind a new resident as: its code (the bind type, e.g. "2" family member,
 * "3" tenant, "6" daily tenant) and its display name.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.io.Serializable;

public class RolesItemResp implements Serializable {
    private String roleCode;
    private String roleName;

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
