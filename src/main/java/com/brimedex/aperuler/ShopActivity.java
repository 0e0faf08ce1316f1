package com.brimedex.aperuler;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * Show the shop page which displays products
 */
public class ShopActivity extends android.support.v7.app.AppCompatActivity {

  /**
   * Current action bar
   */
  private android.support.v7.app.ActionBar actionBar;

  /**
   * The web view in the activity
   */
  private WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_nothing);
    setContentView(R.layout.activity_shop);

    // Get action bar of current activity
    actionBar = getSupportActionBar();
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setDisplayHomeAsUpEnabled(true);

    webView = (WebView) findViewById(R.id.webView_shop);

    // Remove JavascriptInterface in certain system
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB&&Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      try {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }

    // Load webpage
    webView.setWebViewClient(new ShopWebViewClient(this));
    // JavaScript is turned on only after the bridges are removed.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadUrl(getString(R.string.url_shop));
  }

  /**
   * Handle actions of navigation and other actions
   * @param item Menu item
   * @return If the item is handled
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        // Back to the previous page
        finish();
        overridePendingTransition(R.anim.anim_nothing, R.anim.anim_slide_out_down);
        break;
      default:
        // Other operations
        handled = super.onOptionsItemSelected(item);
        break;
    }
    return handled;
  }
}
