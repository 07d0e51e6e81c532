package com.branebex.mall.utils;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    /**
     * Keeps subscriber registered while itemView is shown or only scrolled off its list, and
     * unregisters it when the list itself leaves the window with its screen. The listener moves to
     * the list on the first attach, so a row scrolled off does not end the registration.
     */
    public static void registerWhileListAttached(final Object subscriber, final View itemView) {
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (v != itemView) {
                    return;
                }
                if (!EventBus.getDefault().isRegistered(subscriber)) {
                    EventBus.getDefault().register(subscriber);
                }
                ((View) v.getParent()).removeOnAttachStateChangeListener(this);
                ((View) v.getParent()).addOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (v != itemView && EventBus.getDefault().isRegistered(subscriber)) {
                    EventBus.getDefault().unregister(subscriber);
                }
            }
        });
    }
}
