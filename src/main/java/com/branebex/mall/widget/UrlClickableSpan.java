/*
 * A clickable text span that holds a URL and, when tapped, passes it together with the tapped view
 * to a SpanClickListener. With a null listener a tap does nothing.
 */
package com.branebex.mall.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class UrlClickableSpan extends ClickableSpan
{

    private String url;
    private final SpanClickListener listener;

    public UrlClickableSpan(SpanClickListener listener, String url)
    {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void onClick(View widget)
    {

        if (listener != null)
        {

            listener.spanClick(widget, url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {

        // Keeps ClickableSpan's default link styling: link colour with an underline.
        super.updateDrawState(ds);

    }

    public interface SpanClickListener
    {
        void spanClick(View view, String url);
    }
}
