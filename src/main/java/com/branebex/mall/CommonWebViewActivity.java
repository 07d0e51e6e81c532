/*
 * Shows the page from the web_url extra in the common_webview layout through
 * BaseWebViewActivity.loadUrl, with invite and onPagerFinishedOpt as empty callbacks.
 */
package com.branebex.mall;

import android.os.Bundle;

public class CommonWebViewActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		init();
	}

	private void init(){
		String url = getIntent().getExtras().getString("web_url");
		String title = getIntent().getExtras().getString("title");
		loadUrl(url, null);
	}
	@Override
	public void invite() {

	}
	@Override
	public void onPagerFinishedOpt() {

	}

}
