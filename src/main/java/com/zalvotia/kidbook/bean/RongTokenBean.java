/*
 * Serializable wrapper around one TokenBean; toString prints the token through its own toString,
 * and serializing works only if TokenBean is serializable too.
 */
package com.zalvotia.kidbook.bean;

import java.io.Serializable;

public class RongTokenBean implements Serializable {

    private TokenBean token;

    public TokenBean getToken() {
        return token;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "RongTokenBean{" +
                "token=" + token +
                '}';
    }
}
