package app.callback;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimelio.jia.OneWebActivity;

/**
 * Links open inside the WebView instead of an outside browser.
 */
public class OneWebViewClient extends WebViewClient {
	public final OneWebActivity activity;
	public OneWebViewClient(OneWebActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		return false;
	}
}
