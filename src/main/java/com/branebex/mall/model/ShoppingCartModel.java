package com.branebex.mall.model;

import android.content.Context;

/**
 * Model of the shopping cart screen. Its requests go through the presenter, so it adds nothing to
 * BaseModel.
 */
public class ShoppingCartModel extends BaseModel {

    public ShoppingCartModel(Context context) {
        super(context);
    }
}
