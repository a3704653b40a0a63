/*
 * Keeps the app's small settings and cached user data in Android SharedPreferences, split across
 * fifteen preference fields that the private constructor opens once. Callers get the shared
 * instance through getInstance. They then use paired setters and getters that each read or write
 * one fixed key, plus generic key-based methods over the userInfo and babyInfo stores. Every
 * instance write except saveUserPass goes through apply, so on API 9 and later it reaches memory
 * at once and disk later. For a missing key each getter returns a fixed default such as an empty
 * string, false or 0.
 */
package com.zalvotia.kidbook.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPreUtil {
    private static final String USERINFO = "userInfo";
    /**
     * "userInfo" and "userinfo" are different names, so each gets its own SharedPreferences object
     * and its keys do not mix with the other's.
     */
    private static final String USERPASSLIST = "userinfo";
    private static final String HEADWITHUSERID = "head";
    private static final String BABYINFO = "babyInfo";
    private static final String INPUTCOMMENT = "comment";
    private static final String ISSYC = "vedio";
    private static final String VIP = "vip";
    private static final String HOME = "home";
    private static final String LIVE = "live";
    private static final String AGREEMENT = "agreement";
    private static final String RECORDS = "records";
    private static final String STUDENT_ID = "student_id";
    private static final String CITY = "city";
    private static final String TREEID = "treeid";
    private static final String AGREE = "agree";

    /**
     * Key strings are repeated as literals in each setter and getter, so a setter and its getter
     * only meet when both spell the key identically.
     */
    private SharedPreferences userInfoShard;
    private SharedPreferences userPassShard;
    private SharedPreferences userHeadWithUserId;
    private SharedPreferences babyInfo;
    private SharedPreferences input;
    private SharedPreferences isSyc;
    private SharedPreferences vip;
    private SharedPreferences home;
    private SharedPreferences agreement;
    private SharedPreferences live;
    private SharedPreferences records;
    private SharedPreferences studentid;
    private SharedPreferences city;
    private SharedPreferences treeid;
    private SharedPreferences agree;

    /**
     * Returns "" when no tree id has been saved.
     */
    public String getTreeid() {
        return treeid.getString("treeid", "");
    }

    public void setTreeid(String treeid1) {
        SharedPreferences.Editor editor = this.treeid.edit();
        editor.putString("treeid", treeid1);
        apply(editor);
    }

    /**
     * The student_id store maps caller-chosen keys to ids, so getStudentid("a") sees only what
     * setStudentid("a", ...) wrote, and an unknown key gives "".
     */
    public String getStudentid(String key) {
        return studentid.getString(key, "");
    }

    public void setStudentid(String key, String studentid1) {
        SharedPreferences.Editor editor = this.studentid.edit();
        editor.putString(key, studentid1);
        apply(editor);
    }

    /**
     * Private so that only getInstance builds the object; every store is opened with MODE_PRIVATE,
     * so only this app can read it.
     */
    private SharedPreUtil(Context context) {
        userInfoShard = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        userPassShard = context.getSharedPreferences(USERPASSLIST, Context.MODE_PRIVATE);
        userHeadWithUserId = context.getSharedPreferences(HEADWITHUSERID,Context.MODE_PRIVATE);
        babyInfo = context.getSharedPreferences(BABYINFO,Context.MODE_PRIVATE);
        input = context.getSharedPreferences(INPUTCOMMENT,Context.MODE_PRIVATE);
        isSyc = context.getSharedPreferences(ISSYC,Context.MODE_PRIVATE);
        vip = context.getSharedPreferences(VIP,Context.MODE_PRIVATE);
        home = context.getSharedPreferences(HOME,Context.MODE_PRIVATE);
        agreement = context.getSharedPreferences(AGREEMENT,Context.MODE_PRIVATE);
        live = context.getSharedPreferences(LIVE,Context.MODE_PRIVATE);
        records = context.getSharedPreferences(RECORDS,Context.MODE_PRIVATE);
        studentid = context.getSharedPreferences(STUDENT_ID,Context.MODE_PRIVATE);
        city = context.getSharedPreferences(CITY,Context.MODE_PRIVATE);
        treeid = context.getSharedPreferences(TREEID,Context.MODE_PRIVATE);
        agree = context.getSharedPreferences(TREEID,Context.MODE_PRIVATE);
    }

    private static SharedPreUtil sPreUtil;

    /**
     * The outer null test skips locking once the instance exists, and the inner test stops two
     * threads that both saw null from building two instances. Only the first caller's context is
     * used, and later contexts are ignored.
     */
    public static SharedPreUtil getInstance(Context context){
        if (sPreUtil == null) {
            synchronized (SharedPreUtil.class) {
                if (sPreUtil == null) {
                    sPreUtil = new SharedPreUtil(context);
                }
            }
        }
        return sPreUtil;
    }

    public void setIntegral(int integral) {
        SharedPreferences.Editor editor = userInfoShard.edit();
        editor.putInt("integral", integral);
        apply(editor);
    }

    public int getIntegral() {
        return userInfoShard.getInt("integral", 0);
    }

    /**
     * Like the other boolean flags here, this reads false until something stores true, so a fresh
     * install looks the same as a stored false.
     */
    public boolean getIsFirstUse(){
        return userInfoShard.getBoolean("isFirstUse", false);
    }

    public void setFirstUse(boolean isFirstUse){
        SharedPreferences.Editor edit = this.userInfoShard.edit();
        edit.putBoolean("isFirstUse", isFirstUse);
        apply(edit);
    }

    public boolean getIsHomeFirstUse() {
        return home.getBoolean("IsHomeFirstUse", false);
    }

    public void setIsHomeFirstUse(boolean isHomeFirstUse) {
        SharedPreferences.Editor edit1 = this.home.edit();
        edit1.putBoolean("IsHomeFirstUse", isHomeFirstUse);
        apply(edit1);
    }
    public boolean getIsAgreement() {
        return agreement.getBoolean("isAgreement", false);
    }

    public void setIsAgreement(boolean isAgreement) {
        SharedPreferences.Editor edit1 = this.agreement.edit();
        edit1.putBoolean("isAgreement", isAgreement);
        apply(edit1);
    }
    public boolean getIsLiveFirstUse() {
        return live.getBoolean("IsLiveFirstUse", false);
    }

    public void setIsLiveFirstUse(boolean isLiveFirstUse) {
        SharedPreferences.Editor edit = this.live.edit();
        edit.putBoolean("IsLiveFirstUse", isLiveFirstUse);
        apply(edit);
    }


    /**
     * getInputcomment and setInput share the key "input" in the comment store, which the static
     * clear wipes together with the danmu and portrait flags kept there.
     */
    public String getInputcomment() {
        return input.getString("input", "");
    }

    public void setInput(String s) {
        SharedPreferences.Editor edit = this.input.edit();
        edit.putString("input", s);
        apply(edit);
    }

    public boolean getIsSyc() {
        return isSyc.getBoolean("isSyc", false);
    }

    public void setIsSyc(boolean isSyc) {
        SharedPreferences.Editor editor = this.isSyc.edit();
        editor.putBoolean("isSyc", isSyc);
        apply(editor);
    }

    public boolean getAutoLogin(){
        return userInfoShard.getBoolean("autoLogin", false);
    }

    public void setAutoLogin(boolean autoLogin){
        SharedPreferences.Editor editor = userInfoShard.edit();
        editor.putBoolean("autoLogin", autoLogin);
        apply(editor);
    }

    /**
     * Defaults to "1" when no hot line has been stored.
     */
    public String getHotLine(){
        return userInfoShard.getString("hotLine", "1");
    }
    public void setHotLine(String hotLine){
        SharedPreferences.Editor editor = userInfoShard.edit();
        editor.putString("hotLine", hotLine);
        apply(editor);
    }

    /**
     * Reads the key "advPath", which among the named setters only setAdInfo writes.
     */
    public String getAdPath(){
        return userInfoShard.getString("advPath", "");
    }

    public String getAdLink(){ return userInfoShard.getString("adLink", "");}

    public void setAdLink(String adLink){
        SharedPreferences.Editor editor = userInfoShard.edit();
        editor.putString("adLink", adLink);
        apply(editor);
    }

    public void setAdId(String adId){
        SharedPreferences.Editor editor = userInfoShard.edit();
        editor.putString("adId", adId);
        apply(editor);
    }

    public String getAdId(){
        return userInfoShard.getString("adId", "");
    }

    public void setAdIsSdk(String adIsSdk){
        SharedPreferences.Editor editor = userInfoShard.edit();
        editor.putString("adIsSdk", adIsSdk);
        apply(editor);
    }

    public String getAdIsSdk(){
        return userInfoShard.getString("adIsSdk", "");
    }


    public void setSdkType(String sdkType){
        SharedPreferences.Editor editor = userInfoShard.edit();
        editor.putString("sdkType", sdkType);
        apply(editor);
    }

    public String getSdkType(){
        return userInfoShard.getString("sdkType", "");
    }


    /**
     * putString and getString reach any key of the userInfo store, including keys read by named
     * getters below such as "nickname" or "phone", so a raw key here and a named getter share data
     * when spelled alike.
     */
    public void putString(String key,String value){
        SharedPreferences.Editor editor = userInfoShard.edit();
        editor.putString(key, value);
        apply(editor);
    }

    public String getString(String key){
        return userInfoShard.getString(key,"");
    }

    public void setAdIsShowBottom(String adIsShowBottom){
        SharedPreferences.Editor editor = userInfoShard.edit();
        editor.putString("adIsShowBottom", adIsShowBottom);
        apply(editor);
    }
    public String getAdIsShowBottom(){
        return userInfoShard.getString("adIsShowBottom", "");
    }

    /**
     * Both keys go into one editor, so a single apply stores the id and path together, whereas
     * setAdId alone changes the id and leaves the old path.
     */
    public void setAdInfo(String adId,String advPath){
        SharedPreferences.Editor editor = userInfoShard.edit();
        editor.putString("adId", adId);
        editor.putString("advPath", advPath);
        apply(editor);
    }

    public void setVideoAds(String videoAds){
        SharedPreferences.Editor editor = userInfoShard.edit();
        editor.putString("videoAds", videoAds);
        apply(editor);
    }

    public String getVideoAds(){
        return userInfoShard.getString("videoAds", "");
    }

    /**
     * Writes "userid" in the userInfo store, which is separate from the "userId" key that
     * getPassUserId reads from the userinfo store.
     */
    public void setUserId(String userId){
        SharedPreferences.Editor editor = userInfoShard.edit();
        editor.putString("userid", userId);
        apply(editor);
    }

    /**
     * Falls back step by step from nickname to realname to username, taking the first non-empty
     * one. For example, nickname "" and realname "R" yields "R", and three empty values yield "".
     */
    public String getScreenUsrerName() {
        String nickname = userInfoShard.getString("nickname", "");
        if ("".equals(nickname)) {
            nickname = userInfoShard.getString("realname", "");
            if ("".equals(nickname)) {
                nickname = userInfoShard.getString("username", "");
            }
        }
        return nickname;
    }

    public String getUserPhone(){
        return userInfoShard.getString("phone","");
    }

    public String getUserName(){
        return userInfoShard.getString("username","");
    }

    public String getUserRelName(){
        return userInfoShard.getString("realname","");
    }

    public String getUserHeadImage(){

        return userInfoShard.getString("portrait","");
    }

    public String getUserSex(){
        return userInfoShard.getString("sex","男");
    }

    public void setLocation(String location){
        SharedPreferences.Editor editor = userInfoShard.edit();
        editor.putString("location",location);
        apply(editor);
    }

    public String getLocation(){
        return userInfoShard.getString("location","来自快乐星球");
    }

    public void setVideoFlag(String flag){
        SharedPreferences.Editor editor = userInfoShard.edit();
        editor.putString("videoflag",flag);
        apply(editor);
    }

    /**
     * Defaults to "0" when no flag has been stored.
     */
    public String getVideoFlag(){
         return userInfoShard.getString("videoflag","0");
    }

    public String getPassUserId(){
        return userPassShard.getString("userId","");
    }

    /**
     * Unlike the other setters, this uses commit. commit writes synchronously on the calling
     * thread and returns true only when the write reached storage, and both keys go in that one
     * commit.
     */
    public boolean saveUserPass(String userId,String psw){
        return userPassShard.edit().putString("userId",userId).putString("psw",psw).commit();
    }

    /**
     * The user id itself is the key, so each id maps to one head image, and saving again for the
     * same id overwrites it.
     */
    public void saveuserHeadWithUserId(String userId,String headImage){
        SharedPreferences.Editor editor = userHeadWithUserId.edit();
        editor.putString(userId,headImage);
        apply(editor);
    }

    /**
     * Trims on read, so a stored "  x " comes back as "x". A missing key gives "".
     */
    public String getStringData(String key) {
        return babyInfo.getString(key, "").trim();
    }

    /**
     * Null or empty values are skipped rather than stored, so passing "" leaves any earlier value
     * in place; this method cannot clear a key.
     */
    public void setStringData(String key, String value) {
        if(!TextUtils.isEmpty(value)){
            SharedPreferences.Editor editor = babyInfo.edit();
            editor.putString(key, value);
            apply(editor);
        }
    }

    public void setIntData(String key, int value) {
        SharedPreferences.Editor editor = babyInfo.edit();
        editor.putInt(key, value);
        apply(editor);
    }

    public int getIntData(String key) {
        return babyInfo.getInt(key, 0);
    }

    /**
     * The three history getters trim like getStringData, but their setters store empty values too,
     * which overwrites the earlier history.
     */
    public String getLiveHistroyData(){
        return babyInfo.getString("living_histroys","").trim();
    }

    public void setLiveHistroyData(String value){
        SharedPreferences.Editor editor = babyInfo.edit();
        editor.putString("living_histroys",value);
        apply(editor);
    }

    public String getVideoHistroyData(){
        return babyInfo.getString("video_histroys","").trim();
    }

    public void setVideoHistroyData(String value){
        SharedPreferences.Editor editor = babyInfo.edit();
        editor.putString("video_histroys",value);
        apply(editor);
    }

    public String getMediaHistoryData(){
        return babyInfo.getString("media_search_histroys","").trim();
    }

    public void setMediaHistoryData(String value){
        SharedPreferences.Editor editor = babyInfo.edit();
        editor.putString("media_search_histroys",value);
        apply(editor);
    }

    /**
     * Editor.apply exists from API 9 and updates memory immediately while writing to disk in the
     * background. Older versions fall back to the blocking commit.
     */
    public void apply(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Static, so it needs no instance and reopens the comment store by name. It removes every key
     * there: the input text and the isDanMu, isZhiDanMu and isPortraitu flags all read as their
     * defaults afterwards.
     */
    public static void clear(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(INPUTCOMMENT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    public void setIsDanMu(boolean isDanMu) {
        SharedPreferences.Editor editor = input.edit();
        editor.putBoolean("isDanMu", isDanMu);
        apply(editor);
    }

    public boolean getIsDanMu() {
        return input.getBoolean("isDanMu", false);
    }

    public void setIsZhiDanMu(boolean isZhiDanMu) {
        SharedPreferences.Editor editor = input.edit();
        editor.putBoolean("isZhiDanMu", isZhiDanMu);
        apply(editor);
    }

    public boolean getIsZhiDanMu() {
        return input.getBoolean("isZhiDanMu", false);
    }

    public void setIsPortraitu(boolean isPortraitu) {
        SharedPreferences.Editor editor = input.edit();
        editor.putBoolean("isPortraitu", isPortraitu);
        apply(editor);
    }

    public boolean getIsPortraitu() {
        return input.getBoolean("isPortraitu", false);
    }

    public void setVipInfo(boolean isVip) {
        SharedPreferences.Editor editor = vip.edit();
        editor.putBoolean("isVip", isVip);
        apply(editor);
    }

    public boolean getVipInfo() {
        return  vip.getBoolean("isVip", false);
    }

    /**
     * Removes every key in the vip store, after which getVipInfo returns false.
     */
    public void clearVip() {
       apply(vip.edit().clear());
    }

    public void setRecords(String records) {
        SharedPreferences.Editor editor = this.records.edit();
        editor.putString("records", records);
        apply(editor);
    }

    public String getRecords() {
        return records.getString("records", "");
    }

    /**
     * apply updates the in-memory map before returning, so the log line reads the value after
     * removal, which is "".
     */
    public void clearRecords() {
        SharedPreferences.Editor edit = this.records.edit();
        apply(edit.remove("records"));
        Log.d("搜索记录", records.getString("records", ""));
    }

    /**
     * Clears the whole records store, not just the records key.
     */
    public void clearAllRecords() {
        apply(this.records.edit().clear());
        Log.d("搜索记录", records.getString("records", ""));
    }

    public void setCity(String city) {
        SharedPreferences.Editor editor = this.city.edit();
        editor.putString("city", city);
        apply(editor);
    }

    public String getCity() {
        return city.getString("city", "");
    }
    /**
     * Defaults to "0" until setAgree stores a value.
     */
    public String getAgree() {
        return agree.getString("agree", "0");
    }

    public void setAgree(String agree) {
        SharedPreferences.Editor editor = this.agree.edit();
        editor.putString("agree", agree);
        apply(editor);
    }

    /**
     * Used by the static clear. It looks up Editor.apply once when the class loads and calls it,
     * falling back to commit when the lookup gave null or the call threw one of the caught
     * exceptions.
     */
    private static class SharedPreferencesCompat {
        private static final Method sApplyMethod = findApplyMethod();

        /*返回提交方法*/
        private static Method findApplyMethod() {
            try {
                // getMethod throws NoSuchMethodException when Editor has no apply method, and the
                // null returned then marks that case.
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        /*反射设置值*/
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    // Returning here skips the commit below, so reaching the commit means apply
                    // did not run.
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }

    }
}
