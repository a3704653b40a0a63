/*
 * Builds GET requests for English teaching, book and registration endpoints, each as a relative
 * path with numbers or strings appended after slashes. Every method attaches the login token as
 * the USER_TOKEN header and sends the Data through requestKidbookTextHJ. It returns that method's
 * boolean and leaves handling of the reply to requestKidbookTextHJ and the caller's listener.
 */
package com.zalvotia.kidbook.request;

public class EnglishTeachingHttpRequestor extends BaseHttpRequestor {

    // 英语教学的分类
    public boolean englistTeachingCategory(String loginToken, KidbookHttpTextResponse response) {
        Data data = new Data("teaching/category", "GET", false);
        data.putHeader("USER_TOKEN", loginToken);
        return requestKidbookTextHJ(data, response);
    }
    // 英语教学的年级
    public boolean englishTeachingAgeCategory(long age, String loginToken, KidbookHttpTextResponse response) {
        // The age is appended in decimal, so age 5 gives teaching/age/list/5.
        Data data = new Data("teaching/age/list/" + age, "GET", false);
        data.putHeader("USER_TOKEN", loginToken);
        return requestKidbookTextHJ(data, response);
    }

    /**英语的课本，最后一段路径固定为4
     *
     * @param porgrammeId
     * @param teachingId
     */
    public boolean  englishTeachingBooks(String loginToken, int porgrammeId, int teachingId, KidbookHttpTextResponse response){
        // With programme 12 and teaching 7 the path is series/book/list/12/7/4.
        Data data = new Data("series/book/list/" + porgrammeId + "/" + teachingId +"/"+ 4, "GET", false);
        data.putHeader("USER_TOKEN", loginToken);
        return requestKidbookTextHJ(data, response);
    }

    /**通过类别分类出来的英语的殿堂
     */
    public boolean englishTeachingBookByClass(String loginToken,int grade,int teaching_category,int page ,int pagecount,KidbookHttpTextResponse response){
        // For grade 3, category 2, page 1 and 20 per page the path is teaching/list/3/2/1/20.
        Data data = new Data("teaching/list/" + grade + "/" + teaching_category + "/" + page +"/"+ pagecount, "GET", false);
        data.putHeader("USER_TOKEN", loginToken);
        return requestKidbookTextHJ(data, response);
    }

    // 获取课本详情的接口
    public boolean englishbookTeachingDetails(String loginToken,int teachingId,KidbookHttpTextResponse response){
        Data data = new Data("teaching/detail/" +teachingId, "GET", false);
        data.putHeader("USER_TOKEN", loginToken);
        return requestKidbookTextHJ(data, response);
    }

    /**
     * 英语的分数
     */
    public boolean englishbookSoccer(String loginToken, KidbookHttpTextResponse response) {
        Data data = new Data("teaching/english/score", "GET", false);
        data.putHeader("USER_TOKEN", loginToken);
        return requestKidbookTextHJ(data, response);
    }
    /**
     * 获得英语智者的称号
     */
    public boolean teachingResult(String loginToken, String typeId, String teanchType, KidbookHttpTextResponse response) {
        // Both strings are appended as given, so typeId 8 and type 1 give teaching/result/8/1.
        Data data = new Data("teaching/result/" + typeId + "/" + teanchType, "GET", false);
        data.putHeader("USER_TOKEN", loginToken);
        return requestKidbookTextHJ(data, response);
    }
    /**
     *  通过主题的id进入到相应的书目里面去
     */
    public boolean pbookDetails(String loginToken, int bookId, KidbookHttpTextResponse response){
        Data data = new Data("book/theme/detail/" + bookId, "GET", false);
        data.putHeader("USER_TOKEN", loginToken);
        return requestKidbookTextHJ(data, response);
    }
    /**
     * 通过ISBN获取书本的登记信息
     */
    public boolean getISBNDetails(String loginToken, String isbnId, KidbookHttpTextResponse response) {
        // The ISBN string becomes the last path segment after book/register/info/.
        Data data = new Data("book/register/info/" + isbnId, "GET", false);
        data.putHeader("USER_TOKEN", loginToken);
        return requestKidbookTextHJ(data, response);
    }
}
