/*
 * Formats counts and durations as short Chinese strings: like counts of at least 10000 become 万
 * units with one truncated decimal, and seconds become minutes and seconds.
 */
package com.zalvotia.kidbook.utils;

public class LikeNumberUtil {

    /**
     * 转化点赞数目
     */
    public static String conversionLikeNum(int number){
        String res="";
        int wan=number/10000;
        if(wan>0){
            res+=(wan+"");
        }else{
            res+=(number+"");
            return res;
        }
        // Thousands digit, truncated. For example, 12345 gives "1.2万", and 10500 gives "1万".
        int ge=number%10000/(1000);
        if(ge>0){
            res+=("."+ge);
        }
        res+="万";
        return res;
    }

    public static String conversionTime(int totalTime){
        // For example, 125 gives "2分5秒", 120 gives "2分" and 45 gives "45秒".
        int timeM=totalTime/60;
        String time="";
        if(timeM>0){
            time+=timeM+"分";
            int timeS=totalTime%60;
            if(timeS>0){
                time+=timeS+"秒";
            }
        }else{
            time+=totalTime+"秒";
        }
        return time;
    }
}
