/*
 * Wraps the given view in a BaseHolder and adds no fields or binding.
 */
package com.branebex.mall.adapter.holder;

import android.view.View;

public class GoodsPullHolder extends BaseHolder {

    public GoodsPullHolder(View view){
        super(view);
    }

}
