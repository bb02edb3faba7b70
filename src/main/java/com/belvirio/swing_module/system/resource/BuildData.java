/*
 * Holds one value, the admin image URL, with a getter and a setter.
 */
package com.belvirio.swing_module.system.resource;

public class BuildData {

    private String adminImageUrl;

    public String getAdminImageUrl() {
        return adminImageUrl;
    }

    public void setAdminImageUrl(String adminImageUrl) {
        this.adminImageUrl = adminImageUrl;
    }
}
