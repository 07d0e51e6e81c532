package com.branebex.mall.cart;

import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * What the buying tests share: a newly signed-up user whom the app is signed in as, and calls of the
 * server's API as that user (to set up state and to read what the server now holds).
 */
final class Buyer {
    private static int count;
    final String token;

    private Buyer(String token) {
        this.token = token;
    }

    /** Signs a new user up through the server's sign-up paths and signs the app in as that user. */
    static Buyer signUp() {
        Harness.server();
        String mobile = String.format("1376%07d", ++count);
        Buyer guest = new Buyer("");
        guest.api("POST", "/v2/user/send_verify_code", "mobile", mobile, "type", "1");
        JsonObject data = guest.api("POST", "/v3/user/register", "mobile", mobile,
                "captcha", Harness.server().store().lastCode(mobile)).getAsJsonObject("data");
        SPHelper.setAccess_token(data.get("access_token").getAsString());
        SPHelper.setUid(data.get("user_id").getAsString());
        SPHelper.setIntValue("auth_type", 1);
        return new Buyer(data.get("access_token").getAsString());
    }

    /** Puts count pieces of a goods' SKU in the cart. */
    void addToCart(String goodsId, String skuId, int pieces) {
        api("POST", "/v2.3/cart", "product_id", goodsId, "sku_id", skuId, "count", String.valueOf(pieces));
    }

    /** The available items of the server's cart of this user. */
    JsonArray cart() {
        return api("GET", "/v2.3/carts").getAsJsonArray("products");
    }

    /** Buys one goods now; answers the id of the order placed. */
    String order(String goodsId, String skuId, int pieces) {
        api("POST", "/v2.3/checkout", "items[0][product_id]", goodsId, "items[0][sku_id]", skuId,
                "items[0][count]", String.valueOf(pieces), "type", "buy");
        return orders().get(0).getAsJsonObject().get("id").getAsString();
    }

    /** The user's orders as the order list gets them, newest first. */
    JsonArray orders() {
        return api("GET", "/v3/order/list", "offset", "0", "limit", "50", "status", "").getAsJsonArray("orders");
    }

    /** The order with that id in the user's list, or null. */
    JsonObject order(String id) {
        for (JsonElement o : orders()) {
            if (o.getAsJsonObject().get("id").getAsString().equals(id)) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /** Calls the server as this user: GET and DELETE send the parameters in the query, POST and PUT as a form. */
    JsonObject api(String method, String path, String... keyValues) {
        String[] withToken = new String[keyValues.length + 2];
        withToken[0] = "access_token";
        withToken[1] = token;
        System.arraycopy(keyValues, 0, withToken, 2, keyValues.length);
        return JsonParser.parseString(Harness.call(method, path, withToken)).getAsJsonObject();
    }
}
