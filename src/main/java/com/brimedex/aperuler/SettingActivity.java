package com.brimedex.aperuler;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.brimedex.aperuler.util.BleManager;
import com.brimedex.aperuler.util.SettingsManager;

/**
 * The app setting page
 */
public class SettingActivity extends android.support.v7.app.AppCompatActivity {

  /**
   * Receiver for gatt connection state
   */
  private final BroadcastReceiver gattReceiver = new SettingReceiver(this);

  /**
   * Create intent filter for gatt connection state
   * @return Macro filter for gatt state
   */
  private static IntentFilter createGattFilter() {
    // Only discovery and disconnect events refresh the settings page.
    final IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.brimedex.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
    intentFilter.addAction("com.brimedex.bluetooth.le.ACTION_GATT_DISCONNECTED");
    return intentFilter;
  }

  /**
   * Action bar in the setting page
   */
  private android.support.v7.app.ActionBar actionBar;

  /**
   * Show corresponding settings fragment when created or resumed
   */
  final void showSettingsFragment() {
    // Check whether the activity is using the layout version with
    // the fragment container. If so, we must add the first fragment
    if (findViewById(R.id.setting_fragment_container) != null) {
      // Decide which fragment to display
      int state = SettingsManager.getInstance().getConnectionState();
      android.support.v4.app.Fragment fragment;
      // Connection state 1 is connected, 0 unconnected, any other value unbound.
      switch(state) {
        case 1:
          fragment = new SettingConnectedFragment();
          break;
        case 0:
          fragment = new SettingUnconnectedFragment();
          break;
        default:
          fragment = new SettingUnbindedFragment();
      }

      // Put the fragment into the fragment container
      android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      // A new fragment replaces the shown one on each resume and on each GATT broadcast.
      transaction.replace(R.id.setting_fragment_container, fragment).commit();
    }
  }

  /**
   * Initialize layouts
   * @param savedInstanceState State variables
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Super create
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_nothing);
    setContentView(R.layout.activity_settings);

    // Get action bar of current activity
    actionBar = getSupportActionBar();
    actionBar.setDisplayShowHomeEnabled(false);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setTitle(getResources().getString(R.string.settings));
  }

  /**
   * Launch the help activity
   * @param view Current view
   */
  public void onGoToHelp(View view) {
    Intent intent = new Intent(SettingActivity.this, HelpActivity.class);
    SettingActivity.this.startActivity(intent);
  }

  /**
   * Launch the shop activity
   * @param view Current view
   */
  public void onGoToShop(View view) {
    Intent intent = new Intent(SettingActivity.this, ShopActivity.class);
    SettingActivity.this.startActivity(intent);
  }

  /**
   * Launch the connection guide activity
   * @param view Current view
   */
  public void onLaunchConnectGuide(View view) {
    Intent intent = new Intent(SettingActivity.this, ConnectGuideActivity.class);
    SettingActivity.this.startActivity(intent);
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

  /**
   * Unregister gatt state receiver
   */
  @Override
  public void onPause() {
    super.onPause();
    // Matches the registration in onResume; unpairing twice would throw.
    unregisterReceiver(gattReceiver);
  }

  /**
   * Register gatt state receiver
   */
  @Override
  public void onResume() {
    super.onResume();
    // The fragment is rebuilt after registering so it reflects the latest connection state.
    registerReceiver(gattReceiver, createGattFilter());

    // Show suitable settings fragment
    showSettingsFragment();
  }

  /**
   * Unbind current connection and remove the saved address
   * @param view Click button
   */
  public void onUnbind(View view) {
    // Disconnect gatt and clear address
    BleManager.getInstance().disconnect();
    // Disconnect first, then forget the address, so no reconnect uses it.
    SettingsManager.getInstance().clearBleAddress();
  }
}
