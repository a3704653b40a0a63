/*
 * Holds the old, new and confirmed password strings for one password change.
 */
package com.zalvotia.kidbook.bean;

/**
 * Body of the password change (passwords already encrypted).
 */
public class UpdatePwdBean {

    private String oldPassword;
    private String password;
    /**
     * Stored apart from password. Nothing here checks that the two match.
     */
    private String confirmPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
