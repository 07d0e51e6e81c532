/*
 * Shows one goods picture, loaded with Glide from a URL given through newInstance into a
 * ResizableImageView, with the default icon shown while loading and on failure. The inflated view
 * is kept and reused when the view is created again, and the image is reset each time the page
 * stops being visible.
 */
package com.branebex.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.widget.ResizableImageView;

/**
 * 显示单张商品图片的fragment
 */
public class GoodsImageFragment extends Fragment {
    private View fragmentView;

    private ResizableImageView goodsImage;
    private String imgUrl;

    /**
     * The URL is stored under the "url" argument key, which onCreateView reads back, so both
     * places must use the same key.
     */
    public static GoodsImageFragment newInstance(String imgUrl) {

        Bundle args = new Bundle();
        args.putString("url", imgUrl);

        GoodsImageFragment fragment = new GoodsImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.goods_image_fragment, container, false);

            imgUrl = getArguments().getString("url");

            goodsImage = (ResizableImageView) fragmentView.findViewById(R.id.goodsImage);

            Glide.with(this)
                    .load(imgUrl)
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .into(goodsImage);

        }

        // A view can have only one parent, and the cached view may still sit in the container it
        // was added to before, so it is removed first; adding it again otherwise throws
        // IllegalStateException.
        ViewGroup parentView = (ViewGroup)fragmentView.getParent();
        if (parentView != null) {
            parentView.removeView(fragmentView);
        }

        return fragmentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // goodsImage stays null until onCreateView runs, and the hint can arrive before that.
        if (!isVisibleToUser && goodsImage != null) {
            //复位
            goodsImage.init();
        }
    }


}
