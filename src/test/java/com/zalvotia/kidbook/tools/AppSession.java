package com.zalvotia.kidbook.tools;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import backend.Backend;
import cn.qqtheme.framework.widget.WheelView;
import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/**
 * Not a test (surefire's default includes don't match the name): RunApp starts it with JUnitCore.
 * Starts the backend stand-in and the manifest's launcher activity under Robolectric, prints the views,
 * saves a PNG, then (with -Dapp.commands=stdin or =FILE) runs the commands the README lists.
 * Screens run as Android runs them (results, launch modes and flags, pause/stop/restart, services);
 * the current screen's dialogs and popups are searched first, topmost first; intents for other apps go to Phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppSession {
    /** A screen on the stack: who started it for which request, its state, and the results it waits for. */
    private static final class Screen {
        final ActivityController<? extends Activity> c;
        final Screen from;
        final int request;
        boolean resumed = true, stopped;
        final List<Runnable> results = new ArrayList<>();

        Screen(ActivityController<? extends Activity> c, Screen from, int request) {
            this.c = c;
            this.from = from;
            this.request = request;
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Phone phone = new Phone();
    private String pkg;
    private int toasts, startId;
    private long clock0, uptime0;
    private Canvas frame;

    @Test
    public void run() throws Exception {
        Backend.start();
        pkg = RuntimeEnvironment.getApplication().getPackageName();
        // frames come as the clock reaches them, not by moving it on (Robolectric's default)
        ShadowChoreographer.setPaused(true);
        clock0 = System.currentTimeMillis();
        uptime0 = SystemClock.uptimeMillis();
        phone.install();
        launch();
        settle(1000);
        tree();
        System.out.println("[app] screenshot " + shot("launch"));

        String commands = System.getProperty("app.commands", "none");
        if ("none".equals(commands)) return;
        BufferedReader in = "stdin".equals(commands)
                ? new BufferedReader(new InputStreamReader(System.in))
                : new BufferedReader(new FileReader(commands));
        System.out.println("[app] commands: see the README (tree, click ID [N], tap TEXT, item ID N [K], type ID TEXT, key ENTER|BACK, more ID, back, wait MS, relaunch, expire, shot NAME, quit)");
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("[app] > " + line);
            String[] cmd = line.trim().split("\\s+", 3);
            if (stack.isEmpty() && !cmd[0].matches("quit|relaunch|wait|")) {
                System.out.println("[app] no screen: the app has closed (relaunch starts it)");
                continue;
            }
            switch (cmd[0]) {
                case "quit": return;
                case "tree": tree(); break;
                case "click": press(find(cmd[1], cmd.length > 2 ? Integer.parseInt(cmd[2]) : 1), cmd[1]); break;
                case "tap": tap(line.trim().substring(3).trim()); break;
                case "item": {
                    String[] at = cmd[2].split("\\s+");
                    item(cmd[1], Integer.parseInt(at[0]), at.length > 1 ? Integer.parseInt(at[1]) : 1);
                    break;
                }
                case "more": more(cmd[1]); break;
                case "key": key(cmd[1]); break;
                case "back": key("BACK"); break;
                case "type": {
                    View v = find(cmd[1], 1);
                    if (v instanceof EditText) {
                        v.requestFocus();
                        ((EditText) v).setText(cmd.length > 2 ? cmd[2] : "");
                        System.out.println("[app] typed into " + cmd[1]);
                    } else if (v != null) {
                        System.out.println("[app] no text field " + cmd[1]);
                    }
                    break;
                }
                case "wait": settle(Long.parseLong(cmd[1])); break;
                case "relaunch": {
                    for (Screen s : stack) s.c.get().finish();
                    while (!stack.isEmpty()) close(stack.peek());
                    Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
                    launch();
                    break;
                }
                case "expire":
                    // as the server when the tokens it issued expire: each access and refresh token is void
                    Backend.start().tokens.clear();
                    Backend.start().data.getAsJsonObject("acctRefreshTokens").entrySet().clear();
                    System.out.println("[app] the backend stand-in's tokens have expired");
                    break;
                case "shot": System.out.println("[app] screenshot " + shot(cmd.length > 1 ? cmd[1] : "shot")); break;
                case "": break;
                default: if (!phone.command(cmd, current())) System.out.println("[app] ?");
            }
            settle(500);
            System.out.println(stack.isEmpty() ? "[app] no screen: the app has closed (relaunch starts it)" : "[app] on " + windowNames());
        }
    }

    private Activity current() {
        return stack.peek().c.get();
    }

    private void launch() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest of " + pkg);
        launch.setClassName(pkg, found.get(0).activityInfo.name);
        start(launch, -1);
    }

    /** Starts a screen as Android does: launch mode and flags, the screen below paused and stopped; other apps' intents go to Phone. */
    private void start(Intent intent, int request) throws Exception {
        ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (r == null || !pkg.equals(r.activityInfo.packageName)) {
            if (!stack.isEmpty()) phone.outside(current(), intent, request);
            return;
        }
        ActivityInfo info = r.activityInfo;
        int flags = intent.getFlags();
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        if ((flags & task) == task) {
            for (Screen s : stack) s.c.get().finish();
            while (!stack.isEmpty()) close(stack.peek());
        }
        Screen same = null;
        for (Screen s : stack) {
            if (s.c.get().getClass().getName().equals(info.name)) {
                same = s;
                break;
            }
        }
        boolean reuse = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean singleTop = reuse || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = reuse || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        if (same != null && (clearTop || singleTop && same == stack.peek())) {
            for (Screen s : stack) {
                if (s == same) break;
                s.c.get().finish();
            }
            while (stack.peek() != same) close(stack.peek());
            if (singleTop) {
                front(intent);
                System.out.println("[app] new intent to " + info.name.substring(pkg.length()));
                return;
            }
            same.c.get().finish();
            close(same);
        }
        Screen below = stack.peek();
        if (below != null && below.resumed) {
            // a screen that finished before its first frame (in onCreate) has no window to lose the focus
            if (below.c.get().getWindow().getDecorView().isAttachedToWindow()) below.c.windowFocusChanged(false);
            below.c.pause();
            below.resumed = false;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
        Screen s = new Screen(Robolectric.buildActivity(cls, intent), below, request);
        stack.push(s);
        // what other threads hand the main thread (the network's answers) is run once the screen is up: its first frame drawn
        MainQueue.hold(true);
        s.c.setup();
        View decor = s.c.get().getWindow().getDecorView();
        for (int i = 0; i < 100 && !s.c.get().isFinishing() && !decor.isLaidOut(); i++) {
            Thread.sleep(5);
            step();
        }
        if (decor.isAttachedToWindow()) s.c.windowFocusChanged(true);
        MainQueue.hold(false);
        System.out.println("[app] started " + info.name.substring(pkg.length()) + (request >= 0 ? " for result " + request : ""));
        if (below != null && !s.c.get().isFinishing() && !below.stopped) {
            below.c.stop();
            // as a phone hides a stopped screen's window
            below.c.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
            below.stopped = true;
        }
    }

    /** Takes a finished screen off the stack; its starter gets its result when it comes back. */
    private void close(Screen s) {
        Activity a = s.c.get();
        if (s.resumed) s.c.pause();
        if (!s.stopped) s.c.stop();
        s.c.destroy();
        stack.remove(s);
        ShadowActivity sa = Shadows.shadowOf(a);
        int code = sa.getResultCode();
        Intent data = sa.getResultIntent();
        if (s.request >= 0 && s.from != null && stack.contains(s.from)) {
            Activity to = s.from.c.get();
            s.from.results.add(() -> Shadows.shadowOf(to).internalCallDispatchActivityResult(null, s.request, code, data));
        }
        System.out.println("[app] closed " + a.getClass().getSimpleName() + (s.request >= 0 ? " with result " + code : ""));
    }

    /** Brings the top screen back to the front: restarted if stopped, its results and a new intent handed over, resumed. */
    private void front(Intent newIntent) {
        Screen top = stack.peek();
        if (top.resumed) top.c.pause();
        if (top.stopped) {
            top.c.restart();
            top.c.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
        }
        top.stopped = false;
        for (Runnable r : top.results) r.run();
        top.results.clear();
        if (newIntent != null) top.c.newIntent(newIntent);
        top.c.resume().windowFocusChanged(true);
        top.resumed = true;
    }

    /** Lets real time pass with the main looper's clock in step, following what the app starts, shows and finishes. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
            Thread.sleep(20);
            follow();
        } while (System.currentTimeMillis() < end);
    }

    /** Brings the app's clocks to real time, then runs what is due by now, as a phone's main thread that was busy. */
    private void step() {
        long behind = System.currentTimeMillis() - clock0 - (SystemClock.uptimeMillis() - uptime0);
        if (behind > 0) ShadowSystemClock.advanceBy(Duration.ofMillis(behind));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private void follow() throws Exception {
        if (!stack.isEmpty()) phone.tick(current());
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        do {
            // what a screen starts while it starts is opened before finished screens close
            for (ShadowActivity.IntentForResult f : started) start(f.intent, f.requestCode);
            started.clear();
            ShadowActivity.IntentForResult next;
            while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
                started.add(0, next);
            }
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        } while (!started.isEmpty());
        Intent service;
        while ((service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(service);
        }
        if (!stack.isEmpty()) {
            // a frame: drawing moves the views' scrolls and animations on, as the screen does on a phone
            View screen = current().getWindow().getDecorView();
            if (frame == null && screen.getWidth() > 0) frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
            if (frame != null) for (View w : windows()) w.draw(frame);
        }
        boolean closed = false;
        for (Screen s : new ArrayList<>(stack)) {
            if (s.c.get().isFinishing()) {
                close(s);
                closed = true;
            }
        }
        if (closed && !stack.isEmpty() && !stack.peek().resumed) front(null);
        List<Toast> shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Toast t = shown.get(toasts);
            String text = ReflectionHelpers.getField(Shadow.extract(t), "text");
            System.out.println("[app] toast: " + (text != null || t.getView() == null ? text : texts(t.getView())));
        }
    }

    private void startService(Intent intent) throws Exception {
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            if (r == null) return;
            c = new ComponentName(r.serviceInfo.packageName, r.serviceInfo.name);
        }
        ServiceController<? extends Service> sc = services.get(c.getClassName());
        if (sc == null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(c.getClassName());
            sc = Robolectric.buildService(cls, intent).create();
            services.put(c.getClassName(), sc);
            System.out.println("[app] service " + c.getShortClassName() + " created");
        }
        sc.withIntent(intent).startCommand(0, ++startId);
    }

    /** The windows of the current screen, topmost first: its popups and dialogs, the app's overlays, then the screen. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View r : roots) {
            if (r.getVisibility() != View.VISIBLE || type(r) == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) continue;
            Activity owner = owner(r.getContext());
            if (owner == null || owner == current()) out.add(0, r);
        }
        out.add(current().getWindow().getDecorView());
        return out;
    }

    private static int type(View root) {
        return ((WindowManager.LayoutParams) root.getLayoutParams()).type;
    }

    private static Activity owner(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    private String windowNames() {
        StringBuilder sb = new StringBuilder(current().getClass().getSimpleName());
        List<View> ws = windows();
        for (int i = ws.size() - 2; i >= 0; i--) {
            int t = type(ws.get(i));
            sb.append(" + ").append(t < WindowManager.LayoutParams.FIRST_SUB_WINDOW ? "dialog" : t < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? "popup" : "overlay");
        }
        return sb.toString();
    }

    private static List<View> collect(View v, Predicate<View> p, List<View> out) {
        if (p.test(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), p, out);
        }
        return out;
    }

    /** Shown and not clipped out of sight by its parents: sideways by each, up and down by a vertical pager (what a finger scrolls to below is shown). */
    private static boolean shown(View v) {
        float left = 0, top = 0, right = v.getWidth(), bottom = v.getHeight();
        for (View c = v; c.getParent() instanceof ViewGroup; c = (View) c.getParent()) {
            ViewGroup p = (ViewGroup) c.getParent();
            float dx = c.getX() - p.getScrollX(), dy = c.getY() - p.getScrollY();
            left += dx;
            right += dx;
            top += dy;
            bottom += dy;
            if (!p.getClipChildren()) continue;
            if (right <= 0 || left >= p.getWidth() || p instanceof VerticalViewPager && (bottom <= 0 || top >= p.getHeight())) return false;
            left = Math.max(left, 0);
            right = Math.min(right, p.getWidth());
        }
        return v.isShown();
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        for (View t : collect(v, x -> x instanceof TextView, new ArrayList<>())) sb.append(((TextView) t).getText()).append(' ');
        return sb.toString().trim();
    }

    /** The n-th shown view with that id, topmost window first; says so when a finger couldn't press it. */
    private View find(String idName, int n) {
        int own = current().getResources().getIdentifier(idName, "id", pkg);
        int id = own != 0 ? own : current().getResources().getIdentifier(idName, "id", "android");
        List<View> all = new ArrayList<>();
        if (id != 0) {
            for (View w : windows()) collect(w, v -> v.getId() == id, all);
        } else {
            // a view without an id of its own goes by its class, e.g. a picker's WheelView
            for (View w : windows()) collect(w, v -> v.getClass().getSimpleName().equals(idName), all);
        }
        int shown = 0;
        for (View v : all) {
            if (shown(v) && ++shown == n) {
                if (v.isEnabled()) return v;
                System.out.println("[app] refused: " + idName + " is disabled");
                return null;
            }
        }
        System.out.println(all.isEmpty() ? "[app] no view " + idName
                : "[app] refused: " + idName + (shown == 0 ? " is not shown" : " is shown " + shown + " time(s)"));
        return null;
    }

    /** A finger's tap: it goes to the view, or where that isn't clickable to its nearest clickable parent. */
    private static void press(View v, String what) {
        if (v == null) return;
        View at = v;
        while (!at.isClickable() && !at.isLongClickable() && at.getParent() instanceof View) at = (View) at.getParent();
        if (!at.isClickable() && !at.isLongClickable()) {
            System.out.println("[app] refused: " + what + " is not clickable, nor is a parent");
            return;
        }
        if (!at.isEnabled()) {
            System.out.println("[app] refused: " + what + (at == v ? "" : " (" + name(at) + ")") + " is disabled");
            return;
        }
        System.out.println("[app] click " + what + (at == v ? "" : " (" + name(at) + ")") + " -> " + at.performClick());
    }

    /** The view's id name, or its class where it has none. */
    private static String name(View v) {
        try {
            return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return v.getClass().getSimpleName();
        }
    }

    /** Presses the view showing TEXT (the link under it, or its nearest clickable parent: a tab's too). */
    private void tap(String text) {
        List<View> found = new ArrayList<>();
        for (View w : windows()) collect(w, v -> v instanceof TextView && shown(v) && ((TextView) v).getText().toString().contains(text), found);
        if (found.isEmpty()) {
            System.out.println("[app] no view shows " + text);
            return;
        }
        TextView tv = (TextView) found.get(0);
        for (View v : found) {
            if (((TextView) v).getText().toString().trim().equals(text)) {
                tv = (TextView) v;
                break;
            }
        }
        if (tv.getText() instanceof Spanned) {
            int i = tv.getText().toString().indexOf(text);
            ClickableSpan[] links = ((Spanned) tv.getText()).getSpans(i, i + text.length(), ClickableSpan.class);
            if (links.length > 0) {
                links[0].onClick(tv);
                System.out.println("[app] link " + text);
                return;
            }
        }
        press(tv, "\"" + text + "\"");
    }

    /**
     * Presses row n (1 = the first) of a RecyclerView, ListView or GridView, or page n of a ViewPager (a banner's), or turns a
     * picker's wheel to row n: the k-th shown ID, or the first such view it holds.
     */
    private void item(String idName, int n, int k) throws Exception {
        View found = find(idName, k);
        List<View> in = found == null ? new ArrayList<>()
                : collect(found, x -> x instanceof RecyclerView || x instanceof AdapterView || x instanceof ViewPager || x instanceof WheelView, new ArrayList<>());
        View v = in.isEmpty() ? found : in.get(0);
        if (v instanceof RecyclerView) {
            ((RecyclerView) v).scrollToPosition(n - 1);
            settle(100);
            RecyclerView.ViewHolder h = ((RecyclerView) v).findViewHolderForAdapterPosition(n - 1);
            View row = h == null ? null : h.itemView;
            if (row != null && !row.hasOnClickListeners()) {
                List<View> inner = collect(row, x -> x.hasOnClickListeners() && shown(x), new ArrayList<>());
                if (!inner.isEmpty()) row = inner.get(0);
            }
            if (row == null) System.out.println("[app] no row " + n + " in " + idName);
            else press(row, idName + " row " + n);
        } else if (v instanceof ViewPager) {
            ViewPager pager = (ViewPager) v;
            View page = null;
            if (n >= 1 && pager.getAdapter() != null && n <= pager.getAdapter().getCount()) {
                // turned and pressed at once, its scroll ended (as a finger stops an auto-playing banner), so no page turns between
                ReflectionHelpers.callInstanceMethod(ViewPager.class, pager, "setCurrentItemInternal", ClassParameter.from(int.class, n - 1),
                        ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, true));
                for (int i = 0; i < pager.getChildCount(); i++) {
                    ViewPager.LayoutParams lp = (ViewPager.LayoutParams) pager.getChildAt(i).getLayoutParams();
                    if (!lp.isDecor && ReflectionHelpers.<Integer>getField(lp, "position") == pager.getCurrentItem()) page = pager.getChildAt(i);
                }
            }
            if (page == null) System.out.println("[app] no page " + n + " in " + idName);
            else press(page, idName + " page " + (pager.getCurrentItem() + 1));
        } else if (v instanceof WheelView) {
            List<String> rows = ReflectionHelpers.getField(v, "items");
            if (n < 1 || n > rows.size()) {
                System.out.println("[app] no row " + n + " in " + idName);
                return;
            }
            // a finger drags the wheel by the rows between, and lets go
            float rowHeight = ReflectionHelpers.callInstanceMethod(v, "itemHeight");
            drag(v, v.getHeight() / 2f, (((WheelView) v).getSelectedIndex() - (n - 1)) * rowHeight, 1);
            System.out.println("[app] turned " + idName + " to row " + (((WheelView) v).getSelectedIndex() + 1) + ": " + rows.get(((WheelView) v).getSelectedIndex()));
        } else if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            list.setSelection(n - 1);
            settle(100);
            View row = list.getChildAt(n - 1 - list.getFirstVisiblePosition());
            System.out.println(row == null ? "[app] no row " + n + " in " + idName
                    : "[app] item " + idName + " row " + n + " -> " + list.performItemClick(row, n - 1, list.getItemIdAtPosition(n - 1)));
        } else if (v != null) {
            System.out.println("[app] " + idName + " is not a list");
        }
    }

    /** Scrolls the list (in) ID to its end and drags it further up, as a finger asks for more. */
    private void more(String idName) throws Exception {
        View v = find(idName, 1);
        List<View> lists = v == null ? new ArrayList<>() : collect(v, x -> x instanceof RecyclerView || x instanceof AbsListView, new ArrayList<>());
        if (lists.isEmpty()) {
            if (v != null) System.out.println("[app] no list in " + idName);
            return;
        }
        View list = lists.get(0);
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) list).getAdapter();
            ((RecyclerView) list).scrollToPosition(a == null ? 0 : a.getItemCount() - 1);
        } else {
            ((AbsListView) list).setSelection(((AbsListView) list).getCount() - 1);
        }
        settle(200);
        drag(list, list.getHeight() * 3 / 4f, -list.getHeight() * 6 / 10f, 6);
        System.out.println("[app] scrolled " + idName + " to its end");
    }

    /** A finger put down at the middle of the view, y from its top, moved by dy in that many steps through its window, and lifted. */
    private static void drag(View v, float y, float dy, int moves) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= moves + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > moves ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 16, action, at[0] + v.getWidth() / 2f, at[1] + y + dy * Math.min(i, moves) / moves, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** ENTER: the keyboard's action on the focused field (a new line's key in a multi-line one); other keys go to the focused window. */
    private void key(String name) {
        View root = null;
        for (View w : windows()) {
            if (root == null && (((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) root = w;
        }
        View f = root.findFocus();
        if ("ENTER".equals(name) && f instanceof TextView && (((TextView) f).getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0) {
            int action = ((TextView) f).getImeOptions() & EditorInfo.IME_MASK_ACTION;
            if (action == EditorInfo.IME_ACTION_UNSPECIFIED) action = f.focusSearch(View.FOCUS_DOWN) != null ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE;
            ((TextView) f).onEditorAction(action);
            System.out.println("[app] keyboard action " + action + " on " + f.getClass().getSimpleName());
            return;
        }
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        long t = SystemClock.uptimeMillis();
        root.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
        root.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, code, 0));
    }

    private void tree() {
        List<View> ws = windows();
        System.out.println("[app] " + windowNames() + " (topmost first):");
        for (View w : ws) dump(w, 0);
    }

    private static void dump(View v, int depth) {
        StringBuilder sb = new StringBuilder("[app] ");
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(" ").append(v.getWidth()).append('x').append(v.getHeight());
        if (!shown(v)) sb.append(" [not shown]");
        if (!v.isEnabled()) sb.append(" [disabled]");
        if (v.isSelected()) sb.append(" [selected]");
        System.out.println(sb);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1);
        }
    }

    /** Draws the screen and its windows above it where Android places them. */
    private File shot(String name) throws Exception {
        List<View> ws = windows();
        View screen = ws.get(ws.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Rect all = new Rect(0, 0, screen.getWidth(), screen.getHeight());
        Collections.reverse(ws);
        for (View w : ws.subList(1, ws.size())) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawARGB(120, 0, 0, 0);
            Rect at = new Rect();
            Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), all, lp.x, lp.y, at, View.LAYOUT_DIRECTION_LTR);
            canvas.save();
            canvas.translate(at.left, at.top);
            w.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out.getAbsoluteFile();
    }

    /**
     * The main thread's queue: while a screen is set up, what other threads post to it waits for the screen to be up,
     * as on a phone a screen's launch and first frame come before answers that arrive meanwhile. Set in robolectric.properties.
     */
    @Implements(MessageQueue.class)
    public static class MainQueue extends ShadowPausedMessageQueue {
        private static List<Runnable> held;

        @Implementation
        protected boolean enqueueMessage(Message msg, long when) {
            synchronized (MainQueue.class) {
                if (held != null && Looper.myLooper() != Looper.getMainLooper() && this == Shadow.extract(Looper.getMainLooper().getQueue())) {
                    held.add(() -> super.enqueueMessage(msg, when));
                    return true;
                }
            }
            return super.enqueueMessage(msg, when);
        }

        static synchronized void hold(boolean on) {
            List<Runnable> waiting = held;
            held = on ? new ArrayList<>() : null;
            if (waiting != null) waiting.forEach(Runnable::run);
        }
    }
}
