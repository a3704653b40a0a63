package com.zalvotia.kidbook.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import backend.Backend;
import cn.garretix.CameraDevice;

/**
 * Plain stand-ins of the phone's parts and of the outside apps, for AppSession (test class path only):
 * mounted storage with DCIM and a media store (a provider of the "media" authority over the files put
 * on the phone), permission answers, a camera with real sizes that focuses, takes the picture it is
 * handed and shows one in its preview, a microphone that records a given file, the messages app (the codes the backend stand-in
 * sends), audio that plays each source it can read for its length and fails the others, the gallery, camera and file-chooser apps answered with a file, the
 * surfaces' callbacks (the AR camera's GL, a camera's preview), the web pages' script calling the app's bridges, and the WeChat app, which
 * answers the app's last request without paying. Commands: grant PERMISSION | pick FILE | photos DIR |
 * shoot FILE | mic FILE | sms PHONE ID | wechat | wxauth CODE | wxpay [fail] | point NAME | web | js METHOD JSON.
 * The camera, microphone, Wi-Fi lock and WeChat SDK shadows are set for this package in robolectric.properties.
 */
public final class Phone {
    private static final String WECHAT = "com.tencent.mm";
    private final Deque<Pending> pending = new ArrayDeque<>();
    private final Map<DataSource, ShadowMediaPlayer.MediaInfo> sounds = new HashMap<>();
    private final Set<ShadowMediaPlayer> players = Collections.newSetFromMap(new WeakHashMap<>());
    private final Map<SurfaceView, String> surfaces = new WeakHashMap<>();
    private ShadowActivity.PermissionsRequest answered;

    public Phone() {
    }

    /** Once, after Backend.start(), before the launcher activity is started. */
    public void install() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dcim().mkdirs();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
            // the parameters a camera opened first keeps are the ones each later open of that id gets
            Camera camera = Camera.open(id);
            Camera.Parameters p = camera.getParameters();
            p.set("preview-size-values", "1280x720,640x480");
            p.set("preview-size", "1280x720");
            p.set("picture-size-values", "1280x960,640x480");
            p.set("video-size-values", "1280x720,640x480");
            p.set("preferred-preview-size-for-video", "1280x720");
            p.set("focus-mode-values", "auto,continuous-picture,continuous-video");
            p.set("flash-mode-values", "off,on,auto,torch");
            p.set("flash-mode", "off");
            camera.release();
        }
        ShadowMediaPlayer.setMediaInfoProvider(this::sound);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** A command split as line.trim().split("\\s+", 3); false if it is not one of the phone's. */
    public boolean command(String[] cmd, Activity current) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        switch (cmd[0]) {
            case "grant": {
                if (cmd.length < 2) {
                    say("usage: grant PERMISSION, e.g. grant CAMERA");
                    return true;
                }
                String perm = cmd[1].contains(".") ? cmd[1] : "android.permission." + cmd[1];
                shadowOf(app).grantPermissions(perm);
                if (perm.endsWith(".SYSTEM_ALERT_WINDOW")) {
                    // the settings screen's switch "display over other apps"
                    ShadowSettings.setCanDrawOverlays(true);
                }
                ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
                if (asked == null || asked == answered || !Arrays.asList(asked.requestedPermissions).contains(perm)) {
                    say("granted " + perm + " (no request of " + current.getClass().getSimpleName() + " pending)");
                    return true;
                }
                int[] results = new int[asked.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) {
                    results[i] = app.checkSelfPermission(asked.requestedPermissions[i]);
                    if (results[i] != PackageManager.PERMISSION_GRANTED) {
                        say("granted " + perm + "; still asked: " + asked.requestedPermissions[i]);
                        return true;
                    }
                }
                answered = asked;
                say("granted " + String.join(", ", asked.requestedPermissions));
                current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                ReflectionHelpers.callInstanceMethod(Activity.class, current, "performResume",
                        ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "permission answered"));
                return true;
            }
            case "pick": {
                Pending p = pending.peek();
                if (p == null) {
                    say("no outside app is waiting for a result");
                    return true;
                }
                pending.pop();
                Intent asked = p.intent;
                if (Intent.ACTION_CHOOSER.equals(asked.getAction()) && asked.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
                    asked = asked.getParcelableExtra(Intent.EXTRA_INTENT);
                }
                byte[] bytes = Files.readAllBytes(new File(cmd[1]).toPath());
                Intent result = new Intent();
                Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (output != null) {
                    // the camera app writes its picture to the place it was given
                    try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                        out.write(bytes);
                    }
                    result.setData(output);
                } else {
                    result.setData(put(new File(cmd[1])));
                }
                say("picked " + cmd[1] + " -> " + result.getData());
                ReflectionHelpers.callInstanceMethod(Activity.class, p.from, "onActivityResult",
                        ClassParameter.from(int.class, p.requestCode), ClassParameter.from(int.class, Activity.RESULT_OK),
                        ClassParameter.from(Intent.class, result));
                return true;
            }
            case "photos": {
                File[] files = new File(cmd[1]).listFiles((d, n) -> n.matches("(?i).*\\.(jpe?g|png|gif|webp)"));
                Arrays.sort(files);
                for (File f : files) {
                    say("photo " + f.getName() + " -> " + put(f));
                }
                return true;
            }
            case "shoot": {
                Lens lens = Lens.previewing;
                if (lens == null || lens.jpeg == null) {
                    // no picture is being taken: FILE is before the camera, its preview frames show it
                    Lens.scene = BitmapFactory.decodeFile(cmd[1]);
                    if (lens != null) {
                        lens.frame = null;
                    }
                    say(Lens.scene == null ? "can't read " + cmd[1] : "the camera sees " + cmd[1] + (lens == null ? " (no preview is on)" : ""));
                    return true;
                }
                Camera.PictureCallback jpeg = lens.jpeg;
                lens.jpeg = null;
                if (lens.shutter != null) {
                    lens.shutter.onShutter();
                }
                jpeg.onPictureTaken(Files.readAllBytes(new File(cmd[1]).toPath()), lens.real);
                say("shot " + cmd[1]);
                return true;
            }
            case "sms": {
                // the messages app: the code the backend stand-in last sent to PHONE, typed into the field ID
                String code = Backend.start().codes.get(cmd[1]);
                View field = current.findViewById(current.getResources().getIdentifier(cmd[2], "id", app.getPackageName()));
                if (code == null || !(field instanceof EditText)) {
                    say(code == null ? "no code was sent to " + cmd[1] : "no text field " + cmd[2]);
                    return true;
                }
                field.requestFocus();
                ((EditText) field).setText(code);
                say("typed the code sent to " + cmd[1] + " into " + cmd[2]);
                return true;
            }
            case "mic":
                Mic.next = Files.readAllBytes(new File(cmd[1]).toPath());
                say("the next recording hears " + cmd[1]);
                return true;
            case "wechat": {
                PackageInfo wx = new PackageInfo();
                wx.packageName = WECHAT;
                wx.applicationInfo = new android.content.pm.ApplicationInfo();
                wx.applicationInfo.packageName = WECHAT;
                // signed, as every installed app is, but not with WeChat's own key (the SDK's own checks still fail)
                wx.signatures = new Signature[]{new Signature("stand-in".getBytes())};
                shadowOf(app.getPackageManager()).installPackage(wx);
                WeChat.present = true;
                say("WeChat is installed");
                return true;
            }
            case "wxauth":
            case "wxpay": {
                boolean auth = cmd[0].equals("wxauth");
                BaseReq asked = WeChat.request;
                if (!(auth ? asked instanceof SendAuth.Req : asked instanceof PayReq)) {
                    say("WeChat has no " + (auth ? "login or bind" : "pay") + " request from the app");
                    return true;
                }
                BaseResp resp;
                if (auth) {
                    SendAuth.Resp a = new SendAuth.Resp();
                    a.code = cmd[1];
                    a.state = ((SendAuth.Req) asked).state;
                    resp = a;
                } else {
                    PayResp pay = new PayResp();
                    pay.prepayId = ((PayReq) asked).prepayId;
                    pay.extData = ((PayReq) asked).extData;
                    // the person does not pay: cancelled, or failed
                    pay.errCode = cmd.length > 1 && cmd[1].equals("fail") ? BaseResp.ErrCode.ERR_COMM : BaseResp.ErrCode.ERR_USER_CANCEL;
                    resp = pay;
                }
                resp.transaction = asked.transaction;
                WeChat.request = null;
                WeChat.answer = resp;
                // as WeChat does: it starts the app's entry activity with the answer's bundle
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                String entry = app.getPackageName() + (auth ? ".wxapi.WXEntryActivity" : ".wxapi.WXPayEntryActivity");
                app.startActivity(new Intent().setClassName(app, entry).putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                say("WeChat answers " + entry + " (errCode " + resp.errCode + ")");
                return true;
            }
            case "point":
                CameraDevice.point(cmd[1]);
                say("the AR camera sees " + cmd[1]);
                return true;
            case "web":
                for (WebView w : views(current.getWindow().getDecorView(), WebView.class)) {
                    say("web " + shadowOf(w).getLastLoadedUrl());
                    for (Map.Entry<String, Object> e : bridges(w).entrySet()) {
                        List<String> methods = new ArrayList<>();
                        for (Method m : e.getValue().getClass().getMethods()) {
                            if (m.isAnnotationPresent(JavascriptInterface.class)) {
                                methods.add(m.getName() + "/" + m.getParameterCount());
                            }
                        }
                        Collections.sort(methods);
                        say("  " + e.getKey() + ": " + String.join(" ", methods));
                    }
                }
                return true;
            case "js":
                return js(current, cmd[1], cmd.length > 2 ? cmd[2] : null);
            default:
                return false;
        }
    }

    /** An intent the app started that none of its own activities handles: kept until answered. */
    public void outside(Activity from, Intent intent, int requestCode) {
        String[] perms = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (perms != null) {
            // the system's permission dialog comes over the screen, which pauses until it is answered
            ReflectionHelpers.callInstanceMethod(Activity.class, from, "performPause");
            say("the app asks for " + String.join(", ", perms) + " (`grant`)");
            return;
        }
        if (requestCode >= 0) {
            pending.push(new Pending(from, intent, requestCode));
        }
        say("outside app asked: " + intent + (requestCode >= 0 ? " (waits for `pick`)" : ""));
    }

    /** Each step of the main-looper loop: focus, preview frames, failing sources and the surfaces' callbacks. */
    public void tick(Activity current) throws Exception {
        Lens lens = Lens.previewing;
        if (lens != null && lens.hasRequestedAutoFocus()) {
            lens.invokeAutoFocusCallback(true, lens.real);
        }
        if (lens != null && lens.once != null && Lens.scene != null) {
            Camera.PreviewCallback once = lens.once;
            lens.once = null;
            once.onPreviewFrame(lens.frame(), lens.real);
        }
        for (ShadowMediaPlayer player : new ArrayList<>(players)) {
            ShadowMediaPlayer.MediaInfo info = player.getDataSource() == null ? null : sounds.get(player.getDataSource());
            if (info != null && info.getPreparationDelay() < 0 && EnumSet.of(ShadowMediaPlayer.State.PREPARING,
                    ShadowMediaPlayer.State.PREPARED, ShadowMediaPlayer.State.STARTED).contains(player.getState())) {
                // as a phone's player that cannot read its source: MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO
                player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
        for (SurfaceView v : views(current.getWindow().getDecorView(), SurfaceView.class)) {
            if (!v.isShown()) {
                continue;
            }
            String size = v.getWidth() + "x" + v.getHeight();
            boolean created = surfaces.containsKey(v);
            boolean changed = !size.equals(surfaces.put(v, size));
            if (!(v instanceof GLSurfaceView)) {
                // the surface of a view that draws on its own (a camera's preview): made and sized as the window shows it
                for (SurfaceHolder.Callback c : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
                    if (!created) {
                        c.surfaceCreated(v.getHolder());
                    }
                    if (changed) {
                        c.surfaceChanged(v.getHolder(), PixelFormat.OPAQUE, v.getWidth(), v.getHeight());
                    }
                }
                continue;
            }
            GLSurfaceView.Renderer r = ReflectionHelpers.getField(v, "mRenderer");
            if (!created) {
                r.onSurfaceCreated(null, null);
            }
            if (changed) {
                r.onSurfaceChanged(null, v.getWidth(), v.getHeight());
            }
            r.onDrawFrame(null);
        }
    }

    /**
     * Calls a bridge method of the screen's pages as the page's script does, with JSON as its argument; on the
     * main thread (a phone calls from its JavaBridge thread, which has a looper of its own, as the runner has not).
     */
    private boolean js(Activity current, String method, String json) throws Exception {
        for (WebView w : views(current.getWindow().getDecorView(), WebView.class)) {
            for (Object bridge : bridges(w).values()) {
                for (Method m : bridge.getClass().getMethods()) {
                    if (!m.getName().equals(method) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                        continue;
                    }
                    Object[] args = m.getParameterCount() == 0 ? new Object[0] : new Object[]{json};
                    Object out;
                    try {
                        out = m.invoke(bridge, args);
                    } catch (InvocationTargetException e) {
                        out = e.getCause();
                    }
                    say("js " + method + " -> " + out);
                    return true;
                }
            }
        }
        say("no bridge method " + method + " on this screen (`web` lists them)");
        return true;
    }

    private static Map<String, Object> bridges(WebView w) {
        return ReflectionHelpers.getField(shadowOf(w), "javascriptInterfaces");
    }

    private static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return found;
    }

    private static File dcim() {
        // where a phone has it (Robolectric's public-directory answer lies elsewhere, and the app doesn't ask for it)
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
    }

    /** Copies a picture onto the phone (DCIM/Camera) and enters it in the media store. */
    private static Uri put(File f) throws IOException {
        File copy = new File(dcim(), "Camera/" + f.getName());
        copy.getParentFile().mkdirs();
        Files.copy(f.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, copy.getAbsolutePath());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
        v.put(MediaStore.MediaColumns.SIZE, copy.length());
        v.put(MediaStore.MediaColumns.MIME_TYPE, f.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** What the player finds at a data source: its length when it can be read, else a source that fails. */
    private ShadowMediaPlayer.MediaInfo sound(DataSource ds) {
        return sounds.computeIfAbsent(ds, key -> {
            String src = ReflectionHelpers.getField(key, "dataSource");
            byte[] bytes = read(src);
            if (bytes == null) {
                say("sound " + src + " can't be had");
                return new ShadowMediaPlayer.MediaInfo(0, -1);
            }
            int ms = millis(bytes);
            say("sound " + src + " plays " + ms + " ms");
            return new ShadowMediaPlayer.MediaInfo(ms, 0);
        });
    }

    private static byte[] read(String src) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            if (src.startsWith("http://") || src.startsWith("https://")) {
                HttpURLConnection c = (HttpURLConnection) new URL(src).openConnection();
                try (InputStream in = c.getInputStream()) {
                    return in.readAllBytes();
                }
            }
            if (src.startsWith("android.resource://")) {
                try (InputStream in = app.getResources().openRawResource(Integer.parseInt(Uri.parse(src).getLastPathSegment()))) {
                    return in.readAllBytes();
                }
            }
            if (src.startsWith("content://")) {
                try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(src))) {
                    return in.readAllBytes();
                }
            }
            if (src.startsWith("/") || src.startsWith("file:")) {
                return Files.readAllBytes(new File(src.startsWith("/") ? src : Uri.parse(src).getPath()).toPath());
            }
            // an open file descriptor or the app's own MediaDataSource: read as a second of sound at 128 kbit/s
            return new byte[16000];
        } catch (Exception e) {
            return null;
        }
    }

    /** Length of a sound: from its header (WAV, AU, AIFF), else from the bit rate of its first MP3 frame, else at 128 kbit/s. */
    private static int millis(byte[] bytes) {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(new ByteArrayInputStream(bytes))) {
            if (in.getFrameLength() > 0) {
                return (int) (in.getFrameLength() * 1000 / in.getFormat().getFrameRate());
            }
        } catch (Exception e) {
            // not a format the JDK reads
        }
        int[] mpeg1Layer3 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
        int kbps = 128;
        for (int i = 0; i + 2 < bytes.length; i++) {
            if ((bytes[i] & 0xff) == 0xff && (bytes[i + 1] & 0xfe) == 0xfa && mpeg1Layer3[(bytes[i + 2] >> 4) & 0xf] > 0) {
                kbps = mpeg1Layer3[(bytes[i + 2] >> 4) & 0xf];
                break;
            }
        }
        return Math.max(1, (int) (bytes.length * 8L / kbps));
    }

    private static void say(String line) {
        System.out.println("[phone] " + line);
    }

    private static final class Pending {
        final Activity from;
        final Intent intent;
        final int requestCode;

        Pending(Activity from, Intent intent, int requestCode) {
            this.from = from;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /** The phone's camera: the preview focuses when asked (tick), a picture waits for `shoot`, the preview frames show what `shoot` put before it. */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        static Lens previewing;
        static Bitmap scene;
        @RealObject Camera real;
        Camera.ShutterCallback shutter;
        Camera.PictureCallback jpeg;
        Camera.PreviewCallback once;
        byte[] frame;

        @Implementation
        protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
            once = callback;
        }

        /** The scene as a preview frame (NV21, the default format) of the preview size: turned as the sensor sees it, fitted, on white. */
        byte[] frame() {
            Camera.Size size = real.getParameters().getPreviewSize();
            if (frame == null || frame.length != size.width * size.height * 3 / 2) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(ReflectionHelpers.<Integer>getField(this, "id"), info);
                Matrix turn = new Matrix();
                turn.setRotate(-info.orientation);
                Bitmap seen = Bitmap.createBitmap(scene, 0, 0, scene.getWidth(), scene.getHeight(), turn, true);
                Bitmap image = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
                image.eraseColor(Color.WHITE);
                Matrix fit = new Matrix();
                fit.setRectToRect(new RectF(0, 0, seen.getWidth(), seen.getHeight()), new RectF(0, 0, size.width, size.height), Matrix.ScaleToFit.CENTER);
                new Canvas(image).drawBitmap(seen, fit, new Paint(Paint.FILTER_BITMAP_FLAG));
                int[] pixels = new int[size.width * size.height];
                image.getPixels(pixels, 0, size.width, 0, 0, size.width, size.height);
                frame = new byte[pixels.length * 3 / 2];
                Arrays.fill(frame, (byte) 128);
                for (int i = 0; i < pixels.length; i++) {
                    frame[i] = (byte) ((Color.red(pixels[i]) * 299 + Color.green(pixels[i]) * 587 + Color.blue(pixels[i]) * 114) / 1000);
                }
            }
            return frame;
        }

        @Implementation
        protected void startPreview() {
            super.startPreview();
            previewing = this;
        }

        @Implementation
        protected void release() {
            super.release();
            if (previewing == this) {
                previewing = null;
            }
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            this.shutter = shutter;
            this.jpeg = jpeg;
        }
    }

    /** The phone's microphone: the recording after `mic FILE` holds that file's bytes. */
    @Implements(MediaRecorder.class)
    public static class Mic extends ShadowMediaRecorder {
        static byte[] next;

        @Implementation
        protected void stop() {
            super.stop();
            if (next != null && getOutputPath() != null) {
                try {
                    Files.write(new File(getOutputPath()).toPath(), next);
                    say("recorded into " + getOutputPath());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                next = null;
            }
        }
    }

    /**
     * The WeChat app's side of the served SDK's API: each API the SDK's factory makes (its factory shadowed for this
     * package in robolectric.properties) keeps, after `wechat`, the app's request for `wxauth` / `wxpay` and hands
     * their answer to the app's handler; before it, all goes the SDK's own way (it finds no WeChat app). The SDK's
     * API class itself can't be instrumented (Robolectric's rewrite of its constructor fails verification).
     */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXAPIFactory", isInAndroidSdk = false)
    public static class WeChat {
        static boolean present;
        static BaseReq request;
        static BaseResp answer;

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature, int launchMode) {
            IWXAPI sdk = Shadow.directlyOn(WXAPIFactory.class, "createWXAPI", ClassParameter.from(Context.class, context),
                    ClassParameter.from(String.class, appId), ClassParameter.from(boolean.class, checkSignature),
                    ClassParameter.from(int.class, launchMode));
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (api, m, args) -> {
                if (present && m.getName().equals("isWXAppInstalled")) {
                    return true;
                }
                if (present && m.getName().equals("sendReq")) {
                    request = (BaseReq) args[0];
                    say("WeChat got the app's " + request.getClass().getName() + " (`wxauth CODE` / `wxpay [fail]` answer it)");
                    return true;
                }
                Intent intent = m.getName().equals("handleIntent") ? (Intent) args[0] : null;
                if (present && answer != null && intent != null && intent.getIntExtra("_wxapi_command_type", 0) == answer.getType()) {
                    BaseResp resp = answer;
                    answer = null;
                    ((IWXAPIEventHandler) args[1]).onResp(resp);
                    return true;
                }
                try {
                    return m.invoke(sdk, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
        }
    }

    /** The phone's Wi-Fi lock: taken again while held, it stays held as a phone's does (Robolectric's refuses the 50th taking). */
    @Implements(WifiManager.WifiLock.class)
    public static class Wifi extends ShadowWifiManager.ShadowWifiLock {
        @Implementation
        protected synchronized void acquire() {
            if (!isHeld()) {
                super.acquire();
            }
        }
    }

    /** The media store: rows of the files on the phone, in SQLite, under content://media/external/{images,audio,video}/media. */
    public static class Media extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, media_type INTEGER, _data TEXT, _display_name TEXT, title TEXT,"
                    + " _size INTEGER, mime_type TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, width INTEGER,"
                    + " height INTEGER, orientation INTEGER, duration INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
            return true;
        }

        private static String type(Uri uri) {
            List<String> s = uri.getPathSegments();
            return String.valueOf(s.contains("audio") ? 2 : s.contains("video") ? 3 : 1);
        }

        private static String where(Uri uri, String selection) {
            String w = "media_type = ?" + (uri.getLastPathSegment().matches("\\d+") ? " AND _id = ?" : "");
            return selection == null || selection.isEmpty() ? w : w + " AND (" + selection + ")";
        }

        /** The values of where's parameters: the media type, the id if the uri has one, then the selection's own. */
        private static String[] args(Uri uri, String[] args) {
            List<String> all = new ArrayList<>(Collections.singletonList(type(uri)));
            if (uri.getLastPathSegment().matches("\\d+")) {
                all.add(uri.getLastPathSegment());
            }
            all.addAll(args == null ? Collections.emptyList() : Arrays.asList(args));
            return all.toArray(new String[0]);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query("files", projection, where(uri, selection), args(uri, args), null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues v = new ContentValues(values);
            v.put("media_type", type(uri));
            v.put("date_added", System.currentTimeMillis() / 1000);
            if (!v.containsKey(MediaStore.MediaColumns.DATA)) {
                String name = v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
                File f = new File(dcim(), "Camera/" + (name != null ? name : "IMG_" + System.currentTimeMillis() + ".jpg"));
                f.getParentFile().mkdirs();
                v.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
            }
            long id = db.insert("files", null, v);
            return ContentUris.withAppendedId(Uri.parse("content://media/external/" + new String[]{"", "images", "audio", "video"}[Integer.parseInt(type(uri))] + "/media"), id);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("files", values, where(uri, selection), args(uri, args));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("files", where(uri, selection), args(uri, args));
        }

        @Override
        public String getType(Uri uri) {
            try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
                if (!c.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }
    }
}
