package com.zalvotia.kidbook.bean;

/**
 * Reply of the token request. The app reads none of its fields.
 */
public class WxGetUserTokenResponseBean {
}
