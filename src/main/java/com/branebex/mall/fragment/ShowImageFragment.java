package com.branebex.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of ShowImageActivity: the zoomable picture of GoodsImageFragment at the "url" argument;
 * a tap beside it closes the screen.
 */
public class ShowImageFragment extends GoodsImageFragment {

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
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return view;
    }
}
