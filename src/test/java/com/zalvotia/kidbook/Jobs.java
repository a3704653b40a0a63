package com.zalvotia.kidbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.utils.SharedPreUtil;

import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** What the job tests share: the backend stand-in, a signed-in user, and running the main looper. */
public final class Jobs {
    private Jobs() {
    }

    /** The backend stand-in, with the consent given (SDKs on), as after the first launch. */
    public static Backend backend() throws Exception {
        SharedPreUtil.getInstance(RuntimeEnvironment.getApplication()).setAgree("1");
        MainApp.instances.initSdk();
        MainApp.instances.initLogger();
        // ButterKnife's click debounce is a process-wide flag re-armed through the main looper, which
        // a test that ended right after a click never ran: re-arm it
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        return Backend.start();
    }

    /** Signs the seed user in as the app stores a login: a token from the stand-in, saved through MainApp. */
    public static String signIn(Backend backend) {
        String phone = backend.data.getAsJsonObject("user").get("userName").getAsString();
        String token = backend.issueToken(phone);
        Account account = new Account("宝宝妈妈", null, phone, null,
                backend.data.getAsJsonObject("user").get("userId").getAsString(), "妈妈", token, 7200, "refresh-" + token, "all", "bearer");
        MainApp.setAccount(RuntimeEnvironment.getApplication(), account);
        return token;
    }

    /** Runs the main looper, moving the clock on, until the condition holds (or 10 s pass). */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the main looper until the app's HTTP client has no request open and the app has handled their answers (or 10 s pass). */
    public static boolean answered() throws InterruptedException {
        okhttp3.Dispatcher open = OkGo.getInstance().getOkHttpClient().dispatcher();
        boolean done = idleUntil(() -> open.runningCallsCount() + open.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        return done;
    }

    /** Runs the main looper until the activity starts another one, and returns its intent (or null). */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
