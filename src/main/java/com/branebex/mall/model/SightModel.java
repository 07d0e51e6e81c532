package com.branebex.mall.model;

import android.content.Context;

/**
 * Model of the discovery feed screen. Its requests go through the presenter, so it adds nothing to
 * BaseModel.
 */
public class SightModel extends BaseModel {

    public SightModel(Context context) {
        super(context);
    }
}
