/*
 * Chrome client for a BaseWebActivity's web view. It keeps a reference to the activity and ignores
 * page-loading progress updates.
 */
package app.callback;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mimelio.jia.BaseWebActivity;

public class BaseWebChromeClient extends WebChromeClient {
	public final BaseWebActivity activity;
	public BaseWebChromeClient(BaseWebActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onProgressChanged(WebView view, int progress) {
	}
}
