package com.branebex.mall.goods;

import android.app.Dialog;
import android.provider.Settings;

import com.branebex.mall.testing.Harness;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** What the browsing tests share: the device's id, and the server's state read through its own API. */
final class Browsing {
    private Browsing() {
    }

    /** Gives the device the Android id that every phone has (the search pages send it as clientId). */
    static void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /** The share coins of the user of token, as the goods detail tells them. */
    static int coins(String token) {
        return get("/v3/goods/203?access_token=" + token).getAsJsonObject("data").get("user_unicoin").getAsInt();
    }

    /** The answer of the server to GET path (with its query), as JSON. */
    static JsonObject get(String path) {
        return JsonParser.parseString(Harness.call("GET", path)).getAsJsonObject();
    }

    static String token(String mobile) {
        return Harness.server().store().sessionOf(mobile)[0];
    }

    /** How many pieces of an SKU the cart of mobile holds on the server. */
    static int cartCount(String mobile, String skuId) {
        int count = 0;
        JsonObject cart = get("/v2.3/carts?access_token=" + token(mobile));
        for (String list : new String[] {"products", "out_products"}) {
            for (JsonElement p : cart.getAsJsonArray(list)) {
                if (skuId.equals(p.getAsJsonObject().get("sku_id").getAsString())) {
                    count += p.getAsJsonObject().get("count").getAsInt();
                }
            }
        }
        return count;
    }

    /** How many pieces the cart of mobile holds in all. */
    static int cartTotal(String mobile) {
        return get("/v2/cart/goods/total?access_token=" + token(mobile)).getAsJsonObject("data").get("count").getAsInt();
    }

    /** The dialog that is showing and holds a view of that id, or null. */
    static Dialog shownDialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }
}
