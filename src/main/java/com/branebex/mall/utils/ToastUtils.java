/*
 * Builds toasts from app layouts instead of the default toast view. `makeText` and `showText`
 * inflate `toast_view` with the given text, anchor it at the bottom with a vertical offset from
 * `AdapterUtils` and `SPHelper`'s scale rate, and use a short duration. `makeText` returns the
 * toast for the caller to show, while `showText` shows it at once. `showCenterText` shows a long,
 * vertically centred toast whose message embeds `text` as the user's join order.
 */
package com.branebex.mall.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.branebex.mall.R;

public class ToastUtils extends Toast{
    public ToastUtils(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence text){
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toast_view, null);
        ((TextView)view.findViewById(R.id.text_content)).setText(text);
        toast.setView(view);
        // The bottom offset is 150 passed with the stored scale rate through
        // `AdapterUtils.getImageWidth`, then cast to int.
        toast.setGravity(Gravity.BOTTOM, 0, (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate(),150));
        toast.setDuration(ToastUtils.LENGTH_SHORT);
        return toast;
    }
    public static void showText(Context context, CharSequence text){
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toast_view, null);
        ((TextView)view.findViewById(R.id.text_content)).setText(text);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM, 0, (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate(),150));
        toast.setDuration(ToastUtils.LENGTH_SHORT);
        toast.show();
    }

    public static void showCenterText(Context context, CharSequence text) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toast_center_view, null);
        TextView textView = (TextView) view.findViewById(R.id.text_content);
        // Uses the stored nickname when `SPHelper` reports one and the username otherwise; `text`
        // is placed in the sentence as the user's join position.
        if (SPHelper.isHaveNickName()){
            textView.setText(SPHelper.getNickname()+"，你是第"+text+"位加入的小伙伴，一起分享赚钱");
        }else{
            textView.setText(SPHelper.getUserName()+"，你是第"+text+"位加入的小伙伴，一起分享赚钱");
        }
        toast.setView(view);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
        toast.setDuration(ToastUtils.LENGTH_LONG);
        toast.show();
    }
}
