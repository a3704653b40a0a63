package com.zalvotia.kidbook.utils.sign;

import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing: random string, timestamp, and the MD5 sign of the sorted parameters.
 */
public class ChartUtil {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @return 16 random letters and digits
     */
    public static String getRandomString() {
        StringBuilder builder = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * @return seconds since the epoch
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Lowercase hex MD5 of "k1=v1&k2=v2...&key=" + appSecret, the keys sorted, entries with a null value left out.
     */
    public static String getSign(Map<String, Object> params, String appSecret) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null) {
                builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        builder.append("key=").append(appSecret);
        return WeiMd5.encode(builder.toString());
    }
}
