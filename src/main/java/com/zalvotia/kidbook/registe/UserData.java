/*
 * Holds a user's sign-up details and a profile record, and pack turns the profile fields into
 * JSON. The constructors set only phone, user name, password, verification code and OS version.
 * Nothing in the class assigns the profile fields afterwards, so pack writes their initial values.
 */
package com.zalvotia.kidbook.registe;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {

    public static final String ID_LABEL = "id";
    public static final String BABY_ID_LABEL = "babyId";
    public static final String CREATE_BY_LABEL = "createBy";
    public static final String CREATE_TIME_LABEL = "createTime";
    public static final String FAMILY_NUMBER_LABEL = "familyNumber";
    public static final String IS_DELETE_LABEL = "isDelete";
    public static final String NICKNAME_LABEL = "nickName";
    public static final String REGISTE_DATE_LABEL = "registerDate";
    public static final String UPDATE_BY_LABEL = "updateBy";
    public static final String UPDATE_TIME_LABEL = "updateTime";
    public static final String APPELLATIVE_NAME_LABEL = "appellativeName";

    private int mBabyId;
    private int mCreateBy;
    private long mCreateTime;
    private int mFamilyNumber;
    private int mId;
    private int mIsDelete;
    private String mRegisterDate;
    private int mUpdateBy;
    private long mUpdateTime;
    /**
     * The user name, nickname and appellative name start as placeholder strings; the constructor
     * replaces only the user name, even with null.
     */
    private String mAppellativeName = "AppellativeName";

    private String mVerificationCode;
    /**
     * Always -1, set by the constructor.
     */
    private final int mAccountType;
    private String mUserName = "UserName";
    private String mPassword;
    private String mPhone;
    private final String mDeviceType = "Android";
    private String mOsVersion;
    private String mDeviceId;
    private String mNickName = "NickName";

    public UserData(String phone, String userName, String password, String verificationCode) {
        mUserName = userName;
        mPassword = password;
        mPhone = phone;
        mVerificationCode = verificationCode;
        // The OS version comes from the running Android release string.
        mOsVersion = Build.VERSION.RELEASE;
        mAccountType = -1;
    }

    public UserData(String phone, String userName, String password) {
        // Without a verification code, the field stays null.
        this(phone, userName, password, null);
    }

    /**
     * Writes only profile fields, never the phone, password or codes. With the initial values,
     * each int and long is 0, and nickName and appellativeName hold their placeholders.
     */
    public JSONObject pack() {
        JSONObject userJson = new JSONObject();
        try {
            userJson.put(APPELLATIVE_NAME_LABEL, mAppellativeName == null ? "" : mAppellativeName);
            userJson.put(BABY_ID_LABEL, mBabyId);
            userJson.put(CREATE_BY_LABEL, mCreateBy);
            userJson.put(CREATE_TIME_LABEL, mCreateTime);
            userJson.put(FAMILY_NUMBER_LABEL, mFamilyNumber);
            userJson.put(ID_LABEL, mId);
            userJson.put(IS_DELETE_LABEL, mIsDelete);
            userJson.put(NICKNAME_LABEL, mNickName == null ? "" : mNickName);
            // With mRegisterDate null, put removes the key rather than storing a null, so the
            // output has no registerDate entry.
            userJson.put(REGISTE_DATE_LABEL, mRegisterDate);
            userJson.put(UPDATE_BY_LABEL, mUpdateBy);
            userJson.put(UPDATE_TIME_LABEL, mUpdateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userJson;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getVerificationCode() {
        return mVerificationCode;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getAppellativeName() {
        return mAppellativeName;
    }

}
