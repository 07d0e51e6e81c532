package com.branebex.mall;

import android.os.Bundle;

/**
 * The page explaining the share coins ("赚"), at the "url" extra. It slides up from the bottom
 * when opened.
 */
public class ZhuanWebViewActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuan_web_view);
		loadUrl(getIntent().getStringExtra("url"), null);
	}

	@Override
	public void invite() {

	}

	@Override
	public void onPagerFinishedOpt() {

	}
}
