package com.zalvotia.kidbook.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.bean.WXCodeEventBean;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** What the account tests share: the seed user as in the seed file, and closing the screens they opened. */
final class Accounts {
    static final String PHONE = "13800138000";

    /** Screens registered on the process-wide EventBus: destroyed after each test so later posts don't reach them. */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Accounts() {
    }

    static Backend backend() throws Exception {
        Backend b = Jobs.backend();
        JsonObject user = b.data.getAsJsonObject("user");
        for (String field : new String[]{"passwordAes", "cancelled", "unionId"}) {
            user.remove(field);
        }
        user.addProperty("password", "abc123");
        user.addProperty("bindWx", false);
        user.addProperty("wxNickName", "");
        user.addProperty("setPassword", true);
        b.data.add("acctAccounts", new JsonArray());
        b.codes.clear();
        synchronized (b.calls) {
            b.calls.clear();
        }
        return b;
    }

    static <T extends ActivityController<?>> T opened(T controller) {
        OPENED.add(controller);
        return controller;
    }

    static void closeAll() {
        for (ActivityController<?> c : OPENED) {
            c.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Destroys the screens that finished, as Android does. */
    static void closeFinished() {
        for (ActivityController<?> c : new ArrayList<>(OPENED)) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                OPENED.remove(c);
            }
        }
    }

    /** The SMS code the stand-in sent to the phone, once it arrived. */
    static String code(Backend b, String phone) throws InterruptedException {
        Jobs.idleUntil(() -> b.codes.containsKey(phone));
        return b.codes.get(phone);
    }

    /** The event WXEntryActivity posts with WeChat's code ("login" or "bind"). */
    static WXCodeEventBean wxCode(String code, String type) {
        WXCodeEventBean event = new WXCodeEventBean();
        event.setCode(code);
        event.setType(type);
        return event;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void assertStarts(Class<?> expected, Intent next) {
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }
}
