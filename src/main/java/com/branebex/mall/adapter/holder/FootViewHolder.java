/*
 * Inflates the foot_view_item layout as a footer row and looks up its bottom text view. setBottom
 * binds nothing.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.R;

import java.lang.ref.WeakReference;

public class FootViewHolder extends BaseHolder {

    /**
     * Static, so the context from the latest getHolder call is shared by every footer instance.
     * The weak reference does not stop that context from being collected.
     */
    private static WeakReference<Context> weakContext;
    private TextView bottom_view;
    private String footer;

    public FootViewHolder(View itemView) {
        super(itemView);
        bottom_view = (TextView) itemView.findViewById(R.id.bottom_view);
    }

    public static FootViewHolder getHolder(Context context, ViewGroup parent) {
        weakContext = new WeakReference<Context>(context);
        View view = LayoutInflater.from(context).inflate(R.layout
                .foot_view_item, parent, false);
        FootViewHolder holder = new FootViewHolder(view);
        return holder;
    }

    public void setBottom(){

    }

}
