/*
 * Extends ImageView to load pictures from a URL through the shared MallApp.sFinalBitmap loader,
 * passing itself as the loading listener so the loader's callbacks come back to this view. mTask
 * records whether the last request targeted the image or the background. onLoadingStarted uses it
 * to choose where an empty placeholder goes, and onClick uses it to repeat the same kind of
 * request after a failure. onDraw can clip the content to a circle or a rounded rectangle.
 * onMeasure can size the height from the loaded bitmap's aspect ratio, or from a fixed ratio set
 * in XML.
 */
package com.branebex.mall.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.branebex.mall.MallApp;
import com.branebex.mall.R;

import net.tsz.afinal.core.ImageLoadingListener;

@SuppressLint("DefaultLocale")
public class XImageView extends ImageView implements ImageLoadingListener,
        View.OnClickListener {
    /**
     * mTask starts at 0, which matches neither constant, so the checks on TASK_IMAGE treat it like
     * TASK_BACKGROUND.
     */
    private   final int TASK_IMAGE = 1;
    private   final int TASK_BACKGROUND = 2;
    private   boolean isAnimation = true;
    private   int mTask = 0;
    private   boolean isZoom = false;
    private   boolean isRound = false;
    private   int mRoundColor = 0xFF000000; // 圆形边框的颜色
    private   boolean isRoundCorner;
    private   boolean isShowImage = true;
    private   float radii;
    private   float radiiTopLeft;
    private   float radiiTopRight;
    private   float radiiBottomLeft;
    private   float radiiBottomRight;
    private   String mUrl;
    private   int mImageWidth;
    private   int mImageHeight;
    /** 缩放的高与宽比例,高/宽 即是缩放的比例 */
    private   float mZoomSize = 0;
    /**
     * Mirrors the last listener passed to setOnClickListener, including this view once a failed
     * load installs its retry listener, so that retry listener is installed at most once.
     */
    private   View.OnClickListener mOnClickListener;

    public XImageView(Context context) {
        this(context, null);
    }

    public XImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Values are read by their position in R.styleable.XImageView, and each one falls back to
        // the default given when the attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.XImageView);
        isZoom = array.getBoolean(0, false);
        isAnimation = array.getBoolean(1, true);

        isRound = array.getBoolean(7, false);
        isRoundCorner = array.getBoolean(9, false);
        isShowImage = array.getBoolean(10, true);
        mRoundColor = array.getColor(8, 0xFF000000);
        radii = array.getFloat(2, 0);
        radiiTopLeft = array.getFloat(5, 0);
        radiiTopRight = array.getFloat(6, 0);
        radiiBottomLeft = array.getFloat(3, 0);
        radiiBottomRight = array.getFloat(4, 0);
        mZoomSize = array.getFloat(11, 0);
        array.recycle();

        // A nonzero uniform radius replaces all four per-corner values and turns on corner
        // rounding even if that flag was false in XML.
        if (radii != 0) {
            radiiTopLeft = radiiTopRight = radiiBottomLeft = radiiBottomRight = radii;
            isRoundCorner = true;
        }

        if (isZoom && getDrawable() != null) {
            setImageDrawable(getDrawable());
        }

        if (isRound || isRoundCorner ) {
            invalidate();
        }

        // Calls super directly to drop any drawable declared in XML, so the view starts empty.
        if (!isShowImage) {
            super.setImageDrawable(null);
        }
    }

    /**
     * 是否设置为圆
     *
     * @param isRound
     */
    @Deprecated
    public void setRound(boolean isRound) {
        this.isRound = isRound;
    }

    /**
     * 圆形边框颜色
     *
     * @param color
     */
    @Deprecated
    public void setRoundColor(int color) {
        this.mRoundColor = color;
    }

    /**
     * Neither this setter nor the others call invalidate, so a change appears on the next redraw.
     */
    public void setRound(boolean isRound, int color) {
        this.isRound = isRound;
        this.mRoundColor = color;
    }

    public void setRoundCorner(boolean isRoundCorner) {
        this.isRoundCorner = isRoundCorner;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        int height = getHeight();
        int width = getWidth();
        float halfWidth = width / 2f;
        float halfHeight = height / 2f;

        // The circle takes precedence over rounded corners when both are set, and its radius is
        // the smaller half-dimension: a 200x100 view gets a circle of radius 50 centred at (100,
        // 50).
        if (isRound) {
            Path path = new Path();
            path.addCircle(halfWidth, halfHeight, Math.min(halfWidth,halfHeight), Path.Direction.CW);
            canvas.clipPath(path);
        } else if (isRoundCorner) {
            try {
                Path path = new Path();
                // Each corner pair is (x radius, y radius). The y radius is that corner's radius
                // scaled by height/width: 20 on a 200x100 view gives 10.
                float cornerRadii[] = { radiiTopLeft, radiiTopLeft * 1.0f / width * height,
                        radiiTopRight, radiiTopRight * 1.0f / width * height,
                        radiiBottomRight, radiiBottomRight * 1.0f / width * height,
                        radiiBottomLeft, radiiBottomLeft * 1.0f / width * height };
                path.addRoundRect(new RectF(0, 0, width, height), cornerRadii, Path.Direction.CW);
                canvas.clipPath(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The image must be drawn after clipPath so that it stays confined to the circle or
        // rounded shape.
        super.onDraw(canvas);

        // The border is drawn over the image while the clip is still active, so only the inner 5
        // px of the 10 px stroke, which is centred on the circle's edge, stays visible.
        if (isRound) {
            Paint paint = new Paint();
            paint.setColor(mRoundColor);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(10);
            canvas.drawCircle(halfWidth, halfHeight, Math.min(halfWidth, halfHeight), paint);
        }
    }

    public void setAnimation(boolean isAnimation) {
        this.isAnimation = isAnimation;
    }
    
    /**
     * Shorter overloads fill in the current isZoom value and pass true for isLazy.
     */
    public void setImageURL(String url) {
        setImageURL(url, isZoom);
    }

    public void setImageURL8(String url) {
        setImageURL8(url, isZoom);
    }
    /**
     * Unlike setImageURL, this sets only the zoom flag and leaves both mTask and isShowImage as
     * they were.
     */
    public void setImageURL8(String url, boolean zoom){
        this.isZoom = zoom;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        loadImage(url);
    }

    public void setImageURL(String url, boolean zoom) {
        setImageURL(url, zoom, true);
    }

    public void setImageURL(String url, boolean zoom, @Deprecated boolean isLazy) {
        this.mTask = TASK_IMAGE;
        loadImage(url, zoom, isLazy, isShowImage);
    }
    
    /**
     * The isShow value is stored in isShowImage, so it also applies to later calls that don't pass
     * it.
     */
    public void setImageURL(String url, boolean zoom, @Deprecated boolean isLazy, boolean isShow) {
        this.mTask = TASK_IMAGE;
        loadImage(url, zoom, isLazy, isShow);
    }
    
    
    public void setBackgroundURL(String url) {
        setBackgroundURL(url, isZoom);
    }

    public void setBackgroundURL2(String url) {
        setBackgroundURL2(url, isZoom);
    }

    public void setBlogBackgroundURL(String url) {
        setBlogBackgroundURL(url, isZoom);
    }

    
    public void setBackgroundURL(String url, boolean zoom) {
        setBackgroundURL(url, zoom, true);
    }

    public void setBackgroundURL2(String url, boolean zoom) {
        setBackgroundURL2(url, zoom, true);
    }

    public void setBlogBackgroundURL(String url, boolean zoom) {
        setBlogBackgroundURL(url, zoom, true);
    }

    public void setBackgroundURL2(String url, boolean zoom, @Deprecated boolean isLazy) {
        this.mTask = TASK_BACKGROUND;
        loadImage2(url, zoom, isLazy, isShowImage);
    }

    public void setBackgroundURL(String url, boolean zoom, @Deprecated boolean isLazy) {
        this.mTask = TASK_BACKGROUND;
        loadImage(url, zoom, isLazy, isShowImage);
    }

    public void setBlogBackgroundURL(String url, boolean zoom, @Deprecated boolean isLazy) {
        this.mTask = TASK_BACKGROUND;
        loadBlogImage(url, zoom, isLazy, isShowImage);
    }

    public void setBackgroundURL(String url, boolean zoom, @Deprecated boolean isLazy, boolean isShow) {
        this.mTask = TASK_BACKGROUND;
        loadImage(url, zoom, isLazy, isShow);
    }
    /**
     * The flags are stored in fields before the request because onMeasure and later overloads read
     * them from there.
     */
    private void loadImage(String url, boolean zoom, @Deprecated boolean isLazy, boolean show) {
        isZoom = zoom;
        isShowImage = show;
        loadImage(url);
    }
    private void loadImage2(String url, boolean zoom, @Deprecated boolean isLazy, boolean show) {
        isZoom = zoom;
        isShowImage = show;
        loadImage2(url);
    }
    private void loadBlogImage(String url, boolean zoom, @Deprecated boolean isLazy, boolean show) {
        isZoom = zoom;
        isShowImage = show;
        loadBlogImage(url);
    }

    private void loadImage2(String url) {
        mUrl = url;
        // mUrl is kept so that onClick can retry the same address after a failure.
        MallApp.sFinalBitmap.display(this, mUrl, this);
    }

    @SuppressLint({ "DefaultLocale", "ClickableViewAccessibility" })
    private void loadImage(String url) {
        if (url != null) {
            url.toLowerCase().startsWith("http://");
        }
        mUrl = url;
        MallApp.sFinalBitmap.display(this, mUrl, this);
    }

    private void loadBlogImage(String url) {
        if (url != null) {
            url.toLowerCase().startsWith("http://");
        }
        mUrl = url;
        MallApp.sFinalBitmap.display(this, mUrl, this);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    /**
     *  网络请求某个图片开始的回调接口
     * 	@see ImageLoadingListener#onLoadingStarted(String, View)
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The empty BitmapDrawable blanks any previous picture while the request is in progress.
        // When mTask is still 0, as after setImageURL8, the placeholder goes to the background.
        if (mTask == TASK_IMAGE) {// 请求前时初始空背景是透明的
            super.setImageDrawable(new BitmapDrawable(getResources()));
        } else {
            super.setBackgroundDrawable(new BitmapDrawable(getResources()));
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
        // 加载失败时点击重新加载
        if (mOnClickListener == null && !(getParent() instanceof AdapterView)) {
            setOnClickListener(this);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Nothing here requests a layout, so the stored size only takes effect the next time the
        // view is measured.
        if(loadedImage != null){
            mImageWidth = loadedImage.getWidth();
            mImageHeight = loadedImage.getHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height follows the image's aspect ratio: a 400x300 bitmap in a 200 px wide spec
        // measures 200x150. The spec's size is used whatever its mode.
        if (mImageWidth != 0 && mImageHeight != 0 && isZoom) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) ((float) mImageHeight * width / mImageWidth);
            setMeasuredDimension(width,height);
        } else if (mZoomSize != 0){
            // With mZoomSize at 0.5, a width of 300 gives a height of 150.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * mZoomSize);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onClick(View view) {
        // The retry reuses mUrl and the current zoom flag. A view whose mTask is still 0 goes down
        // the background path, which then sets mTask to TASK_BACKGROUND.
        if (mTask == TASK_IMAGE) {
            setImageURL(mUrl, isZoom);
        } else {
            setBackgroundURL(mUrl, isZoom);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is recorded so that onLoadingFailed can tell whether another click handler
        // is already present.
        super.setOnClickListener(l);
        mOnClickListener = l;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams params = super.getLayoutParams();
        // Before the view is attached, the fallback MATCH_PARENT params are built on each call and
        // are not stored on the view.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return params;
    }
}
