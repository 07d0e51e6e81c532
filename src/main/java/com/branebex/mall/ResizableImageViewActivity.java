package com.branebex.mall;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.branebex.mall.widget.ResizableImageView;

/**
 * One picture full screen, from the "imageUrl" extra (a web address or a local file path). It can
 * be zoomed; a tap outside the picture closes it.
 */
public class ResizableImageViewActivity extends BaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resizable_image_view);
        ResizableImageView imageView = (ResizableImageView) findViewById(R.id.resizable_image);
        Glide.with(this).load(getIntent().getStringExtra("imageUrl"))
                .placeholder(R.drawable.default_icon)
                .error(R.drawable.default_icon)
                .into(imageView);
        findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
