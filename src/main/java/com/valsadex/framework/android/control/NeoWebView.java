/*
 * Installs one anonymous WebViewClient in the constructor and routes page start, page finish, load
 * errors and URL-loading decisions to abstract hooks. A subclass can therefore react to page
 * events without writing its own client.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView whose page events go to the proc hooks of the subclass. A subclass that installs its
 * own WebViewClient replaces this one, and the hooks are no longer called.
 */
public abstract class NeoWebView extends WebView {

	public NeoWebView(Context context) {
		super(context);
		setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each callback runs the default WebViewClient behaviour first and the subclass
				// hook after it.
				super.onPageStarted(view, url, favicon);
				procPageStart();
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				procPageFinished();
			}

			// This is the errorCode and description form of onReceivedError. The hook gets only
			// those two values, not the failing URL.
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				procErrorReceived(errorCode, description);
			}

			// Returning true means the subclass handled the URL and the WebView does not load it.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return procShouldOverrideUrlLoading(view, url);
			}
		});
	}

	public abstract void procPageStart();

	public abstract void procPageFinished();

	public abstract void procErrorReceived(int errorCode, String description);

	public abstract String getURL();

	public abstract boolean procShouldOverrideUrlLoading(WebView view, String url);
}
