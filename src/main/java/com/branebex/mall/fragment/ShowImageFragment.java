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
 * One page of ShowImageActivity: the picture at the "url" argument, zoomable; a tap beside it
 * closes the screen.
 */
public class ShowImageFragment extends Fragment {
    private View fragmentView;
    private ResizableImageView imageView;

    public static ShowImageFragment getInstance(String imgUrl) {
        Bundle args = new Bundle();
        args.putString("url", imgUrl);
        ShowImageFragment fragment = new ShowImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_show_image, container, false);
            imageView = (ResizableImageView) fragmentView.findViewById(R.id.img_show);
            Glide.with(this).load(getArguments().getString("url"))
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .into(imageView);
            fragmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page scrolled away comes back unzoomed.
        if (!isVisibleToUser && imageView != null) {
            imageView.init();
        }
    }
}
