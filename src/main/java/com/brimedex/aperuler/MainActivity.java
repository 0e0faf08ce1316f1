/*
 * Runs the app's main screen: a left drawer with user, hardware and navigation areas, a toolbar,
 * and one content container whose fragment is swapped between a home fragment and three tab
 * fragments. currentPage is the shared state that ties these together: showHome and showPage set
 * it, and onCreateOptionsMenu, onKeyDown and updateToolbarBackground read it to pick the menu, the
 * back-key handling and the toolbar alpha. The connection state and guide flag from
 * SettingsManager are read on resume and after drawer actions to choose the hardware fragment, the
 * drawer masks and the toolbar icons. WeChat login starts here and its result comes back through
 * onUserInfo, which redraws the user area. GATT broadcasts are received only between onResume and
 * onPause.
 */
package com.brimedex.aperuler;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brimedex.aperuler.model.MeasureGroup;
import com.brimedex.aperuler.model.PhotoGroup;
import com.brimedex.aperuler.util.BleManager;
import com.brimedex.aperuler.util.DatabaseManager;
import com.brimedex.aperuler.util.OssUploader;
import com.brimedex.aperuler.util.PhotoManager;
import com.brimedex.aperuler.util.SettingsManager;
import com.brimedex.aperuler.util.ShareManager;
import com.brimedex.aperuler.util.UiHelper;
import com.brimedex.aperuler.util.UserInfoListener;
import com.brimedex.aperuler.util.WeChatLogin;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements WelcomeListener, UserInfoListener{
    /**
     * The TAB_ constants are also switch keys in showPage, sharing cases with view ids, so
     * showPage(TAB_MARK) and a click on button_mark open the same page.
     */
    private final int TAB_INFO = 0;
    private final int TAB_MARK = 1;
    private final int TAB_MEASUREMENT = 2;
    private final int TAB_SETTINGS = 3;
    private final int PAGE_NONE = -1;
    /**
     * Starts at PAGE_NONE so the first showHome runs without a slide transition and with a fully
     * transparent toolbar background; TAB_INFO is the value that marks the home page.
     */
    private int currentPage = PAGE_NONE;
    DrawerLayout drawerLayout;
    private ListView primaryListView;
    private ListView secondaryListView;

    private android.support.v7.app.ActionBar actionBar;
    private TextView titleView;

    private IWXAPI wxApi;

    private final int MENU_INFO = 0;
    private final int MENU_SELECT = 1;
    private final int MENU_DEFAULT = 2;

    // for drawer list
    List<DrawerItem> primaryItems;
    List<DrawerItem> secondaryItems;
    DrawerAdapter primaryAdapter;
    DrawerAdapter secondaryAdapter;

    /**
     * Set only when showPage builds a tab fragment; it receives menu item and back-key events, and
     * is cleared when home is shown.
     */
    private KeyMenuListener currentFragment = null;

    /**
     * Takes either a TAB_ constant or the id of a clicked view, which onNavClicked passes. The
     * three page cases replace the container contents with a slide animation, set the title and
     * rebuild the menu; the drawer cases open settings or return home. Nothing happens if the
     * layout lacks main_fragment_container.
     */
    void showPage(int tab) {

        if(findViewById(R.id.main_fragment_container) != null) {

            android.support.v4.app.Fragment newFragment = null;

            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_slide_in, R.anim.anim_slide_out);

            switch (tab)
            {
                case R.id.button_info_webview:
                case TAB_INFO:
                    newFragment = new InfoFragment();
                    transaction.replace(R.id.main_fragment_container, newFragment).commit();
                    // Set one above the tab shown, so onCreateOptionsMenu maps this value to
                    // menu_info; the other page cases follow the same pattern.
                    currentPage = TAB_MARK;
                    if(actionBar != null)
                    {
                        titleView.setText(getResources().getString(R.string.news));
                        invalidateOptionsMenu();
                    }

                    // reset info count
                    DatabaseManager.getInstance().setUnreadNewsCount(0);
                    // Item 0 is the news entry that onCreate adds first, so this clears its count
                    // label; the adapter is notified so the list redraws.
                    primaryAdapter.getItem(0).setCountText("");
                    primaryAdapter.notifyDataSetChanged();

                    updateToolbarBackground(true);

                    break;
                case R.id.button_mark:
                case TAB_MARK:
                    newFragment = new MarkPhotoFragment();
                    transaction.replace(R.id.main_fragment_container, newFragment).commit();
                    currentPage = TAB_MEASUREMENT;
                    if(actionBar != null)
                    {
                        titleView.setText(getResources().getString(R.string.mark));
                        invalidateOptionsMenu();
                    }
                    updateToolbarBackground(true);
                    break;
                case R.id.button_measurement:
                case TAB_MEASUREMENT:
                    newFragment = new MeasureFragment();
                    transaction.replace(R.id.main_fragment_container, newFragment, "MeasureFragment").commit();
                    currentPage = TAB_SETTINGS;
                    if(actionBar != null)
                    {
                        titleView.setText(getResources().getString(R.string.record));
                        invalidateOptionsMenu();
                    }
                    updateToolbarBackground(true);
                    break;
                case R.id.drawer_device_image:
                case R.id.drawer_quick_button_settings:
                    // Settings is a separate activity, so no fragment is built and the current
                    // page stays in the container.
                    Intent intent = new Intent(this, SettingActivity.class);
                    if(intent != null){
                        startActivity(intent);
                    }
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    break;
                case R.id.drawer_quick_button_home:
                    // showHome does nothing if home is already shown, so this only leaves a tab
                    // page.
                    showHome();
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    UiHelper.getInstance().dismissGuide(1);
                    break;

                default:
                    break;
            }

            // A case that builds no fragment clears currentFragment only when home is shown; the
            // settings buttons leave the tab page and its fragment in place. Each fragment built
            // above must implement KeyMenuListener, or this cast throws ClassCastException.
            if(newFragment != null)
                currentFragment = (KeyMenuListener)newFragment;
            else if(currentPage == TAB_INFO)
                currentFragment = null;
        }
    }

    /**
     * Hides the three drawer masks unless status equals -1 (the PAGE_NONE value) and the guide is
     * pending; in that case they keep their current visibility. It never makes a mask visible.
     * Example: onResume with state -1 and needGuide true leaves them as they are, while onAskLater
     * passes false and always hides them.
     */
    private void setMaskVisibility(int status, boolean needGuide){

        List<View> myArrayList = new ArrayList<>();
        myArrayList.add(findViewById(R.id.drawer_user_mask));
        myArrayList.add(findViewById(R.id.drawer_quick_button_mask));
        myArrayList.add(findViewById(R.id.drawer_list_mask));

        if (status == PAGE_NONE && needGuide)
            return;

        for (View iView : myArrayList)
        {
            iView.setVisibility(View.GONE);
        }
    }

    // status 1 means the device is connected
    void updateToolbarStatus(int status){
        // Example: with an avatar URL stored, status 0 hides the device icon and shows
        // toolbar_menu, while status 1 shows the icon and hides the menu; with no avatar URL the
        // menu is hidden whatever the status.
        ImageView iImage = (ImageView) findViewById(R.id.toolbar_device_status);
        if (status == 1) {
            if(iImage != null)
                iImage.setVisibility(View.VISIBLE);
        } else if (iImage != null) {
            iImage.setVisibility(View.GONE);
        }

        if((SettingsManager.getInstance().getUserAvatarUrl().compareTo("") !=0) && (status != 1)) {
            findViewById(R.id.toolbar_menu).setVisibility(View.VISIBLE);
        }
        else{
            findViewById(R.id.toolbar_menu).setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the drawer's hardware panel from a connection state on every call, replacing
     * whatever fragment was there. needGuide matters only for state -1, and any state other than
     * -1, 0 or 1 falls back to the unbind fragment.
     */
    final void showHardwareFragment(int status, boolean needGuide){
        if(findViewById(R.id.drawer_hardware_layout) != null) {
            android.support.v4.app.Fragment newFragment = null;

            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            switch(status){
                case -1://Hardware is missing
                    if(needGuide){
                        newFragment = new HardwareNewUserFragment();
                    }
                    else
                        newFragment = new HardwareUnbindFragment();
                    break;
                case 0://Hardware is unconnected
                    newFragment = new HardwareUnconnectFragment();
                    break;
                case 1:
                    newFragment = new DrawerHardwareFragment();
                    break;
                default:
                    newFragment = new HardwareUnbindFragment();
                    break;
            }
            transaction.replace(R.id.drawer_hardware_layout, newFragment).commit();
        }
    }

    /**
     * Alpha is chosen from currentPage before the animation starts. showHome calls this before it
     * sets currentPage, so on the very first call the page is still PAGE_NONE and the background
     * stays transparent, while a later return home starts from alpha 1 and slides it out over 350
     * ms.
     */
    private void updateToolbarBackground(boolean fadeIn)
    {
        View backGround = findViewById(R.id.tool_bar_background);

        if (currentPage == PAGE_NONE) {
            backGround.setAlpha((float) 0.0);
        } else {
            backGround.setAlpha((float) 1.0);
        }

        if(fadeIn)
        {
            UiHelper.getInstance().slideInFromTop(backGround, 350);
        }
        else
        {
            UiHelper.getInstance().slideOut(backGround, 350, 2);
        }

    }

    /**
     * Lists the two GATT broadcast actions bleReceiver handles; onResume registers the receiver
     * with a fresh filter each time.
     */
    private static IntentFilter createGattIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brimedex.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.brimedex.bluetooth.le.ACTION_GATT_DISCONNECTED");
        return intentFilter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Initialize wx api
        if(wxApi == null) {
            // wxApi is created and registered before ShareManager.init, which receives it, and
            // before onLoginWeixin can use it.
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
            wxApi.registerApp("YOUR_WX_APP_ID");
        }

        // Login results reach onUserInfo from here on, until onDestroy clears the listener.
        WeChatLogin.getInstance().setUserInfoListener(this);
        ShareManager.getInstance().init(getApplicationContext(), wxApi);
        OssUploader.getInstance().init(getApplicationContext());

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(myToolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

        actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.transparence));

        titleView = (TextView) findViewById(R.id.toolbar_title);

        findViewById(R.id.toolbar_user).setOnClickListener(new DrawerToggleListener(this));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerListener(new DrawerStateListener(this));

        primaryListView = (ListView) findViewById(R.id.drawer_primaryListView);
        secondaryListView = (ListView) findViewById(R.id.drawer_secondaryListView);

        primaryItems = new ArrayList<DrawerItem>();
        // The order of primaryItems matters, since showPage clears item 0 as the news entry. Its
        // count label joins the selected group id and the info_count string, e.g. id 3 gives "3"
        // followed by that text.
        primaryItems.add(new DrawerItem(getResources().getString(R.string.news), R.drawable.icon_news, DatabaseManager.getInstance().getUnreadNewsCount() + getString(R.string.info_count)));
        primaryItems.add(new DrawerItem(getResources().getString(R.string.mark), R.drawable.icon_mark, ""));
        primaryItems.add(new DrawerItem(getResources().getString(R.string.record), R.drawable.icon_record, ""));
        primaryAdapter = new DrawerAdapter(this, R.layout.list_item_drawer_primary, primaryItems);
        primaryListView.setAdapter(primaryAdapter);

        secondaryItems = new ArrayList<DrawerItem>();
        secondaryItems.add(new DrawerItem(getResources().getString(R.string.help), R.drawable.icon_help, ""));
        secondaryItems.add(new DrawerItem(getResources().getString(R.string.purchase), R.drawable.icon_shop, ""));
        secondaryAdapter = new DrawerAdapter(this, R.layout.list_item_drawer_secondary, secondaryItems);
        secondaryListView.setAdapter(secondaryAdapter);

        primaryListView.setOnItemClickListener(new ItemClickListener(this));
        secondaryListView.setOnItemClickListener(new SecondaryItemClickListener(this));

        // currentPage is still PAGE_NONE here, so the home fragment appears without a transition.
        showHome();

        WeChatLogin.getInstance().registerApp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        MenuInflater inflater = getMenuInflater();

        // While a tab page is shown, currentPage holds the tab index + 1
        switch (currentPage)
        {
            // Example: after showPage(TAB_MARK) currentPage is 2 (TAB_MEASUREMENT), so the mark
            // page gets menu_with_select; home (0) and the measurement page (3) get no menu.
            case TAB_INFO:
                break;
            case TAB_MARK:
                inflater.inflate(R.menu.menu_info, menu);
                break;
            case TAB_MEASUREMENT:
                inflater.inflate(R.menu.menu_with_select, menu);
                break;
            case TAB_SETTINGS:
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        // Every item goes to the current tab fragment without an id check; the fragment's handling
        // does not affect the return value, which comes from the default handling.
        if(currentFragment != null){
            currentFragment.onMenuItemAction(item);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // bHandled starts true, so the key is consumed whenever the first branch runs, and for
        // back presses on any non-home page even if the fragment declines. The default handling
        // runs only on home or for other keys.
        boolean bHandled = true;
        if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK && currentPage != TAB_INFO) {
            // The fragment returns true to agree to leave, and only then does showHome replace it;
            // a false return keeps the page.
            if(currentFragment != null && currentFragment.onKeyEvent(keyCode, event)) {
                showHome();
            }
        }
        else {
            bHandled = super.onKeyDown(keyCode, event);
        }
        return bHandled;
    }

    /**
     * Layout onClick handler; the clicked view's id selects the case in showPage.
     */
    public void onNavClicked(View v) {
        showPage(v.getId());
    }

    public void onLaunchConnectGuide(View view) {
        startActivity(new Intent(this, ConnectGuideActivity.class));
        // Clearing the guide flag makes the next onResume choose the non-guide hardware fragment
        // and hide the drawer masks.
        SettingsManager.getInstance().setNeedGuide(false);
        UiHelper.getInstance().dismissGuide(2);
    }

    public void onGoToHelp(View view) {
        if(drawerLayout.isDrawerOpen(Gravity.LEFT)) drawerLayout.closeDrawers();
        startActivity(new Intent(this, HelpActivity.class));
    }

    public void onGoToShop(View view) {
        if(drawerLayout.isDrawerOpen(Gravity.LEFT)) drawerLayout.closeDrawers();
        startActivity(new Intent(this, ShopActivity.class));

        // If the guide is still pending, leaving for the shop is treated like choosing to be asked
        // later.
        if(SettingsManager.getInstance().isNeedGuide())
            onAskLater(view);
    }

    public void onDrawerToggleClicked(View view)
    {
        if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
        else{
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    private void showHome(){
        // The guard makes a call while home is already shown a no-op, so the home fragment is
        // never rebuilt in place.
        if(currentPage != TAB_INFO) {

            updateToolbarBackground(false);

            titleView.setText("");
            invalidateOptionsMenu();

            // Only when the layout has the fragment container
            if (findViewById(R.id.main_fragment_container) != null) {

                HomeFragment firstFragment = new HomeFragment();
                // The activity is the welcome listener, so onFinished runs when the home fragment
                // reports back.
                firstFragment.setListener((WelcomeListener)this);

                android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                // Replace whatever is in the fragment_container view with this fragment
                if(currentPage != PAGE_NONE) {// Should use no transition at first time
                    transaction.setCustomAnimations(R.anim.anim_slide_in, R.anim.anim_slide_out);
                }
                transaction.replace(R.id.main_fragment_container, firstFragment).commit();
            }

            // currentPage is updated even when the container is missing, so menu and back-key
            // handling treat the screen as home afterwards.
            currentPage = TAB_INFO;

            currentFragment = null;
        }
    }
    /**
     * Ends the guide: clears the flag, redraws the hardware panel as if no guide were pending
     * (state -1 now gives the unbind fragment), hides the masks, then shows guide 1, which the
     * drawer home button dismisses.
     */
    public void onAskLater(View view) {
        SettingsManager.getInstance().setNeedGuide(false);

        showHardwareFragment(SettingsManager.getInstance().getConnectionState(), false);

        setMaskVisibility(SettingsManager.getInstance().getConnectionState(), false);

        UiHelper.getInstance().showGuide(1, this);
    }

    public void onUnconnect(View view) {
        // The UI is set to the unconnected state with a literal 0 rather than the stored state, so
        // it changes right after the disconnect call.
        BleManager.getInstance().disconnect();

        showHardwareFragment(0, false);
        updateToolbarStatus(0);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The state and guide flag are read once and passed to all three updates so they agree.
        // Any progress dialog is dismissed here, including the one onLoginWeixin shows before
        // handing over to WeChat.
        int status = SettingsManager.getInstance().getConnectionState();
        boolean needGuide = SettingsManager.getInstance().isNeedGuide();

        showHardwareFragment(status, needGuide);
        setMaskVisibility(status, needGuide);
        updateToolbarStatus(status);
        UiHelper.getInstance().dismissProgressDialog();

        // Registered on every resume and unregistered in onPause; the two must stay paired, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(bleReceiver, createGattIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterReceiver(bleReceiver);
    }

    /**
     * Created with the activity and handed this instance; it receives only the actions listed in
     * createGattIntentFilter.
     */
    private final BroadcastReceiver bleReceiver = new ConnectionStateReceiver(this);

    /**
     * The default look is used only when the name is empty and WeChat is not bound; otherwise the
     * stored name is shown, and the avatars and logout/bind buttons change only when an avatar URL
     * exists. Example: bound with an empty URL sets the name but leaves the avatar and buttons as
     * they were. It can show toolbar_menu but never hides it.
     */
    private void refreshUserInfo(){
        String sName = SettingsManager.getInstance().getUserName();
        String sImageUrl = SettingsManager.getInstance().getUserAvatarUrl();
        TextView userName = (TextView) findViewById(R.id.drawer_userName);
        ImageView userAvatar = (ImageView) findViewById(R.id.drawer_userAvatar);
        ImageView toolBarAvatar = (ImageView) findViewById(R.id.toolbar_avatar);

        if((sName.compareTo("") == 0) && !SettingsManager.getInstance().isWeixinBind()) {
            userName.setText(this.getString(R.string.default_user_name));

            userAvatar.setImageResource(R.drawable.icon_user);
            toolBarAvatar.setImageResource(R.drawable.icon_menu_with_circle);
            // White tint for the menu icon; the avatar branch below sets a fully transparent
            // filter so the photo is drawn untinted.
            toolBarAvatar.setColorFilter(Color.WHITE);

            findViewById(R.id.drawer_logout).setVisibility(View.GONE);
            findViewById(R.id.drawer_bind_wexin).setVisibility(View.VISIBLE);
        } else {
            userName.setText(sName);
            if(sImageUrl.compareTo("") != 0) {
                PhotoManager.getInstance().loadThumbnail(sImageUrl, userAvatar, toolBarAvatar);

                toolBarAvatar.setColorFilter(Color.TRANSPARENT);

                findViewById(R.id.drawer_logout).setVisibility(View.VISIBLE);
                findViewById(R.id.drawer_bind_wexin).setVisibility(View.GONE);

                int status = SettingsManager.getInstance().getConnectionState();
                // Same rule as updateToolbarStatus: the menu shows only while the device is not
                // connected.
                if(status != 1) {
                    findViewById(R.id.toolbar_menu).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void onLogout(View view) {
        WeChatLogin.getInstance().logout();

        // refreshUserInfo cannot hide toolbar_menu, so updateToolbarStatus runs after it to
        // recompute the menu and the device icon.
        refreshUserInfo();

        updateToolbarStatus(SettingsManager.getInstance().getConnectionState());

    }

    public void onLoginWeixin(View view) {
        // Does nothing when already bound. sendReq only starts WeChat authorization; the result
        // arrives later, and the user area is redrawn through onUserInfo.
        if(!SettingsManager.getInstance().isWeixinBind()){
            if (!wxApi.isWXAppInstalled()) {
                android.widget.Toast.makeText(this, R.string.wechat_isnt_installed,
                        android.widget.Toast.LENGTH_LONG).show();
            }
            else {
                UiHelper.getInstance().showProgressDialog(this, this.getString(R.string.wechat_loading));
                final SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo asks for profile access, and the state value comes back with the
                // response so it can be matched to this request.
                req.scope = "snsapi_userinfo";
                req.state = "ApeRuler_Connection";
                wxApi.sendReq(req);
            }
        }
    }

    @Override
    public void onUserInfo(JSONObject jObj) {
        refreshUserInfo();
    }

    @Override
    public void onDestroy() {
        // Clears the listener so WeChatLogin stops calling into this destroyed activity.
        WeChatLogin.getInstance().setUserInfoListener(null);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Seeding runs once: the first-use flag is cleared only after all rows and sample photos
        // are written, and the guide flag is set so the check below and the next onResume show the
        // guide.
        if (SettingsManager.getInstance().isFirstUse()) {
            // The sample group's id is needed for the detail rows below; the default group is
            // added second and gets no rows.
            MeasureGroup iGroup = DatabaseManager.getInstance().addMeasureGroup(getResources().getString(R.string.sample_group_name));
            DatabaseManager.getInstance().addMeasureGroup(getResources().getString(R.string.default_group_name));

            DatabaseManager.getInstance().addMeasureDetail(iGroup.getId(), "饭桌高度", (float) 0.75);
            DatabaseManager.getInstance().addMeasureDetail(iGroup.getId(), "大双人床宽", (float) 2.0);
            DatabaseManager.getInstance().addMeasureDetail(iGroup.getId(), "双人床宽", (float) 1.8);
            DatabaseManager.getInstance().addMeasureDetail(iGroup.getId(), "小双人床宽", (float) 1.5);
            DatabaseManager.getInstance().addMeasureDetail(iGroup.getId(), "单人床宽", (float) 1.2);
            DatabaseManager.getInstance().addMeasureDetail(iGroup.getId(), "床长", (float) 2.2);
            DatabaseManager.getInstance().addMeasureDetail(iGroup.getId(), "建议过道最小宽度", (float) 0.8);

            DatabaseManager.getInstance().addPhotoGroup(getResources().getString(R.string.default_photo_collection_name));
            // The photo group is read back after insertion to get the id the sample imports need.
            PhotoGroup photoGroup = DatabaseManager.getInstance().getDefaultPhotoGroup();

            // Add sample photos
            String[] sampleNames = getResources().getStringArray(R.array.sample_photo_name);
            String[] sampleDescriptions = getResources().getStringArray(R.array.sample_photo_description);

            // Names and descriptions are matched by index, so both arrays must have the same
            // length; a shorter description array throws ArrayIndexOutOfBoundsException.
            for(int i = 0; i < sampleNames.length; i++)
            {
                PhotoManager.getInstance().importSample(photoGroup.getId(), sampleNames[i], sampleDescriptions[i]);
            }


            SettingsManager.getInstance().setFirstUse(false);
            SettingsManager.getInstance().setNeedGuide(true);
        }

        // Reset focus of drawer
        RelativeLayout innerView = (RelativeLayout) findViewById(R.id.drawer_scroll_view_inner);
        innerView.setFocusable(true);
        innerView.setFocusableInTouchMode(true);
        innerView.requestFocus();

        if(SettingsManager.getInstance().isNeedGuide())
            actionBar.hide();

        // User info is redrawn on every start, so a name or avatar changed while another activity
        // was in front shows up.
        refreshUserInfo();
    }

    @Override
    public void onFinished() {
        // WelcomeListener callback from the home fragment registered in showHome.
        drawerLayout.openDrawer(Gravity.LEFT);

        actionBar.show();
    }
}
