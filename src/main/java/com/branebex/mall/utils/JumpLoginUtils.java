/*
 * Treats the user as logged in when SPHelper's auth_type is 1, and otherwise opens
 * LoginMainJikeActivity with the footer_appear enter animation. Both jump methods return true only
 * when they launched the login screen, so callers can stop their own action. They cast the Context
 * to Activity, so they need an Activity context.
 */
package com.branebex.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.branebex.mall.LoginMainJikeActivity;
import com.branebex.mall.R;

public class JumpLoginUtils {
    /**
     * 这个方法用来登录的地方跳转去登录
     */
    public static boolean jumpLogin(Context mContext) {
        boolean flag = false;
        if(!isLogin()){//没登录
            Intent intent = new Intent(mContext, LoginMainJikeActivity.class);

            mContext.startActivity(intent);
            ((Activity)mContext).overridePendingTransition(R.anim.footer_appear, 0); //移动动画
            flag = true;
        }
        return flag;
    }
    /**
     * 这个方法用来登录的地方跳转去登录，并等待返回结果
     */
    public static boolean jumpLoginForResult(Context mContext, int requestCode) {
        boolean flag = false;
        if(!isLogin()){//没登录
            Intent intent = new Intent(mContext, LoginMainJikeActivity.class);
            ((Activity)mContext).startActivityForResult(intent, requestCode);
            ((Activity)mContext).overridePendingTransition(R.anim.footer_appear, 0);
            flag = true;
        }
        return flag;
    }

    /**
     * 是否已登录
     * @return
     */
    public static boolean isLogin(){
        // Only the value 1 counts; a missing key reads as 0, which means not logged in.
        if(SPHelper.getIntValue("auth_type", 0) == 1){
            return true;
        }else{
            return false;
        }
    }
}
