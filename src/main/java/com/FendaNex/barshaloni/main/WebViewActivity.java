package com.FendaNex.barshaloni.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.FendaNex.barshaloni.R;

/**
 * Opens the Twitter sign-in page at EXTRA_URL. When the page redirects to twitter_callback, the
 * oauth_verifier of that URL goes back to the caller under the key twitter_oauth_verifier.
 */
public class WebViewActivity extends ActionBarActivity {

	public static final String EXTRA_URL = "extra_url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.BarshaloniTheme);
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		setContentView(webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(getString(R.string.twitter_callback))) {
					Intent data = new Intent();
					data.putExtra(getString(R.string.twitter_oauth_verifier),
							Uri.parse(url).getQueryParameter("oauth_verifier"));
					setResult(RESULT_OK, data);
					finish();
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}
}
