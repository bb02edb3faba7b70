/*
 * Mutable holder of a user's id and server database id; saveUser fills it and the device token
 * request reads it.
 */
package com.belvirio.swing_module.system.model;

public class UserInfoModel {

    private String userId;
    private String userDbId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserDbId() {
        return userDbId;
    }

    public void setUserDbId(String userDbId) {
        this.userDbId = userDbId;
    }
}
