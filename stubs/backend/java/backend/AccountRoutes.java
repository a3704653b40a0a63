/*
 * Backend stand-in (test class path only): the endpoints of accounts: sign-in, tokens, passwords, WeChat binding, account cancelling.
 * Accounts are the seed "user" plus "acctAccounts" (phones that signed in with a code); passwords arrive AES-encrypted
 * by the app's TuringAES, so the seed's plain password is compared in that form, and a new one is kept as sent ("passwordAes").
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvotia.kidbook.utils.TuringAES;
import com.zalvotia.kidbook.utils.sign.SigUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountRoutes {
    /** The reply code the login, password and binding callers read as success. */
    private static final int DONE = 1;

    private AccountRoutes() {
    }

    static void install(Backend b) {
        // SMS code (legacy API, {state, message}): the request must carry the fields SigUtil signs and a matching sign
        b.on("GET", "/user/v2/getVerificationCode", c -> {
            String phone = c.param("phone");
            for (String name : new String[]{"phone", "appKey", "random", "timestamp", "sign"}) {
                if (c.param(name) == null || c.param(name).isEmpty()) {
                    return legacy(0, "缺少参数" + name);
                }
            }
            if (!SigUtil.getSign(phone, c.param("random"), c.param("timestamp")).equals(c.param("sign"))) {
                return legacy(0, "签名错误");
            }
            b.issueCode(phone);
            return legacy(1, "验证码已发送");
        });

        // LoginActivity / WechatPhoneActivity: phone + code ({userName, verificationCode, mac} or {..., unionId});
        // an unknown phone becomes a new account without a password
        b.on("POST", "/user/login", c -> {
            String phone = c.param("userName");
            if (phone == null || !codeMatches(b, phone, c.param("verificationCode"))) {
                return Backend.envelope(11006, "验证码错误", null);
            }
            JsonObject account = account(b, phone);
            if (account == null) {
                account = register(b, phone);
            }
            String unionId = c.param("unionId");
            if (unionId != null) {
                JsonObject wx = wx(b, "unionId", unionId);
                if (wx == null) {
                    return Backend.envelope(11013, "微信授权失败", null);
                }
                if (account.has("unionId") && !unionId.equals(account.get("unionId").getAsString())) {
                    return Backend.envelope(11008, "该手机号已绑定其他微信", null);
                }
                bindWx(account, wx);
            }
            return signedIn(b, account);
        });

        // LoginActivity: phone + password (AES)
        b.on("POST", "/user/login/password", c -> {
            JsonObject account = account(b, c.param("userName"));
            if (account == null) {
                return Backend.envelope(11001, "账号不存在", null);
            }
            if (!passwordMatches(account, c.param("password"))) {
                return Backend.envelope(11002, "密码错误", null);
            }
            return signedIn(b, account);
        });

        // WelcomeActivity: a refresh token from an earlier sign-in (kept in "acctRefreshTokens") signs in again, once
        b.on("POST", "/user/login/token", c -> {
            String refresh = c.param("refreshToken");
            JsonObject refreshTokens = b.data.getAsJsonObject("acctRefreshTokens");
            JsonElement user = refresh == null ? null : refreshTokens.remove(refresh);
            JsonObject account = user == null ? null : account(b, user.getAsString());
            return account == null ? Backend.expired() : signedIn(b, account);
        });

        // LoginActivity: the WeChat code; an unbound WeChat account answers 11004 with its unionId (to bind a phone)
        b.on("POST", "/user/login/wxApp", c -> {
            JsonObject wx = wx(b, "code", c.param("code"));
            if (wx == null) {
                return Backend.envelope(11013, "微信授权失败", null);
            }
            String unionId = wx.get("unionId").getAsString();
            for (JsonObject account : accounts(b)) {
                if (account.has("unionId") && unionId.equals(account.get("unionId").getAsString())) {
                    return signedIn(b, account);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("unionId", unionId);
            return Backend.envelope(11004, "请绑定手机号", data);
        });

        // SetPasswordActivity (auth): the first password of an account signed in by code
        b.on("POST", "/user/set/password", c -> {
            JsonObject account = account(b, b.user(c));
            if (account == null) {
                return Backend.expired();
            }
            return setPassword(account, c.param("password"), c.param("confirmPassword"));
        });

        // ForgetPasswordActivity: phone + code + new password
        b.on("POST", "/user/notLogin/reset/password", c -> {
            String phone = c.param("phone");
            JsonObject account = account(b, phone);
            if (account == null) {
                return Backend.envelope(11001, "账号不存在", null);
            }
            if (!codeMatches(b, phone, c.param("code"))) {
                return Backend.envelope(11006, "验证码错误", null);
            }
            return setPassword(account, c.param("password"), c.param("confirmPassword"));
        });

        // UpdatePwdActivity (auth): by the old password, or by an SMS code to the account's phone
        b.on("POST", "/user/old/edit/password", c -> {
            JsonObject account = account(b, b.user(c));
            if (account == null) {
                return Backend.expired();
            }
            if (!passwordMatches(account, c.param("oldPassword"))) {
                return Backend.envelope(11002, "原密码错误", null);
            }
            return setPassword(account, c.param("password"), c.param("confirmPassword"));
        });
        b.on("POST", "/user/phone/edit/password", c -> {
            JsonObject account = account(b, b.user(c));
            if (account == null) {
                return Backend.expired();
            }
            String phone = account.get("userName").getAsString();
            if (!codeMatches(b, phone, c.param("code"))) {
                return Backend.envelope(11006, "验证码错误", null);
            }
            return setPassword(account, c.param("password"), c.param("confirmPassword"));
        });

        // SettingActivity (auth): bind the WeChat account of the code; 11014 with the owner's phone when it is bound elsewhere
        b.on("POST", "/user/bind/appWx", c -> {
            JsonObject account = account(b, b.user(c));
            if (account == null) {
                return Backend.expired();
            }
            JsonObject wx = wx(b, "code", c.param("code"));
            if (wx == null) {
                return Backend.envelope(11013, "微信授权失败", null);
            }
            String unionId = wx.get("unionId").getAsString();
            for (JsonObject other : accounts(b)) {
                if (other != account && other.has("unionId") && unionId.equals(other.get("unionId").getAsString())) {
                    return Backend.envelope(11014, "该微信已绑定其他账号", other.get("userName").getAsString());
                }
            }
            bindWx(account, wx);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("wxNickName", account.get("wxNickName").getAsString());
            return done("绑定成功", data);
        });
        b.on("POST", "/user/unbind/wx", c -> {
            JsonObject account = account(b, b.user(c));
            if (account == null) {
                return Backend.expired();
            }
            if (!account.has("unionId")) {
                return Backend.envelope(11015, "未绑定微信", null);
            }
            account.remove("unionId");
            account.addProperty("bindWx", false);
            account.addProperty("wxNickName", "");
            account.addProperty("wxImageUrl", "");
            return done("解绑成功", "解绑成功");
        });

        // CancelAccountActivity (auth, https, "user//logoutAccount"): the signed-in phone and a code; the account and its tokens go
        b.on("POST", "/user/logoutAccount", c -> {
            String user = b.user(c);
            JsonObject account = account(b, user);
            if (account == null) {
                return Backend.expired();
            }
            if (!user.equals(c.param("userName"))) {
                return Backend.envelope(11001, "账号不一致", null);
            }
            if (!codeMatches(b, user, c.param("verificationCode"))) {
                return Backend.envelope(11006, "验证码错误", null);
            }
            account.addProperty("cancelled", true);
            b.tokens.values().removeIf(user::equals);
            b.data.getAsJsonObject("acctRefreshTokens").entrySet().removeIf(e -> user.equals(e.getValue().getAsString()));
            return done("注销成功", null);
        });
    }

    /** The legacy {state, success, message} reply of the code request. */
    private static Map<String, Object> legacy(int state, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        m.put("success", state == 1);
        m.put("message", message);
        return m;
    }

    /** The seed user and the accounts made by sign-in, cancelled ones left out. */
    private static List<JsonObject> accounts(Backend b) {
        List<JsonObject> all = new ArrayList<>();
        all.add(b.data.getAsJsonObject("user"));
        for (JsonElement e : b.data.getAsJsonArray("acctAccounts")) {
            all.add(e.getAsJsonObject());
        }
        all.removeIf(a -> a.has("cancelled") && a.get("cancelled").getAsBoolean());
        return all;
    }

    /** The account of the phone (the user name a token stands for), or null. */
    static JsonObject account(Backend b, String phone) {
        for (JsonObject account : accounts(b)) {
            if (account.get("userName").getAsString().equals(phone)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject register(Backend b, String phone) {
        JsonObject account = new JsonObject();
        account.addProperty("userId", String.valueOf(20001 + b.data.getAsJsonArray("acctAccounts").size()));
        account.addProperty("userName", phone);
        account.addProperty("nickName", "");
        account.addProperty("appellativeName", "");
        account.addProperty("imageUrl", "");
        account.addProperty("sn", "");
        account.addProperty("bindWx", false);
        account.addProperty("wxNickName", "");
        account.addProperty("wxImageUrl", "");
        account.addProperty("hasBabyInfo", false);
        account.addProperty("setPassword", false);
        b.data.getAsJsonArray("acctAccounts").add(account);
        return account;
    }

    /** The WeChat account ("acctWechat") whose field has the value, or null. */
    private static JsonObject wx(Backend b, String field, String value) {
        for (JsonElement e : b.data.getAsJsonArray("acctWechat")) {
            if (value != null && value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void bindWx(JsonObject account, JsonObject wx) {
        account.addProperty("unionId", wx.get("unionId").getAsString());
        account.addProperty("bindWx", true);
        account.addProperty("wxNickName", wx.get("wxNickName").getAsString());
        account.addProperty("wxImageUrl", wx.get("wxImageUrl").getAsString());
    }

    /** The code last sent to the phone (used up when it matches), also with the area prefixes the app adds to Hong Kong, Macau and Taiwan numbers. */
    private static boolean codeMatches(Backend b, String phone, String code) {
        for (String prefix : new String[]{"", "852", "853", "886"}) {
            if (code != null && code.equals(b.codes.get(prefix + phone))) {
                b.codes.remove(prefix + phone);
                return true;
            }
        }
        return false;
    }

    private static boolean passwordMatches(JsonObject account, String sent) {
        String aes = account.has("passwordAes") ? account.get("passwordAes").getAsString()
                : account.has("password") ? new TuringAES().encrypt(account.get("password").getAsString()) : null;
        return aes != null && aes.equals(sent);
    }

    private static Map<String, Object> setPassword(JsonObject account, String password, String confirm) {
        if (password == null || password.isEmpty() || !password.equals(confirm)) {
            return Backend.envelope(11005, "两次密码输入不一致", null);
        }
        account.remove("password");
        account.addProperty("passwordAes", password);
        account.addProperty("setPassword", true);
        return done("密码设置成功", null);
    }

    /** The NewLoginBean reply: the account with a new access token and refresh token. */
    private static Map<String, Object> signedIn(Backend b, JsonObject account) {
        String user = account.get("userName").getAsString();
        String token = b.issueToken(user);
        String refresh = "r" + java.util.UUID.randomUUID().toString().replace("-", "");
        b.data.getAsJsonObject("acctRefreshTokens").addProperty(refresh, user);
        Map<String, Object> tokenDTO = new LinkedHashMap<>();
        tokenDTO.put("accessToken", token);
        tokenDTO.put("refreshToken", refresh);
        tokenDTO.put("tokenType", "bearer");
        tokenDTO.put("expiresIn", 7200);
        tokenDTO.put("scope", "all");
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : new String[]{"userId", "userName", "nickName", "appellativeName", "imageUrl", "sn", "wxNickName", "wxImageUrl"}) {
            data.put(field, account.get(field).getAsString());
        }
        for (String field : new String[]{"bindWx", "hasBabyInfo", "setPassword"}) {
            data.put(field, account.get(field).getAsBoolean());
        }
        data.put("tokenDTO", tokenDTO);
        return done("登录成功", data);
    }

    /** The success reply of these endpoints: code 1, success true. */
    private static Map<String, Object> done(String msg, Object data) {
        Map<String, Object> reply = Backend.envelope(DONE, msg, data);
        reply.put("success", true);
        return reply;
    }
}
