/*
 * Builds signature strings for requests: a map holding the app key, a random string, a timestamp
 * and, in getSign, the user's phone number is passed with the app secret to ChartUtil.getSign. The
 * result is then stored back in the same map, under "sign" in getSign and under "sig" in main.
 */
package com.zalvotia.kidbook.utils.sign;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SigUtil {

    public final static String appKey = "YOUR_APP_KEY";//应用 ID
    private static final String appSecret = "YOUR_APP_SECRET";//应用密钥

    /**
     * Prints one signature for an app-level parameter set that carries appType 1 instead of a
     * phone number.
     */
    public static void main(String[] args) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appKey", appKey);//应用 ID
        params.put("random", ChartUtil.getRandomString());//随机串,保证签名唯一性
        params.put("timestamp", ChartUtil.getTimeStamp()+"");//时间戳
        params.put("appType",1+"");//应用类型
        String sig = ChartUtil.getSign(params, appSecret);
        params.put("sig", sig);//签名字符串
        System.out.println("" + params.get("sig"));
    }


    /**
     * @param phone     用户手机号
     * @param rand      随机串,保证签名唯一性
     * @param timestamp 时间戳
     * @return 签名字符串
     */
    public static String getSign(String phone, String rand, String timestamp) {
        //1. 获取鉴权所需参数
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);//用户手机号
        params.put("appKey", appKey);
        params.put("random", rand);
        params.put("timestamp", timestamp);

        //2. 计算鉴权签名
        String sign = ChartUtil.getSign(params, appSecret);

        //3. 将签名放入参数
        params.put("sign", sign);//签名字符串

        // 此处签名在放入 sign 之后重新计算
        Log.d("SigUtil", "sign1: =" + ChartUtil.getSign(params, appSecret));
        Log.d("SigUtil", "sign2: =" + params.get("sign"));

        // The value returned is the signature computed before "sign" was put into the map.
        // Concatenating "" turns the stored Object back into a String.
        return params.get("sign") + "";
    }

}
