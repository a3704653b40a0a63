/*
 * Holds the account and password shared by request payloads and writes them under the userName and
 * passWord keys, either as a JSON object or as a parameter map. Subclasses call these methods
 * first and add their own keys to the result.
 */
package com.zalvotia.kidbook.registe;

import com.zalvotia.kidbook.request.BaseHttpRequestor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseData implements Parm, BaseHttpRequestor.RequestJson<JSONObject> {

    private String mAccount;
    private String mPassword;

    public BaseData(String account, String password) {
        mAccount = account;
        mPassword = password;
    }

    @Override
    public JSONObject packageJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(USER_NAME_LABEL, mAccount == null ? "" : mAccount);
        json.put(PASSWORD_LABEL, mPassword == null ? "" : mPassword);
        return json;
    }

    /**
     * Unlike packageJson, a null credential leaves its key out of the map rather than adding an
     * empty string.
     */
    public Map<String, Object> parmsMap() {
        Map<String, Object> map = new HashMap<>();
        if (mAccount != null)
            map.put(USER_NAME_LABEL, mAccount);
        if (mPassword != null)
            map.put(PASSWORD_LABEL, mPassword);
        return map;
    }

    public String getPassword() {
        return this.mPassword;
    }

    public String getAccount() {
        return this.mAccount;
    }

}
