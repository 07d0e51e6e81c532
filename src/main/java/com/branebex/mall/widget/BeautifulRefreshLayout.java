package com.branebex.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A RefreshLayout whose header is a band of colour with a wave-shaped lower edge that bulges
 * further the further it is pulled, and a spinner in it while refreshing. Its listener hears
 * onStartPull when a pull starts, onRefresh when a refresh starts and onEndPull once the content
 * is back at the top.
 */
public class BeautifulRefreshLayout extends RefreshLayout {

    public interface BuautifulRefreshListener {
        void onRefresh(BeautifulRefreshLayout refreshLayout);

        void onStartPull();

        void onEndPull();
    }

    private final WaveView waveView;
    private final ProgressBar progressBar;
    private BuautifulRefreshListener buautifulRefreshListener;

    public BeautifulRefreshLayout(Context context) {
        this(context, null);
    }

    public BeautifulRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        waveView = new WaveView(context);
        headerView.addView(waveView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        int size = headerHeight / 2;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (headerHeight - size) / 2;
        progressBar.setVisibility(View.GONE);
        headerView.addView(progressBar, lp);
        setPullWaveListener(new PullWaveListener() {
            @Override
            public void onPulling(RefreshLayout refreshLayout, float fraction) {
                waveView.setFraction(fraction);
            }

            @Override
            public void onPullReleasing(RefreshLayout refreshLayout, float fraction) {
                waveView.setFraction(fraction);
            }
        });
        setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                progressBar.setVisibility(View.VISIBLE);
                if (buautifulRefreshListener != null) {
                    buautifulRefreshListener.onRefresh(BeautifulRefreshLayout.this);
                }
            }

            @Override
            public void onStart() {
                if (buautifulRefreshListener != null) {
                    buautifulRefreshListener.onStartPull();
                }
            }

            @Override
            public void onEnd() {
                if (buautifulRefreshListener != null) {
                    buautifulRefreshListener.onEndPull();
                }
            }
        });
    }

    public void setBuautifulRefreshListener(BuautifulRefreshListener buautifulRefreshListener) {
        this.buautifulRefreshListener = buautifulRefreshListener;
    }

    public void setWaveBackgroundColor(int color) {
        waveView.paint.setColor(color);
        waveView.invalidate();
    }

    @Override
    public void finishRefreshing() {
        progressBar.setVisibility(View.GONE);
        super.finishRefreshing();
    }

    /** The header band: filled down to the content's top edge, whose middle sags with the pull. */
    private class WaveView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private float fraction;

        WaveView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
        }

        void setFraction(float fraction) {
            this.fraction = fraction;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            // The wave is deepest once the pull passes the refresh height, at a quarter of it.
            float depth = Math.min(1f, Math.max(0f, fraction - 1f)) * headerHeight / 4f;
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(w, 0);
            path.lineTo(w, h - depth);
            path.quadTo(w / 2, h + depth, 0, h - depth);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
