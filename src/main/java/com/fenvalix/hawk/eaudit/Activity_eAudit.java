package com.fenvalix.hawk.eaudit;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.CheckConfig_Table_Checks;

/**
 * The "Other Checks" screen: the web page stored as the check's otherCheckConfiguration url,
 * opened for the logged-in user whose id comes in the extra "user-id".
 */
public class Activity_eAudit extends Activity {

	public static final String USER_ID = "user-id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_eaudit);
		WebView webView = (WebView) findViewById(R.id.webview_eaudit);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this screen rather than in a browser.
		webView.setWebViewClient(new WebViewClient());

		String userId = getIntent().getStringExtra(USER_ID);
		Uri.Builder page = Uri.parse(getOtherCheckUrl()).buildUpon();
		if (userId != null) {
			page.appendQueryParameter(USER_ID, userId);
		}
		webView.loadUrl(page.build().toString());
	}

	/**
	 * Only otherCheckConfiguration rows carry a url, so the first stored config row with one is
	 * this check's page.
	 */
	private String getOtherCheckUrl() {
		for (CheckConfig_Table_Checks config : new DatabaseManager(this).getAllConfigItems()) {
			if (!TextUtils.isEmpty(config.getUrl())) {
				return config.getUrl();
			}
		}
		return null;
	}
}
