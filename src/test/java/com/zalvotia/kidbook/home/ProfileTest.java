/*
 * Drives the baby-profile wizard, the baby profile screen and the personal profile screen under
 * Robolectric against an in-process Backend whose JSON data the tests both seed and read back.
 * Each test signs in in signIn(), which snapshots the user and baby records, and restore() writes
 * those copies back so one test's edits don't reach the next. The helpers tap views past the click
 * filter, click the first RecyclerView row, confirm picker dialogs found by button text, and
 * follow each started intent into the next activity. The assertions read the backend's stored JSON
 * to prove that each screen's save reached the server.
 */
package com.zalvotia.kidbook.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.zalvotia.kidbook.Jobs;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.AddBabyActivity1;
import com.zalvotia.kidbook.activity2.AddBabyActivity2;
import com.zalvotia.kidbook.activity2.AddBabyActivity3;
import com.zalvotia.kidbook.activity2.AddBabyActivity4;
import com.zalvotia.kidbook.activity2.BabyInfoActivity;
import com.zalvotia.kidbook.activity2.PersonalInfoActivity;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.bean3.MemberInfo;
import com.zalvotia.kidbook.bean3.PopupInfo;
import com.zalvotia.kidbook.dialog.HintBabyInfoDialog;
import com.zalvotia.kidbook.tools.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import backend.Backend;

/** Jobs 11-13: add the baby profile (wizard), edit it, edit my own profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Backend b;
    /**
     * Deep copies are taken here, so later edits made through b.data leave these snapshots
     * unchanged; restore() puts them back.
     */
    private JsonObject user;
    private JsonObject babies;
    /**
     * The signed-in user's userName, which baby() also uses as the key of that user's entry under
     * mineBabyDetail.
     */
    private String name;

    @Before
    public void signIn() throws Exception {
        b = Jobs.backend();
        Jobs.signIn(b);
        user = b.data.getAsJsonObject("user").deepCopy();
        babies = b.data.getAsJsonObject("mineBabyDetail").deepCopy();
        name = user.get("userName").getAsString();
    }

    @After
    public void restore() {
        // JsonObject.add replaces the whole member, so properties a test changed or removed
        // (hasBabyInfo, the deleted baby entry) come back as they were before the test.
        b.data.add("user", user);
        b.data.add("mineBabyDetail", babies);
    }

    private JsonObject baby() {
        // Returns null while the entry is removed; the wizard test only calls it after step 2 has
        // saved a new entry.
        return b.data.getAsJsonObject("mineBabyDetail").getAsJsonObject(name);
    }

    /** Lets the tap filter (ClickHelper, 500 ms) pass, then clicks. */
    private static void tap(View v) throws InterruptedException {
        // Both clocks move past the 500 ms filter: idleFor advances the main looper's simulated
        // time by 1 s and runs due tasks, and sleep lets 600 ms of real time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(600);
        v.performClick();
    }

    /** Clicks the first list item's view with the given id. */
    private static void pickFirst(Activity a, int list, int item) {
        RecyclerView rv = a.findViewById(list);
        // A RecyclerView has no child views until it is measured and laid out; measure(0, 0)
        // passes UNSPECIFIED specs and the explicit 1080x1920 bounds give the first row room to
        // attach, so getChildAt(0) is not null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).findViewById(item).performClick();
    }

    /** Opens a picker and presses its "确定". */
    private static void pick(View opener) throws InterruptedException {
        tap(opener);
        // The latest dialog is the picker the tap just opened; its button is searched for by label
        // because the test has no view id for it.
        Dialog d = ShadowDialog.getLatestDialog();
        find((ViewGroup) d.getWindow().getDecorView(), "确定").performClick();
    }

    /**
     * Depth-first search for the first TextView (Buttons included, as they extend TextView) whose
     * text equals the given string; it returns null when nothing matches, and pick then throws a
     * NullPointerException.
     */
    private static View find(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            View f = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? v
                    : v instanceof ViewGroup ? find((ViewGroup) v, text) : null;
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Checks that the activity started from `from` is of the expected type, then builds it with
     * that same intent so the extras carry over; setup() takes it through create, start and
     * resume.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = Jobs.nextStarted(from);
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theHomePopupLeadsThroughTheFourStepWizard() throws Exception {
        // With hasBabyInfo false and no baby entry, home is expected to show the
        // HintBabyInfoDialog.
        b.data.getAsJsonObject("user").addProperty("hasBabyInfo", false);
        b.data.getAsJsonObject("mineBabyDetail").remove(name);
        MainActivity home;
        // the stand-in answers only once the screen is up (it logs each call under this lock), as on a phone
        synchronized (b.calls) {
            home = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // A one-element array lets the lambda store the dialog, because a captured local must be
        // effectively final.
        Dialog[] hint = new Dialog[1];
        assertTrue(Jobs.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof HintBabyInfoDialog) {
                    hint[0] = d;
                }
            }
            return hint[0] != null;
        }));
        hint[0].findViewById(R.id.dialog_btn_confirm).performClick();

        AddBabyActivity1 a1 = next(home, AddBabyActivity1.class);
        // Step 1 checks the first role row; the assertion after step 2 opens shows that choice
        // saved as appellativeName.
        pickFirst(a1, R.id.add_baby_1_recyclerview, R.id.item_add_baby_1_checkbox);
        tap(a1.findViewById(R.id.add_baby_1_btn_next));
        AddBabyActivity2 a2 = next(a1, AddBabyActivity2.class);
        assertEquals("爸爸", b.data.getAsJsonObject("user").get("appellativeName").getAsString());

        ((EditText) a2.findViewById(R.id.add_baby_2_tv_name)).setText("豆豆");
        tap(a2.findViewById(R.id.add_baby_2_iv_girl));
        // Each picker is confirmed with its default value, which the assertions below show as the
        // stored birthday-derived data and the city string.
        pick(a2.findViewById(R.id.add_baby_2_view_birthday));
        pick(a2.findViewById(R.id.add_baby_2_view_class));
        pick(a2.findViewById(R.id.add_baby_2_view_city));
        tap(a2.findViewById(R.id.add_baby_2_btn_next));
        AddBabyActivity3 a3 = next(a2, AddBabyActivity3.class);
        assertEquals("豆豆", baby().get("babyName").getAsString());
        assertEquals("2", baby().get("babyGender").getAsString());
        assertEquals("北京市北京市", baby().get("city").getAsString());
        // hasBabyInfo is already true once step 2 has saved, before steps 3 and 4 run.
        assertTrue(b.data.getAsJsonObject("user").get("hasBabyInfo").getAsBoolean());

        pickFirst(a3, R.id.add_baby_3_recyclerview, R.id.item_add_baby_3_checkbox);
        tap(a3.findViewById(R.id.add_baby_3_btn_next));
        AddBabyActivity4 a4 = next(a3, AddBabyActivity4.class);
        assertEquals("专注力", baby().get("ability").getAsString());

        pickFirst(a4, R.id.add_baby_4_recyclerview, R.id.item_add_baby_4_checkbox);
        tap(a4.findViewById(R.id.add_baby_4_btn_next));
        // After step 4 the wizard returns to MainActivity instead of opening a further step.
        Intent back = Jobs.nextStarted(a4);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("挑食", baby().get("attainments").getAsString());
    }

    @Test
    public void aStaleTokenSendsTheWizardBackToSignIn() throws Exception {
        // Starts at step 1 directly, passing the backend's homeBabyPopup JSON parsed by Gson into
        // PopupInfo under the "PopupInfo" extra.
        Intent intent = new Intent().putExtra("PopupInfo", new com.google.gson.Gson().fromJson(b.data.get("homeBabyPopup"), PopupInfo.class));
        AddBabyActivity1 a1 = Robolectric.buildActivity(AddBabyActivity1.class, intent).setup().get();
        // Tokens are cleared only after setup, so the screen loads normally and only the save on
        // "next" is refused.
        b.tokens.clear();
        pickFirst(a1, R.id.add_baby_1_recyclerview, R.id.item_add_baby_1_checkbox);
        tap(a1.findViewById(R.id.add_baby_1_btn_next));
        Intent next = Jobs.nextStarted(a1);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLogout", false));
        // The refused save leaves appellativeName equal to the value snapshotted before the test.
        assertEquals(user.get("appellativeName"), b.data.getAsJsonObject("user").get("appellativeName"));
    }

    @Test
    public void theBabyProfileIsShownAndSavedWithANewAvatar() throws Exception {
        BabyInfoActivity a = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
        EditText nameView = a.findViewById(R.id.baby_info_tv_name);
        // The expected name comes from the seeded backend record, so the test waits until the
        // screen has loaded it.
        String seeded = baby().get("babyName").getAsString();
        assertTrue(Jobs.idleUntil(() -> seeded.equals(nameView.getText().toString())));

        File photo = File.createTempFile("baby", ".jpg");
        // Four bytes, so the final assertion can match the stored object's length to this file.
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        ImageView icon = a.findViewById(R.id.baby_info_iv_icon);
        // The old drawable reference is kept so that an identity comparison detects any new image.
        Drawable before = icon.getDrawable();
        // takeSuccess is called directly with the photo's path as a TakePhoto result, skipping the
        // camera or album step.
        a.takeSuccess(new TResult(new TImage(photo.getPath())));
        // the app shows the uploaded avatar (loading it) once it has its address
        assertTrue(Jobs.idleUntil(() -> icon.getDrawable() != before));

        nameView.setText("小米粒");
        a.findViewById(R.id.baby_info_btn_confirm).performClick();
        assertTrue(Jobs.idleUntil(a::isFinishing));
        assertEquals("小米粒", baby().get("babyName").getAsString());
        String avatar = baby().get("avatar").getAsString();
        assertTrue(avatar.startsWith("http://oss.example/avatar/baby-"));
        // The part of the URL after the host is the key under which b.objects holds the uploaded
        // bytes; a length of 4 ties it to the temp file.
        assertEquals(4, b.objects.get(avatar.substring("http://oss.example".length())).length);
    }

    @Test
    public void myNicknameIsSavedAndAnEmptyOneRefused() throws Exception {
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        EditText nick = a.findViewById(R.id.personal_et_nickname);
        // Waits until the field shows the snapshot's nickName, meaning the profile has loaded.
        assertTrue(Jobs.idleUntil(() -> user.get("nickName").getAsString().equals(nick.getText().toString())));

        // An empty nickname only raises the toast and leaves the activity open, as the next two
        // assertions check.
        nick.setText("");
        a.findViewById(R.id.personal_btn_complete).performClick();
        assertTrue(Jobs.idleUntil(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());

        nick.setText("豆豆爸爸");
        a.findViewById(R.id.personal_btn_complete).performClick();
        assertTrue(Jobs.idleUntil(a::isFinishing));
        assertEquals("豆豆爸爸", b.data.getAsJsonObject("user").get("nickName").getAsString());
    }

    @Test
    public void myNewAvatarIsShownWhenMyProfileIsReopened() throws Exception {
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // the album picks a photo of the phone's media store; it goes up (the app keeps the address only on the phone)
        Robolectric.setupContentProvider(Phone.Media.class, MediaStore.AUTHORITY);
        File photo = File.createTempFile("avatar", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getPath());
        Uri picked = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The storage permission is granted before the click, and the album pick intent is then
        // expected as the next started activity.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.personal_iv_icon).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Delivers RESULT_OK with the picked Uri, as if the album had returned it.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Account account = MainApp.getAccount(a);
        // Waits until the account holds a non-empty image URL, the result of the upload.
        assertTrue(Jobs.idleUntil(() -> account.getImageUrl() != null && !account.getImageUrl().isEmpty()));
        a.finish();

        PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        EditText nick = again.findViewById(R.id.personal_et_nickname);
        // A non-empty nickname is taken as the sign that the reopened screen has loaded its
        // profile before memberInfo is read.
        assertTrue(Jobs.idleUntil(() -> nick.getText().length() > 0));
        // memberInfo is private, so reflection reads the avatar the new screen holds.
        Field shown = PersonalInfoActivity.class.getDeclaredField("memberInfo");
        shown.setAccessible(true);
        assertEquals(account.getImageUrl(), ((MemberInfo) shown.get(again)).getAvatar());
    }
}
