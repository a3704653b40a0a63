/*
 * Registration payload: the inherited credentials plus an account type and a verification code. It
 * serializes to JSON or a parameter map the same way the base class does, with a null code
 * becoming an empty string.
 */
package com.zalvotia.kidbook.registe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteData extends BaseData {

    private final int mAccountType;
    private String mVerificationCode;

    public RegisteData(int accountType, String account, String password, String verificationCode) {
        super(account, password);
        mAccountType = accountType;
        mVerificationCode = verificationCode;
    }

    @Override
    public JSONObject packageJson() throws JSONException {

        JSONObject json = super.packageJson();
        if (json == null) {
            json = new JSONObject();
        }
        // The account type is a JSON number here but a decimal string in parmsMap; Type.PHONE
        // gives 1 in the JSON and "1" in the map.
        json.put(ACCOUNT_TYPE_LABEL, mAccountType);
        json.put(VERIFICATION_CODE_LABEL, mVerificationCode == null ? "" : mVerificationCode);
        return json;
    }

    @Override
    public Map<String, Object> parmsMap() {

        Map<String, Object> map = super.parmsMap();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(ACCOUNT_TYPE_LABEL, Integer.toString(mAccountType));
        map.put(VERIFICATION_CODE_LABEL, mVerificationCode == null ? "" : mVerificationCode);
        return map;
    }

    /**
     * Account type codes for the constructor: 1 for phone and 2 for WeChat.
     */
    public interface Type {

        int WECHAT = 2;

        int PHONE = 1;

    }

    public int getAccountType() {
        return this.mAccountType;
    }

    public String getVerificationCode() {
        return this.mVerificationCode;
    }

}
