/*
 * Carries three strings, userName, verificationCode and unionId, each null until set; the class
 * neither validates nor trims them.
 */
package com.zalvotia.kidbook.bean2;

/**
 * Body of the code login.
 */
public class UserLogBean {

    private String userName;
    private String verificationCode;
    /**
     * A separate field from userName, so a body can carry both, either or neither.
     */
    private String unionId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
