/*
 * Shows the app help page in a WebView with JavaScript enabled. It slides in from below and slides
 * out downward when the home button finishes it. It reuses the shop layout and WebView id, and
 * routes page navigation through HelpWebViewClient.
 */
package com.brimedex.aperuler;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

public class HelpActivity extends android.support.v7.app.AppCompatActivity {
	private WebView webView;
	private android.support.v7.app.ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_nothing);
		setContentView(R.layout.activity_shop);
		
		webView = (WebView)findViewById(R.id.webView_shop);
		
		// Remove the JavaScript interfaces that older WebView versions expose
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// A failure here only prints its stack trace, so onCreate still goes on to load the
			// page.
			try{
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
				webView.removeJavascriptInterface("accessibility");
				webView.removeJavascriptInterface("accessibilityTraversal");
			}catch(Throwable tr){
				tr.printStackTrace();
			}
		}
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getString(R.string.url_app_help));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home is consumed here, and any other item returns the superclass result.
		boolean ret = true;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.anim_nothing, R.anim.anim_slide_out_down);
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		
		return ret;
	}
}
