/*
 * Builds one request descriptor per server endpoint and hands it, together with the caller's
 * callback, to methods inherited from BaseHttpRequestor. Each descriptor holds a relative path, an
 * HTTP verb, a boolean flag and, where needed, a USER_TOKEN header and named parameters.
 * Identifiers and paging values are mostly concatenated into the path, while other values go in
 * through putParm. Every public method returns the boolean from requestKidbookText,
 * requestKidbookImage or requestKidbookTextHJ unchanged. The methods share no instance state and
 * need no call order; only checkRobotIsOnline and robotBattery read values from MainApp instead of
 * from their arguments.
 */
package com.zalvotia.kidbook.request;

import com.alibaba.fastjson.JSON;
import com.zalvotia.kidbook.bean.BookPageBean;
import com.zalvotia.kidbook.bean.UploadKBookBean;
import com.zalvotia.kidbook.bean.UploadKBookListBean;
import com.zalvotia.kidbook.category.Section;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.registe.RegisteData;
import com.zalvotia.kidbook.utils.LogManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KidbookHttpRequestor extends BaseHttpRequestor {

    /**
     * 请求短信验证码
     *
     * @param phone    目标手机号码
     * @param response 执行结果获取
     * @return
     */
    public boolean getMobileVertificationCode(String phone,
                                              KidbookHttpTextResponse response) {
        Data data = new Data("user/getVerificationCode", "GET", false);
        // A null phone is replaced by an empty string, so the "phone" parameter is always present
        // in the request.
        data.putParm("phone", phone == null ? "" : phone);
        return requestKidbookText(data, response);
    }

    /**
     * 注册新账号
     *
     * @param registeData 账号数据
     * @param response    执行结果获取
     * @return
     */
    public boolean registeAccount(RegisteData registeData,
                                  KidbookHttpTextResponse response) {
        Data data = new Data("user/register", "POST", true);
        // A null RegisteData passes null to the map overload of putParm rather than skipping the
        // call; how that is handled depends on Data.
        data.putParm(registeData == null ? null : registeData
                .parmsMap());
        return requestKidbookText(data, response);
    }

    /**
     * 登录用户账号
     *
     * @param data     账号数据
     * @param response 执行结果获取
     * @return
     */
    public boolean loginAccount(com.zalvotia.kidbook.registe.Data data,
                                KidbookHttpTextResponse response) {
        Data requestData = new Data("user/login", "POST", true);
        // The parameter type is the registe package's Data, not this package's request Data, hence
        // the fully qualified name and the separate requestData variable.
        requestData.putParm(data == null ? null : data
                .parmsMap());
        return requestKidbookText(requestData, response);
    }

    /**
     * Appends every entry of param to targetUrl as key=value pairs joined by '&', in the map's
     * iteration order. It then also puts the same map into the request through putParm. For
     * example, "a" and {"x":1} become "a?x=1&", and the final trim yields "a?x=1".
     */
    private boolean postByUrl(String targetUrl, KidbookHttpTextResponse response, Map<String, Object> param) {
        StringBuilder url = new StringBuilder();
        url.append(targetUrl).append("?");
        Iterator<Map.Entry<String, Object>> setIt = param.entrySet().iterator();
        while (setIt.hasNext()) {
            Map.Entry<String, Object> entry = setIt.next();
            url.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // Removes the trailing '&' left by the loop; with an empty map the removed character is
        // the '?', leaving the bare targetUrl.
        url.deleteCharAt(url.length() - 1);
        Data data = new Data(url.toString(), "POST", false);
        data.putParm(param);
        return requestKidbookText(data, response);
    }

    /**
     * 通过手机号获取用户信息
     *
     * @param phone
     * @param response
     * @return
     */
    public boolean getUserInfoByPhone(String phone,
                                      KidbookHttpTextResponse response) {
        Data data = new Data("user/getUserInfoByPhone", "GET", false);
        data.putParm("phone", phone == null ? "" : phone);
        return requestKidbookText(data, response);
    }

    /**
     * 请求登录校验码图片
     *
     * @param response
     * @return
     */
    public boolean createCheckCodeImage(HttpImageResponse response) {
        // This is the only endpoint in the class that goes through requestKidbookImage and reports
        // to an HttpImageResponse instead of a text response.
        Data data = new Data("pub/createImage", "GET", true);
        return requestKidbookImage(data, response);
    }

    /**
     * 校验登录图片校验码是否正确
     *
     * @param userToken
     * @param code
     * @param response
     * @return
     */
    public boolean checkImageCheckCode(String userToken, String code,
                                       KidbookHttpTextResponse response) {
        Data data = new Data("user/checkImageCode", "GET", false);
        // Unlike most token-bearing calls, which set a USER_TOKEN header, this one sends userToken
        // as an ordinary parameter alongside imageCode.
        data.putParm("userToken", userToken == null ? "" : userToken);
        data.putParm("imageCode", code == null ? "" : code);
        return requestKidbookText(data, response);
    }

    /**
     * 测试当前服务器是否跑起来了
     *
     * @param response
     * @return
     */
    public boolean isAlive(KidbookHttpTextResponse response) {
        Data data = new Data("pub/isAlive", "GET", false);
        return requestKidbookText(data, response);
    }

    /**
     * 发送用户反馈到服务
     *
     * @param userToken   我的用户令牌
     * @param userContact 我的联系方式
     * @param feedContent 反馈内容
     * @param response    服务反馈结果
     * @return
     */
    public boolean feedback(String userToken, String userContact,
                            String feedContent, KidbookHttpTextResponse response) {
        Data data = new Data("pub/putFeedbackInfo", "POST",
                true);
        // The token travels as a header, while contact and content are parameters; null values of
        // all three become empty strings.
        data.putHeader("USER_TOKEN", userToken == null ? "" : userToken);
        data.putParm("contact", userContact == null ? "" : userContact);
        data.putParm("infoContent",
                feedContent == null ? "" : feedContent);
        return requestKidbookText(data, response);
    }

    /**
     * 请求通过手机接收密码重置验证码
     *
     * @param userToken 用户令牌
     * @param response  服务返回结果
     * @return
     */
    public boolean getPasswordRetriveMobileCheckCode(String userToken,
                                                     KidbookHttpTextResponse response) {
        Data data = new Data("user/sendForgetPwdSmsCode", "GET", false);
        // The token is sent as a parameter here, matching checkImageCheckCode and
        // checkPhoneCheckCode rather than the header style.
        data.putParm("userToken", userToken == null ? "" : userToken);
        return requestKidbookText(data, response);
    }

    /**
     * 请求关于页面二级菜单选项
     *
     * @param response 生成二级菜单选项进行加载
     * @return
     */
    public boolean requestAboutMenus(KidbookHttpTextResponse response) {
        // A POST that carries no parameters or header; the server answers from the path alone.
        Data data = new Data("pub/baseInfo", "POST", false);
        return requestKidbookText(data, response);
    }

    /**
     * 请求宝宝自己书籍列表
     *
     * @param userToken
     * @param page
     * @param count
     * @param response
     * @return
     */
    public boolean requestBabySelf(String userToken, int page, int count,
                                   KidbookHttpTextResponse response) {
        // Paging values are embedded in the path, so page 2 with count 20 requests
        // "book/shelf/list/2/20".
        Data data = new Data("book/shelf/list/" + page + "/" + count,
                "GET", false);
        data.putHeader("USER_TOKEN", userToken == null ? "" : userToken);
        return requestKidbookText(data, response);
    }

    /**
     * 从书架中移出某一本书
     *
     * @param userToken
     * @param kbookId
     * @param response
     * @return
     */
    public boolean bookShelfRemove(String userToken, String kbookId, KidbookHttpTextResponse response) {
        // Encodes the id with the single-argument URLEncoder.encode (platform default charset), so
        // characters such as '/' become %2F and do not split the path. kbookId must be non-null,
        // because encode throws on null.
        kbookId = URLEncoder.encode(kbookId);
        Data data = new Data("book/shelf/remove/" + kbookId,
                "POST", false);
        data.putHeader("USER_TOKEN", userToken == null ? "" : userToken);
        return requestKidbookText(data, response);
    }

    /**
     * 從後台獲取閲读历史
     *
     * @param userToken
     * @param response
     * @return
     */
    public boolean bookHistoryReadInfo(String userToken,
                                       KidbookHttpTextResponse response) {
        Data data = new Data("book/history/readInfo", "GET", false);
        data.putHeader("USER_TOKEN", userToken == null ? "" : userToken);
        return requestKidbookText(data, response);
    }

    /**
     * 获取故事专题
     *
     * @param page
     * @param pageNum
     * @param count
     * @param response
     * @return
     */
    public boolean RequestStoryCategoryList(int page, int pageNum, int count, KidbookHttpTextResponse response) {
        // All three integers form path segments in the order page, pageNum, count; nothing is sent
        // as a parameter.
        Data data = new Data(
                "story/category/second/" + page + "/" + pageNum + "/" + count,
                "GET", false);
        return requestKidbookText(data, response);
    }

    /**
     * 获取我的故事收藏
     *
     * @param userToken
     * @param page
     * @param count
     * @param response
     * @return
     */
    public boolean storyCollectList(String userToken, int page, int count, KidbookHttpTextResponse response) {
        Data data = new Data("story/collect/list/" + page + "/" + count,
                "GET", false);
        data.putHeader("USER_TOKEN", userToken == null ? "" : userToken);
        return requestKidbookText(data, response);
    }

    /**
     * Joins the target ids with commas and delegates to the four-argument overload. For example,
     * ["7","9"] with command "1" becomes path "story/management/1/7,9". targets must be non-null
     * for the loop to run.
     */
    public boolean storyManagement(String userToken, List<String> targets, String command, KidbookHttpTextResponse response) {
        StringBuffer targetIDStr = new StringBuffer();
        for (String target : targets) {
            targetIDStr.append(target + ",");
        }
        // Guards the trim so that an empty list yields an empty id string instead of failing on
        // deleteCharAt(-1).
        if (targetIDStr.length() > 0)
            targetIDStr.deleteCharAt(targetIDStr.length() - 1);
        // The argument order differs from this overload's own: command is passed as operType and
        // the joined ids as targetID.
        return storyManagement(userToken, command, targetIDStr.toString(), response);
    }

    /**
     * 故事管理:收藏，取消收藏，删除
     *
     * @param userToken
     * @param operType
     * @param targetID
     * @param response
     * @return
     */
    public boolean storyManagement(String userToken, String operType, String targetID, KidbookHttpTextResponse response) {
        // operType and targetID are concatenated into the path without encoding, so the callers
        // supply values that are already path-safe.
        Data data = new Data("story/management/" + operType + "/" + targetID,
                "POST", false);
        data.putHeader("USER_TOKEN", userToken == null ? "" : userToken);
        return requestKidbookText(data, response);
    }

    /**
     * 获得宝宝某一天阅读历史
     *
     * @param userToken
     * @param year
     * @param month
     * @param day
     * @param response
     * @return
     */
    public boolean bookHistoryByDay(String userToken, int year, int month,
                                    int day, KidbookHttpTextResponse response) {
        // The integers are written in decimal without zero padding, so month 3 gives the segment
        // "3", not "03".
        Data data = new Data("book/history/" + year + "/" + month + "/"
                + day, "GET", false);
        data.putHeader("USER_TOKEN", userToken == null ? "" : userToken);
        return requestKidbookText(data, response);
    }

    public boolean checkRobotIsOnline(String userToken, KidbookHttpTextResponse response) {
        // The device id is read from the application instance rather than from an argument, and it
        // is not replaced with an empty string when null.
        String deviceId = MainApp.instances.getSn();
        Data data = new Data("robot/isOnline",
                "GET", false);
        data.putHeader("USER_TOKEN", userToken == null ? "" : userToken);
        data.putParm("deviceId", deviceId);
        return requestKidbookText(data, response);
    }

    /**
     * 查询机器人的电量
     *
     * @return
     */
    public boolean robotBattery(KidbookHttpTextResponse response) {
        // Unlike the other token-bearing calls, the token here comes from
        // MainApp.getInfo4Account("token") instead of from the caller; null becomes an empty
        // string.
        String token = MainApp.getInfo4Account("token");
        Data data = new Data("pub/robot/battery",
                "GET", false);
        data.putHeader("USER_TOKEN", token == null ? "" : token);
        return requestKidbookText(data, response);
    }

    /**
     * 手机验证码校验
     *
     * @param userToken
     * @param smsCode
     * @param response
     * @return
     */
    public boolean checkPhoneCheckCode(String userToken, String smsCode, KidbookHttpTextResponse response) {
        Data data = new Data("user/checkMessageCode", "GET", false);
        data.putParm("userToken", userToken == null ? "" : userToken);
        // The token and the SMS code are both sent as parameters, each defaulting to an empty
        // string when null.
        data.putParm("smsCode", smsCode == null ? "" : smsCode);
        return requestKidbookText(data, response);
    }

    public boolean requestAccounStatistics(String userToken,
                                           KidbookHttpTextResponse response) {
        // A POST with only the USER_TOKEN header and no parameters.
        Data data = new Data("static/index", "POST", false);
        data.putHeader("USER_TOKEN", userToken == null ? "" : userToken);
        return requestKidbookText(data, response);
    }

    /**
     * Uses the same path as storyManagement but derives operType from the flag: collect true sends
     * 0 and false sends 1. Sections with ids 3 and 8 and collect true give
     * "story/management/0/3,8". A null list or null elements are skipped, so an empty selection
     * ends the path with "/".
     */
    public boolean requestCollectStory(String token, boolean collect, List<Section> targets, KidbookHttpTextResponse response) {
        StringBuffer targetIds = new StringBuffer();
        if (targets != null) {
            for (Section section : targets) {
                if (section != null) {
                    // The comma is written before every id except the first, so unlike the other
                    // joins no trailing separator has to be trimmed.
                    if (targetIds.length() > 0)
                        targetIds.append(",");
                    targetIds.append(section.getId());
                }
            }
        }
        Data data = new Data("story/management/" + (collect ? 0 : 1) + "/" + targetIds.toString(),
                "POST", false);
        data.putHeader("USER_TOKEN", token == null ? "" : token);
        return requestKidbookText(data, response);
    }

    /**
     * 修改账号密码
     *
     * @param userToken
     * @param password
     * @param response
     * @return
     */
    public boolean modifyAccountPassword(String userToken,
                                         String password, KidbookHttpTextResponse response) {
        // Any null argument makes the method return false before a request is built, so the
        // callback is never invoked in that case.
        if (userToken == null || password == null || response == null)
            return false;
        Data data = new Data("user/updatePassport", "POST", false);
        data.putParm("userToken", userToken == null ? "" : userToken);
        data.putParm("pwd", password == null ? "" : password);
        return requestKidbookText(data, response);
    }

    /**
     * Rewrites the request's own address to carry its parameters as a query string, for example
     * "a" with {"x":1} becomes "a?x=1". It then clears mParms so the same values are not sent a
     * second time. The request's parameter map must be non-null when this is called.
     */
    private boolean postByUrl(Data request, KidbookHttpTextResponse response) {
        StringBuilder url = new StringBuilder();
        url.append(request.getmAddress()).append("?");
        Iterator<Map.Entry<String, Object>> setIt = request.getmParms().entrySet().iterator();
        while (setIt.hasNext()) {
            Map.Entry<String, Object> entry = setIt.next();
            url.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        url.deleteCharAt(url.length() - 1);
        request.setmAddress(url.toString());
        // Clearing the parameters must follow the loop above, which still reads them; after this
        // the values exist only in the address.
        request.mParms = null;
        return requestKidbookText(request, response);
    }

    public boolean kbooklist(String token,int page,int pageNum,KidbookHttpTextResponse response){
        Map<String, Object> param = new HashMap<>();
        // page and pageNum appear both in the path and as parameters. The token is passed as is,
        // without the empty-string default used elsewhere.
        Data data = new Data("book/kbook/list/" + page + "/" + pageNum, "POST", false);
        data.putHeader("USER_TOKEN", token);
        data.putParm("page", page);
        data.putParm("pageNum", pageNum);
        return requestKidbookText(data, response);
    }

    public boolean getKbookVoiceVersion(String token,int bookId,KidbookHttpTextResponse response){
        Map<String, Object> param = new HashMap<>();
        // bookId is sent twice, as the last path segment and as the "bookId" parameter.
        Data data = new Data("book/voice/choose/version/"+bookId, "GET", false);
        data.putHeader("USER_TOKEN", token);
        data.putParm("bookId", bookId);
        return requestKidbookText(data, response);
    }

    public boolean teachingList(String token,int typrId,int categoryId,int page,int pageNum,KidbookHttpTextResponse response){
        Map<String, Object> param = new HashMap<>();
        // Path segment order is page, pageNum, typrId, categoryId, which differs from the
        // parameter order of the method.
        Data data = new Data("teaching/list/" + page + "/" + pageNum + "/" + typrId + "/" + categoryId, "GET", false);
        data.putHeader("USER_TOKEN", token);
        return requestKidbookText(data, response);
    }

    public boolean bookNewList(int page,int pageNum,KidbookHttpTextResponse response){
        Map<String, Object> param = new HashMap<>();
        // An unauthenticated GET; only the two paging values are sent, as path segments.
        Data data = new Data("book/new/list/" + page + "/" + pageNum, "GET", false);
        return requestKidbookText(data, response);
    }

    public boolean bookRegisterPicture(String token,List<String> path,KidbookHttpTextResponse response){
        StringBuffer sb=new StringBuffer();
        // Each path is URL-encoded before joining, so a comma inside a path becomes %2C and cannot
        // be mistaken for the separator. For example, ["a b","c"] becomes "a+b,c". path must be
        // non-null and contain no null elements, because encode throws on null.
        for (String s:path){
            sb.append(URLEncoder.encode(s)+",");
        }
        // Trims the trailing comma only when something was appended; an empty list sends an empty
        // "pics" value.
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length()-1);
        Map<String, Object> param = new HashMap<>();
        Data data = new Data("book/register/picture", "POST", false);
        data.putHeader("USER_TOKEN", token);
        data.putParm("pics",sb.toString());
        return requestKidbookText(data, response);
    }

    public boolean kbookVoiceChoose(String token,int bookId,int groupId,KidbookHttpTextResponse response){
        Map<String, Object> param = new HashMap<>();
        // Both ids form the path and are also sent as parameters, with groupId going out under the
        // name "version".
        Data data = new Data("book/kbook/voice/choose/" + bookId+"/"+groupId, "POST", false);
        data.putHeader("USER_TOKEN", token);
        data.putParm("bookId", bookId);
        data.putParm("version", groupId);
        return requestKidbookText(data, response);
    }

    public boolean deleteKbook(String token,int bookId,KidbookHttpTextResponse response){
        Map<String, Object> param = new HashMap<>();
        // Only the book id in the path identifies the target; no parameters are added.
        Data data = new Data("book/kbook/voice/del/" + bookId, "POST", false);
        data.putHeader("USER_TOKEN", token);
        return requestKidbookText(data, response);
    }

    public boolean unlashRobot(String token, KidbookHttpTextResponse response){
        Map<String, Object> param = new HashMap<>();
        Data data = new Data("device/app/unlashRobot", "POST", false);
        data.putHeader("USER_TOKEN", token);
        return requestKidbookText(data, response);
    }

    public boolean fetchFamilyMember(String token, KidbookHttpTextResponse response){
        Map<String, Object> param = new HashMap<>();
        Data data = new Data("user/fetchFamilyMember", "GET", false);
        data.putHeader("USER_TOKEN", token);
        return requestKidbookText(data, response);
    }

    /**
     * 通过分组获取学能语音
     * @param token
     * @param groupId
     * @param response
     * @return
     */
    public boolean kbookVoiceList(String token,int groupId,KidbookHttpTextResponse response){
        Map<String, Object> param = new HashMap<>();
        // groupId is sent both as the path segment and as the "groupId" parameter of this POST.
        Data data = new Data("book/kbook/voice/list/"+groupId, "POST", false);
        data.putHeader("USER_TOKEN", token);
        data.putParm("groupId",groupId);
        return requestKidbookText(data, response);
    }
    /**
     * 通过kbookId获取图书页码
     * @param token
     * @param kbookId
     * @param response
     * @return
     */
    public boolean kbookPage(String token,int kbookId,int page,int pageNum,KidbookHttpTextResponse response){
        Map<String, Object> param = new HashMap<>();
        // The book id and the paging values form the path in the order kbookId, page, pageNum.
        Data data = new Data("book/kbook/page/"+kbookId+"/"+page+"/"+pageNum, "GET", false);
        data.putHeader("USER_TOKEN", token);
        return requestKidbookText(data, response);
    }

    /**
     * 获取跟读语音的内容
     * @param token
     * @param voiceId
     * @param response
     * @return
     */
    public boolean kbookVoiceInfo(String token,int voiceId,KidbookHttpTextResponse response){
        Map<String, Object> param = new HashMap<>();
        Data data = new Data("book/kbook/voice/info/"+voiceId,"GET",false);
        data.putHeader("USER_TOKEN", token);
        return requestKidbookText(data, response);
    }

    /**
     * 上传跟读音频
     * @param token
     * @param groupId
     * @param upload
     * @param response
     * @return
     */
    public boolean kbookVoiceAdd(String token, int groupId, UploadKBookBean upload, KidbookHttpTextResponse response){
        Map<String, Object> param = new HashMap<>();
        // The whole bean is serialized by fastjson into one JSON string and sent as the single
        // "uploadKBook" parameter. This is the only call in the class that sends a JSON text as a
        // parameter value.
        Data data = new Data("book/voice/add/"+groupId,"POST",true);
        data.putHeader("USER_TOKEN", token);
        data.putParm("uploadKBook",JSON.toJSONString(upload));
        return requestKidbookText(data, response);
    }

    public boolean exitLogin(String userToken, KidbookHttpTextResponse response) {
        Data data = new Data("user/logout", "GET", false);
        // A logout is a GET whose only payload is the token header, which defaults to an empty
        // string.
        data.putHeader("USER_TOKEN", userToken == null ? "" : userToken);
        return requestKidbookText(data, response);
    }

    /**
     * 获取宝宝信息
     * @param userToken
     * @param response
     * @return
     */
    public boolean fetchBabyInfo(String userToken, KidbookHttpTextResponse response){
        Data data = new Data("user/fetchBabyInfo", "GET", false);
        data.putHeader("USER_TOKEN", userToken == null ? "" : userToken);
        return requestKidbookText(data, response);
    }

    /**
     * 上传宝宝信息
     * @param userToken
     * @param response
     * @return
     */
    public boolean updateBabyInfo(String userToken,String babyBirthday,int babyGender,String babyImageUrl,String babyNickName,KidbookHttpTextResponse response){
        // The four baby fields are put as given, with no null substitution; babyGender is an int
        // and so is always present.
        Data data = new Data("user/updateBabyInfo", "POST", true);
        data.putHeader("USER_TOKEN", userToken == null ? "" : userToken);
        data.putParm("babyBirthday",babyBirthday);
        data.putParm("babyGender",babyGender);
        data.putParm("babyImageUrl",babyImageUrl);
        data.putParm("babyNickName",babyNickName);
        return requestKidbookText(data, response);
    }

    /**
     * Targets the same "user/updateBabyInfo" path as updateBabyInfo and adds babyQuestion and
     * superAbility to the four shared fields.
     */
    public boolean updateBabyInfoNew(String userToken,String babyBirthday,int babyGender,String babyImageUrl,String babyNickName,String babyQuestion,String superAbility,KidbookHttpTextResponse response){
        Data data = new Data("user/updateBabyInfo", "POST", true);
        data.putHeader("USER_TOKEN", userToken == null ? "" : userToken);
        data.putParm("babyBirthday",babyBirthday);
        data.putParm("babyGender",babyGender);
        data.putParm("babyImageUrl",babyImageUrl);
        data.putParm("babyNickName",babyNickName);
        data.putParm("babyQuestion",babyQuestion);
        data.putParm("superAbility",superAbility);
        return requestKidbookText(data, response);
    }

    /**
     * Uses the distinct "user/uploadBabyInfo" path and adds relationship to the four shared baby
     * fields.
     */
    public boolean updateNewBabyInfo(String userToken,String babyBirthday,int babyGender,String babyImageUrl,String babyNickName,String relationship,KidbookHttpTextResponse response){
        Data data = new Data("user/uploadBabyInfo", "POST", true);
        data.putHeader("USER_TOKEN", userToken == null ? "" : userToken);
        data.putParm("babyBirthday",babyBirthday);
        data.putParm("babyGender",babyGender);
        data.putParm("babyImageUrl",babyImageUrl);
        data.putParm("babyNickName",babyNickName);
        data.putParm("relationship",relationship);
        return requestKidbookText(data, response);
    }

    /**
     * Same path as updateNewBabyInfo with babyQuestion added; the fields are put in a slightly
     * different order, which matters only if Data keeps insertion order.
     */
    public boolean updateNewBabyInfoLabel(String userToken,String babyBirthday,int babyGender,String babyImageUrl,String babyNickName,String relationship,String babyQuestion,KidbookHttpTextResponse response){
        Data data = new Data("user/uploadBabyInfo", "POST", true);
        data.putHeader("USER_TOKEN", userToken == null ? "" : userToken);
        data.putParm("babyBirthday",babyBirthday);
        data.putParm("babyGender",babyGender);
        data.putParm("babyImageUrl",babyImageUrl);
        data.putParm("babyNickName",babyNickName);
        data.putParm("babyQuestion",babyQuestion);
        data.putParm("relationship",relationship);
        return requestKidbookText(data, response);
    }

    public boolean getStartPage(KidbookHttpTextResponse response){
        Data data = new Data("pub/getStartPageInfo", "POST", true);
        // A fixed deviceType of 1 is the only parameter; no token is sent.
        data.putParm("deviceType",1);
        return requestKidbookText(data, response);
    }

    /**
     * 檢查app升級
     * */
    public boolean checkVersionUpdate(String userId,String versionNumber,KidbookHttpTextResponse response){
        Data data = new Data("pub/queryVersion", "POST", true);
        // This call sends deviceType 4, unlike getStartPage's 1, along with userId as given and
        // verNumb defaulting to an empty string.
        data.putParm("deviceType",4);
        data.putParm("userId",userId);
        data.putParm("verNumb",versionNumber==null?"":versionNumber);
        return requestKidbookText(data, response);
    }

    /**
     * Converts the page list into upload beans whose sortNum is the list index, so three pages get
     * sortNum 0, 1 and 2 with their voice URLs. The id goes into both the path and an "id"
     * parameter. Unlike the other methods, the request is sent through requestKidbookTextHJ.
     */
    public boolean uploadVoice(int shijiId, int groupName, String token, List<BookPageBean> list, KidbookHttpTextResponse response){
        List<UploadKBookListBean> dataList = new ArrayList<>();
        for (int i=0;i<list.size();i++) {
            UploadKBookListBean bean = new UploadKBookListBean();
            bean.setSortNum(i);
            bean.setVoiceUrl(list.get(i).getVoiceUrl());
            dataList.add(bean);
        }
        Data data = new Data("book/voice/add/"+shijiId, "POST", true);
        data.putHeader("USER_TOKEN", token);
        // Both numeric values are turned into strings by concatenating them with "".
        data.putParm("id",""+shijiId);
        data.putParm("groupName",""+groupName);
        // Logs the serialized bean list before it is added to the request, so the log shows the
        // exact JSON text.
        LogManager.d(getClass().getSimpleName(),"uploadVoice:"+JSON.toJSONString(dataList));
        // Serializing and reparsing with JSON.parseArray turns the beans into a fastjson
        // JSONArray, so the parameter is a JSON array object rather than a string or a list of
        // beans.
        data.putParm("uploadKBookList", JSON.parseArray(JSON.toJSONString(dataList)));
        return requestKidbookTextHJ(data, response);
    }

    public boolean bookCategory(KidbookHttpTextResponse response){
        Data data = new Data("book/category", "GET", false);
        return requestKidbookText(data, response);
    }

    public boolean seriesBookList(String token,String seriesId,KidbookHttpTextResponse response){
        // Paging is fixed at 0 and 100 in the path, and seriesId is appended without encoding.
        Data data = new Data("series/book/list/0/100/"+seriesId, "GET", false);
        data.putHeader("USER_TOKEN", token);
        return requestKidbookText(data, response);
    }

    public boolean fetchBannerPic(String posId,KidbookHttpTextResponse response){
        // posId is appended to the path as is; no token or parameters are sent.
        Data data = new Data("pub/fetchBannerPic/"+posId, "GET", false);
        return requestKidbookText(data, response);
    }

    public boolean getLabel(KidbookHttpTextResponse response){
        // The tag list is requested with a fixed final path segment of 2 and no parameters.
        Data data = new Data("pub/tag/list/2", "GET", false);
        return requestKidbookText(data, response);
    }

}
