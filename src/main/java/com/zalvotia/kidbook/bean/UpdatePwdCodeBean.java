/*
 * Holds a reset code together with the new and confirmed password strings.
 */
package com.zalvotia.kidbook.bean;

/**
 * Body of the password reset by code (passwords already encrypted).
 */
public class UpdatePwdCodeBean {

    /**
     * Code kept as a String, so leading zeros stay as given.
     */
    private String code;
    private String password;
    /**
     * Stored apart from password. Nothing here compares the two.
     */
    private String confirmPassword;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
