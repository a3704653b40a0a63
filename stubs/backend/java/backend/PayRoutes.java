/*
 * Backend stand-in (test class path only): the endpoints of purchases: orders and WeChat pay (orders stay unpaid unless a test marks them paid).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Registers purchase-related handlers on the shared Backend. Each handler except the tag list
 * first looks up the caller's user and answers with an expired or failed-login result when there
 * is none. The handlers then read or change the seed data in b.data, namely goods, addresses,
 * orders, activation codes and baby info, so later calls see what earlier ones stored.
 */
final class PayRoutes {
    private PayRoutes() {
    }

    static void install(Backend b) {
        // goods detail (ConfirmBuyingActivity, PayActivity): code 1 = found
        b.on("GET", "/pay/goods/(\\d+)", c -> {
            if (b.user(c) == null) {
                return Backend.expired();
            }
            JsonObject goods = goods(b, c.groups.get(0));
            if (goods == null) {
                return Backend.envelope(404, "商品不存在", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("goodsId", goods.get("goodsId").getAsInt());
            data.put("goodsName", goods.get("goodsName").getAsString());
            data.put("goodsPrice", goods.get("goodsPrice").getAsDouble());
            data.put("disCountDTOS", goods.get("disCountDTOS"));
            return Backend.one(1, "success", data);
        });
        // delivery address of the user (PayActivity): code 1, data null when the user has none
        b.on("GET", "/pay/address/?", c -> {
            String user = b.user(c);
            if (user == null) {
                return Backend.expired();
            }
            return Backend.one(1, "success", b.data.getAsJsonObject("payAddresses").get(user));
        });
        // a WeChat pay order (WXPayGuide, PayActivity): stored unpaid, answered with the pay parameters, code 1
        b.on("POST", "/pay/wx/order", c -> {
            String user = b.user(c);
            if (user == null) {
                return Backend.expired();
            }
            String id = c.param("goodsId") != null ? c.param("goodsId") : c.param("id");
            JsonObject goods = id == null ? null : goods(b, id);
            if (goods == null) {
                return Backend.envelope(404, "商品不存在", null);
            }
            double amount = goods.get("goodsPrice").getAsDouble();
            String disId = c.param("userDisId");
            if (disId != null && !"0".equals(disId)) {
                JsonObject discount = null;
                for (JsonElement d : goods.getAsJsonArray("disCountDTOS")) {
                    if (disId.equals(d.getAsJsonObject().get("userDisId").getAsString())) {
                        discount = d.getAsJsonObject();
                    }
                }
                if (discount == null) {
                    return Backend.envelope(11030, "优惠券不可用", null);
                }
                amount -= discount.get("price").getAsDouble();
            }
            JsonObject config = b.data.getAsJsonObject("payConfig");
            JsonArray orders = b.data.getAsJsonArray("payOrders");
            JsonObject order = new JsonObject();
            order.addProperty("orderId", 70001 + orders.size());
            order.addProperty("user", user);
            order.addProperty("goodsId", goods.get("goodsId").getAsInt());
            order.addProperty("kind", goods.get("kind").getAsString());
            order.addProperty("amount", amount);
            if (disId != null) {
                order.addProperty("userDisId", disId);
            }
            order.addProperty("prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
            order.addProperty("created", LocalDate.now().toString());
            order.addProperty("status", "unpaid");
            orders.add(order);

            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("appId", config.get("appId").getAsString());
            pay.put("mchId", config.get("mchId").getAsString());
            pay.put("prepayId", order.get("prepayId").getAsString());
            pay.put("nonceStr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("sign", md5("appid=" + pay.get("appId") + "&noncestr=" + pay.get("nonceStr") + "&package=Sign=WXPay&partnerid="
                    + pay.get("mchId") + "&prepayid=" + pay.get("prepayId") + "&timestamp=" + pay.get("timestamp")
                    + "&key=" + config.get("key").getAsString()));
            return Backend.one(1, "success", pay);
        });
        // member activation code (MemberActivity JS activationReadClockIn): 1 = activated, 11023 = this user already has it
        b.on("POST", "/user/member/activateMember", c -> {
            String user = b.user(c);
            if (user == null) {
                return Backend.expired();
            }
            String given = c.param("activationCode");
            JsonElement found = given == null ? null : b.data.getAsJsonObject("memberActivationCodes").get(given);
            if (found == null) {
                return Backend.envelope(11022, "激活码无效", null);
            }
            JsonObject code = found.getAsJsonObject();
            if (code.has("usedBy")) {
                return user.equals(code.get("usedBy").getAsString())
                        ? Backend.envelope(11023, "您已激活过该激活码", null) : Backend.envelope(11021, "激活码已被使用", null);
            }
            code.addProperty("usedBy", user);
            code.addProperty("usedOn", LocalDate.now().toString());
            return Backend.one(1, "激活成功", null);
        });

        // the :8080 API of CustomBuyingComboActivity: {state, success, message, data}, user by the USER_TOKEN header
        b.on("GET", "/pub/tag/list/2", c -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", b.data.get("babyTags"));
            return Backend.legacy(true, "success", data);
        });
        b.on("GET", "/user/fetchBabyInfo", c -> {
            String user = b.user(c);
            if (user == null) {
                return Backend.legacy(false, "请重新登录", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("baby", b.data.getAsJsonObject("babyInfo").get(user));
            return Backend.legacy(true, "success", data);
        });
        b.on("POST", "/user/updateBabyInfo", c -> {
            String user = b.user(c);
            if (user == null) {
                return Backend.legacy(false, "请重新登录", null);
            }
            JsonObject babies = b.data.getAsJsonObject("babyInfo");
            JsonObject baby = babies.has(user) ? babies.getAsJsonObject(user) : new JsonObject();
            for (String key : new String[]{"babyBirthday", "babyGender", "babyImageUrl", "babyNickName", "babyQuestion", "superAbility"}) {
                if (c.param(key) != null) {
                    baby.addProperty(key, c.param(key));
                }
            }
            babies.add(user, baby);
            return Backend.legacy(true, "修改成功", new LinkedHashMap<>());
        });
    }

    private static JsonObject goods(Backend b, String id) {
        for (JsonElement e : b.data.getAsJsonArray("payGoods")) {
            if (id.equals(e.getAsJsonObject().get("goodsId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, d));
    }
}
