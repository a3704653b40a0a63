package com.zalvotia.kidbook.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import backend.Backend;

/**
 * Not a test (surefire's default includes don't match the name): RunApp starts it with JUnitCore.
 * Starts the backend stand-in and the manifest's launcher activity under Robolectric, prints the views,
 * saves a PNG, then (with -Dapp.commands=stdin or =FILE) runs commands:
 * tree | click ID | type ID TEXT | back | wait MS | shot NAME | quit.
 * Activities the app starts are opened in turn; a dialog on top takes the commands first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppSession {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private String pkg;
    private final Phone phone = new Phone();

    @Test
    public void run() throws Exception {
        Backend.start();
        phone.install();
        pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest of " + pkg);
        ActivityInfo info = found.get(0).activityInfo;
        launch.setClassName(pkg, info.name);
        open(launch);
        settle(1000);
        tree();
        System.out.println("[app] screenshot " + shot("launch"));

        String commands = System.getProperty("app.commands", "none");
        if ("none".equals(commands)) return;
        BufferedReader in = "stdin".equals(commands)
                ? new BufferedReader(new InputStreamReader(System.in))
                : new BufferedReader(new FileReader(commands));
        System.out.println("[app] commands: tree | click ID | type ID TEXT | back | wait MS | shot NAME | quit");
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("[app] > " + line);
            String[] cmd = line.trim().split("\\s+", 3);
            switch (cmd[0]) {
                case "quit": return;
                case "tree": tree(); break;
                case "click": {
                    View v = find(cmd[1]);
                    if (cmd.length > 2) { // until 7a's `click ID N` lands: the N-th view with that id
                        List<View> all = new java.util.ArrayList<>();
                        collect(root(), current().getResources().getIdentifier(cmd[1], "id", pkg), all);
                        v = all.get(Integer.parseInt(cmd[2]));
                    }
                    System.out.println(v == null ? "[app] no view " + cmd[1] : "[app] click " + cmd[1] + " -> " + v.performClick());
                    break;
                }
                case "item": { // until 7a's `item ID N` lands: row N of a RecyclerView
                    ViewGroup rv = (ViewGroup) find(cmd[1]);
                    System.out.println("[app] item " + cmd[1] + " -> " + rv.getChildAt(Integer.parseInt(cmd[2])).performClick());
                    break;
                }
                case "type": {
                    View v = find(cmd[1]);
                    if (v instanceof EditText) {
                        ((EditText) v).setText(cmd.length > 2 ? cmd[2] : "");
                        System.out.println("[app] typed into " + cmd[1]);
                    } else {
                        System.out.println("[app] no text field " + cmd[1]);
                    }
                    break;
                }
                case "back": {
                    Dialog d = dialog();
                    if (d != null) d.onBackPressed(); else current().onBackPressed();
                    break;
                }
                case "wait": settle(Long.parseLong(cmd[1])); break;
                case "shot": System.out.println("[app] screenshot " + shot(cmd.length > 1 ? cmd[1] : "shot")); break;
                case "": break;
                default: if (!phone.command(cmd, current())) System.out.println("[app] ?");
            }
            settle(500);
            System.out.println("[app] on " + current().getClass().getSimpleName() + (dialog() != null ? " (dialog shown)" : ""));
        }
    }

    private Activity current() {
        return stack.peek().get();
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private void open(Intent intent) throws Exception {
        ComponentName c = intent.getComponent();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        System.out.println("[app] started " + c.getShortClassName());
    }

    /** Runs the main looper (moving the clock on) while the app works, following the activities it starts or finishes. */
    private void settle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            phone.tick(current());
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && pkg.equals(next.getComponent().getPackageName())) {
                open(next);
            } else if (next != null) {
                org.robolectric.shadows.ShadowActivity.IntentForResult r = Shadows.shadowOf(current()).getNextStartedActivityForResult();
                phone.outside(current(), next, r != null && r.intent.filterEquals(next) ? r.requestCode : -1);
            }
            while (stack.size() > 1 && current().isFinishing()) {
                stack.pop().pause().stop().destroy();
                stack.peek().resume();
            }
        }
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    private View find(String idName) {
        int id = current().getResources().getIdentifier(idName, "id", pkg);
        if (id == 0) return null;
        Dialog d = dialog();
        View v = d != null ? d.findViewById(id) : null;
        return v != null ? v : current().findViewById(id);
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    private void tree() {
        System.out.println("[app] " + current().getClass().getSimpleName() + (dialog() != null ? " + dialog" : "") + ":");
        dump(root(), 0);
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() == View.GONE) return;
        StringBuilder sb = new StringBuilder("[app] ");
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(" ").append(v.getWidth()).append('x').append(v.getHeight());
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1);
        }
    }

    private File shot(String name) throws Exception {
        View view = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawARGB(120, 0, 0, 0);
            canvas.save();
            canvas.translate((view.getWidth() - dv.getWidth()) / 2f, (view.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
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
}
