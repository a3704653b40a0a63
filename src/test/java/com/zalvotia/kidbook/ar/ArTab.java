package com.zalvotia.kidbook.ar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Configuration;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.Config;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.view.page.HomePage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import backend.Backend;

/** What the AR-tab tests share: a signed-in member after the first launch, and the AR tab opened in MainActivity. */
final class ArTab {
    private ArTab() {
    }

    static void memberSignedIn(Backend b) throws Exception {
        Jobs.signIn(b);
        // the seed user has used a member activation code (made here: the seed has none) today, and the app has read the member state
        JsonObject code = new JsonObject();
        code.addProperty("days", 30);
        b.data.getAsJsonObject("memberActivationCodes").add("TEST30", code);
        code.addProperty("usedBy", b.data.getAsJsonObject("user").get("userName").getAsString());
        code.addProperty("usedOn", LocalDate.now().toString());
        MainApp.instances.doUpdateMember(false);
        assertTrue(Jobs.idleUntil(MainApp::isMember));
        // as after the first launch: the app configuration read, the AR guide seen
        Common.configuration = new Gson().fromJson(b.data.get("appConfig"), Configuration.class);
        Config.getInstance().putBoolean("graduate2", true);
        Config.getInstance().putString("GAME_AD_TIME_CUTTAB", TimeUtilHJ.formatWithFixed());
        Common.intercept = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((HomePage) activity.findViewById(R.id.homePage)).trySelectLayout(R.id.home_fl_tab_read, null);
        return activity;
    }
}
