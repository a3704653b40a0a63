/*
 * Holds the signed-in user's profile and token data, and builds it from two kinds of login
 * response. applay reads a JSONObject through the private constructor, which turns null or "null"
 * strings into null. toApplay copies a login bean and its token bean through the public
 * constructor, which stores values unchanged and puts the same token into both the login-token and
 * access-token fields. Every field also has a setter, and the icon is set only that way.
 */
package com.zalvotia.kidbook.common;

import android.graphics.Bitmap;

import com.zalvotia.kidbook.bean2.NewLoginBean;
import com.zalvotia.kidbook.registe.Parm;

import org.json.JSONException;
import org.json.JSONObject;

public class Account implements Parm {

    // 登录凭证
    private String mLoginToken;

    // 昵称
    private String mNickName;

    // 头像地址
    private String mImageUrl;

    // 用户名
    private String mUserName;

    // icon
    private Bitmap mIcon;

    //设备SN
    private String mSN;

    // 用户id
    private String mUserId;

    private String mAppellativeName;

    //token 除开上面的mLoginToken应该是一样的
    private String accessToken;

    private int expiresIn;

    private String refreshToken;

    private String scope;

    private String tokenType;

    /**
     * Used by applay; every value passes through formatNullString, so a JSON value of "null" (any
     * case, surrounding spaces allowed) is stored as null. The access token, expiry, refresh
     * token, scope and type keep their defaults (null or 0) on this path.
     */
    private Account(String loginToken, String nickName, String imageUrl, String userName, String SN, String userId, String appellativeName) {
        // 容错处理
        mLoginToken = formatNullString(loginToken);
        mNickName = formatNullString(nickName);
        mImageUrl = formatNullString(imageUrl);
        mUserName = formatNullString(userName);
        mSN = formatNullString(SN);
        mUserId = formatNullString(userId);
        mAppellativeName = formatNullString(appellativeName);
    }

    /**
     * Stores values as given, with no null normalisation; mLoginToken and accessToken both receive
     * the argument named mLoginToken, so getLoginToken and getAccessToken agree until a setter
     * changes one of them.
     */
    public Account(String mNickName, String mImageUrl, String mUserName, String mSN, String mUserId, String mAppellativeName, String mLoginToken, int expiresIn, String refreshToken, String scope, String tokenType) {
        this.mNickName = mNickName;
        this.mImageUrl = mImageUrl;
        this.mUserName = mUserName;
        this.mSN = mSN;
        this.mUserId = mUserId;
        this.mAppellativeName = mAppellativeName;
        this.mLoginToken = mLoginToken;
        this.accessToken = mLoginToken;
        this.expiresIn = expiresIn;
        this.refreshToken = refreshToken;
        this.scope = scope;
        this.tokenType = tokenType;
    }

    /**
     * 尝试生成账户
     *
     * @param jObject
     * @return 返回null,表示失败
     */
    public static Account applay(JSONObject jObject) {
        // A missing key makes getString throw JSONException, which is caught and turned into null,
        // so callers get null both for a null object and for an incomplete one.
        if (jObject != null) {
            try {
                return new Account(jObject.getString("token"), jObject.getString("nickName"), jObject.getString("imageUlr"),
                        jObject.getString("userName"), jObject.getString("SN"), jObject.getString("userId"), jObject.getString("appellativeName"));
            } catch (JSONException e) {
                return null;
            }
        }

        return null;
    }


    public static Account toApplay(NewLoginBean.DataBean dataBean, NewLoginBean.DataBean.TokenDTOBean tokenDTOBean) {
        // Both beans are required; if either is null, no account is built and null is returned.
        if (dataBean != null && tokenDTOBean != null) {
            // The user id is turned into its String form by concatenation, so an id of 42 becomes
            // "42".
            return new Account(dataBean.getNickName(), dataBean.getImageUrl(), dataBean.getUserName(),
                    dataBean.getSn(), "" + dataBean.getUserId(), dataBean.getAppellativeName(), tokenDTOBean.getAccessToken(),
                    tokenDTOBean.getExpiresIn(), tokenDTOBean.getRefreshToken(), tokenDTOBean.getScope(), tokenDTOBean.getTokenType());
        }

        return null;
    }

    // getters方法
    //======================================
    public Bitmap getIcon() {
        return mIcon;
    }

    public String getLoginToken() {
        return mLoginToken;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getmSN() {
        return mSN;
    }

    public String getmUserId() {
        return mUserId;
    }

    public String getmAppellativeName() {
        return mAppellativeName;
    }

    //======================================
    private String formatNullString(String value) {
        // Trims only for the comparison: " NULL " becomes null, while " Tom " is returned with its
        // spaces kept and an empty string is kept as is.
        return value == null || value.trim().equalsIgnoreCase("null")
                ? null : value;
    }

    //======================================

    public void setmLoginToken(String mLoginToken) {
        // Changes only mLoginToken; accessToken keeps its old value.
        this.mLoginToken = mLoginToken;
    }

    public void setmNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public void setmIcon(Bitmap mIcon) {
        this.mIcon = mIcon;
    }

    public void setmSN(String mSN) {
        this.mSN = mSN;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setmAppellativeName(String mAppellativeName) {
        this.mAppellativeName = mAppellativeName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        // Changes only accessToken; mLoginToken is a separate field and is not updated.
        this.accessToken = accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
