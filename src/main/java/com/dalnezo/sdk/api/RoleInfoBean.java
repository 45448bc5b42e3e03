/*
 * Holds a role's id and name, fixed at construction, and prints both in toString.
 */
package com.dalnezo.sdk.api;

/**
 * 角色信息
 */
public class RoleInfoBean {
    private final String roleId;
    private final String roleName;

    public RoleInfoBean(String roleId, String roleName) {
        this.roleId = roleId;
        this.roleName = roleName;
    }

    @Override
    public String toString() {
        return "RoleInfoBean{roleId='" + roleId + "', roleName='" + roleName + "'}";
    }
}
