/*
 * Runs the home screen: a cycling background, three navigation buttons with counts, and an
 * animated logo. When SettingsManager says a guide is needed, onCreateView rearranges those same
 * views into a vertical welcome list with a staggered fade-in. The finish button then calls
 * showHomeNavigation, which rebuilds the bottom row, fades out the mask and fades in the logo,
 * after which LogoAnimatorListener starts the flip loop. Without the guide, the counts are filled
 * at once and onStart starts the flip loop directly. logoView, both animations, showingFirstLogo
 * and listener are package-visible because the listener classes read and change them.
 */
package com.brimedex.aperuler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimedex.aperuler.util.DatabaseManager;
import com.brimedex.aperuler.util.CyclicTransitionDrawable;
import com.brimedex.aperuler.util.PhotoManager;
import com.brimedex.aperuler.util.SettingsManager;
import com.brimedex.aperuler.util.UiHelper;
import com.skyfishjy.library.RippleBackground;

public class HomeFragment extends Fragment {

    private ImageView backgroundAlphaView;
    /**
     * Assigned in startLogoFlip, so it is null until that runs; playAnimation depends on it being
     * set.
     */
    ImageView logoView;
    private CyclicTransitionDrawable backgroundDrawable;
    Animation flipOutAnimation;
    Animation flipInAnimation;
    /**
     * True while the first logo image is meant to be on screen; FlipAnimationListener toggles it
     * after each flip-in.
     */
    boolean showingFirstLogo = true;
    /**
     * Guards onStart so the background cycle and logo flip start once per fragment instance, even
     * when the fragment is stopped and started again.
     */
    private boolean started = false;
    /**
     * Notified when the welcome mask finishes fading out, then cleared by
     * WelcomeMaskAnimatorListener; stays null unless setListener is called.
     */
    WelcomeListener listener = null;

    final void startLogoFlip(){
        // Found through the Activity rather than the fragment's own view, so the fragment view
        // must already be attached, which holds from onStart on.
        logoView = (ImageView)getActivity().findViewById(R.id.home_logo);
        flipOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_flip_to_middle);
        flipInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_flip_from_middle);

        // Each cycle waits this 10000 ms offset before flipping out, because FlipAnimationListener
        // replays this same animation after every flip-in.
        flipOutAnimation.setStartOffset(10000);
        FlipAnimationListener animationListener = new FlipAnimationListener(this);
        flipOutAnimation.setAnimationListener(animationListener);
        flipInAnimation.setAnimationListener(animationListener);

        playAnimation(flipOutAnimation);
    }
    /**
     * Turns the home layout into the welcome list. The button container is centred and stacked
     * vertically, and each button becomes a full-width row with its text on the left. Labels get
     * welcome titles and descriptions, and the pieces fade in one after another.
     */
    private void setupWelcomeView(View rootView){
        LinearLayout homeButtonsLayout = (LinearLayout)rootView.findViewById(R.id.home_buttons_layout);
        LinearLayout homeButtonInfo = (LinearLayout)rootView.findViewById(R.id.button_info_webview);
        LinearLayout homeButtonMark = (LinearLayout)rootView.findViewById(R.id.button_mark);
        LinearLayout homeButtonMeasurement = (LinearLayout)rootView.findViewById(R.id.button_measurement);

        TextView homeNewsName = (TextView)rootView.findViewById(R.id.home_news_name);
        TextView homeMarkName = (TextView)rootView.findViewById(R.id.home_mark_name);
        TextView homeRecordName = (TextView)rootView.findViewById(R.id.home_record_name);
        TextView homeNewsCount = (TextView)rootView.findViewById(R.id.home_news_count);
        TextView homeMarkCount = (TextView)rootView.findViewById(R.id.home_mark_count);
        TextView homeRecordCount = (TextView)rootView.findViewById(R.id.home_record_count);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)homeButtonsLayout.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        homeButtonsLayout.setLayoutParams(layoutParams);
        homeButtonsLayout.setOrientation(LinearLayout.VERTICAL);

        // The three rows now share this one LayoutParams instance, so any later change to it
        // reaches all of them.
        LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams)homeButtonInfo.getLayoutParams();
        itemParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        homeButtonInfo.setLayoutParams(itemParams);
        homeButtonMark.setLayoutParams(itemParams);
        homeButtonMeasurement.setLayoutParams(itemParams);

        homeButtonInfo.setOrientation(LinearLayout.HORIZONTAL);
        homeButtonMark.setOrientation(LinearLayout.HORIZONTAL);
        homeButtonMeasurement.setOrientation(LinearLayout.HORIZONTAL);
        homeButtonInfo.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        homeButtonMark.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        homeButtonMeasurement.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

        // The same sharing applies here: the three name views, and below them the three count
        // views, each end up with one common params object.
        itemParams = (LinearLayout.LayoutParams)homeNewsName.getLayoutParams();
        itemParams.gravity = Gravity.LEFT;
        homeNewsName.setLayoutParams(itemParams);
        homeMarkName.setLayoutParams(itemParams);
        homeRecordName.setLayoutParams(itemParams);
        homeNewsName.setText(rootView.getResources().getString(R.string.welcome_info_title));
        homeMarkName.setText(rootView.getResources().getString(R.string.welcome_mark_title));
        homeRecordName.setText(rootView.getResources().getString(R.string.welcome_measure_title));
        homeNewsName.setTextAppearance(rootView.getContext(), R.style.WelcomeNavText);
        homeMarkName.setTextAppearance(rootView.getContext(), R.style.WelcomeNavText);
        homeRecordName.setTextAppearance(rootView.getContext(), R.style.WelcomeNavText);

        itemParams = (LinearLayout.LayoutParams)homeNewsCount.getLayoutParams();
        itemParams.gravity = Gravity.LEFT;
        homeNewsCount.setLayoutParams(itemParams);
        homeMarkCount.setLayoutParams(itemParams);
        homeRecordCount.setLayoutParams(itemParams);
        homeNewsCount.setText(rootView.getResources().getString(R.string.welcome_info_desc));
        homeMarkCount.setText(rootView.getResources().getString(R.string.welcome_mark_desc));
        homeRecordCount.setText(rootView.getResources().getString(R.string.welcome_measure_desc));
        homeNewsCount.setTextAppearance(rootView.getContext(), R.style.WelcomeNavCountText);
        homeMarkCount.setTextAppearance(rootView.getContext(), R.style.WelcomeNavCountText);
        homeRecordCount.setTextAppearance(rootView.getContext(), R.style.WelcomeNavCountText);

        // The logo stays hidden through the whole welcome; LogoAnimatorListener makes it visible
        // again.
        rootView.findViewById(R.id.home_logo).setVisibility(View.GONE);

        // Delays in ms: mask 0, title 500, the three buttons 2000, 3000 and 4000, finish button
        // and its text 5000, ripple 6000, so each piece appears after the one before has begun.
        UiHelper.getInstance().fadeIn(rootView.findViewById(R.id.home_welcome_mask), 1000, 0, 0, null);
        UiHelper.getInstance().fadeIn(rootView.findViewById(R.id.home_welcome_title), 1000, 500, 2, null);
        UiHelper.getInstance().fadeIn(homeButtonInfo, 500, 2000, 1, null);
        UiHelper.getInstance().fadeIn(homeButtonMark, 500, 3000, 1, null);
        UiHelper.getInstance().fadeIn(homeButtonMeasurement, 500, 4000, 1, null);
        UiHelper.getInstance().fadeIn(rootView.findViewById(R.id.home_finish_welcome), 1000, 5000, 1, null);
        UiHelper.getInstance().fadeIn(rootView.findViewById(R.id.home_finish_welcome_text), 1000, 5000, 1, null);
        UiHelper.getInstance().fadeIn(rootView.findViewById(R.id.rippleBackground), 500, 6000, 0, null);

        rootView.findViewById(R.id.home_finish_welcome).setOnClickListener(new HomeFinishClickListener(this));

        RippleBackground rippleBackground = (RippleBackground)rootView.findViewById(R.id.rippleBackground);
        View targetView = rootView.findViewById(R.id.home_finish_welcome);
        // Reads the finish button's position in the window once the view is attached and laid
        // out, so the ripple lines up with it.
        targetView.post(() -> {
            int[] xys = new int[2];
            targetView.getLocationInWindow(xys);
            rippleBackground.setTranslationY(xys[1]);
        });

        // The ripple starts running now, although its view only fades in at the 6000 ms mark.
        rippleBackground.startRippleAnimation();
    }

    /**
     * Clearing first detaches any animation still on the logo, so the new one starts from its
     * beginning instead of overlapping the old one.
     */
    void playAnimation(Animation animation){
        logoView.clearAnimation();
        logoView.setAnimation(animation);
        logoView.startAnimation(animation);
    }
    private void startTimer(){
        // Starts the background drawable's cyclic transition; the meaning of the two arguments
        // lies in CyclicTransitionDrawable.
        backgroundDrawable.start(1000, 5000);
    }
    /**
     * Fills the three counts. A null argument falls back to getView(); onCreateView passes its
     * freshly inflated view because getView() is still null until onCreateView returns.
     */
    private void updateNavCounts(View rootView){
        if(rootView == null) rootView = getView();

        TextView homeNewsCount = (TextView)rootView.findViewById(R.id.home_news_count);
        TextView homeMarkCount = (TextView)rootView.findViewById(R.id.home_mark_count);
        TextView homeRecordCount = (TextView)rootView.findViewById(R.id.home_record_count);

        // The news count comes from the time, with a "+" suffix, while the other two counts show
        // table row counts.
        homeNewsCount.setText(DatabaseManager.getInstance().getNewsCount() + "+");
        // Concatenating with "" makes setText receive a String.
        homeMarkCount.setText("" + DatabaseManager.getInstance().getRowCount("PhotoDetail"));
        homeRecordCount.setText("" + DatabaseManager.getInstance().getRowCount("MeasureDetail"));
    }
    /**
     * Reverses setupWelcomeView. The buttons go back to a horizontal row at the bottom, and each
     * column is centred with short names and live counts. Welcome-only views are hidden and the
     * first ripple stops, while a second ripple runs until the logo fade-in ends. getView() must
     * be non-null, so this runs only after onCreateView.
     */
    final void showHomeNavigation(){
        View rootView = getView();

        RippleBackground rippleBackground2 = (RippleBackground)rootView.findViewById(R.id.rippleBackground2);
        rippleBackground2.startRippleAnimation();
        LinearLayout homeButtonsLayout = (LinearLayout)rootView.findViewById(R.id.home_buttons_layout);
        LinearLayout homeButtonInfo = (LinearLayout)rootView.findViewById(R.id.button_info_webview);
        LinearLayout homeButtonMark = (LinearLayout)rootView.findViewById(R.id.button_mark);
        LinearLayout homeButtonMeasurement = (LinearLayout)rootView.findViewById(R.id.button_measurement);

        TextView homeNewsName = (TextView)rootView.findViewById(R.id.home_news_name);
        TextView homeMarkName = (TextView)rootView.findViewById(R.id.home_mark_name);
        TextView homeRecordName = (TextView)rootView.findViewById(R.id.home_record_name);
        TextView homeNewsCount = (TextView)rootView.findViewById(R.id.home_news_count);
        TextView homeMarkCount = (TextView)rootView.findViewById(R.id.home_mark_count);
        TextView homeRecordCount = (TextView)rootView.findViewById(R.id.home_record_count);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)homeButtonsLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        homeButtonsLayout.setLayoutParams(layoutParams);
        homeButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams)homeButtonInfo.getLayoutParams();
        // Width 0 in a horizontal LinearLayout makes each button's width come only from its layout
        // weight.
        itemParams.width = 0;
        homeButtonInfo.setLayoutParams(itemParams);
        homeButtonMark.setLayoutParams(itemParams);
        homeButtonMeasurement.setLayoutParams(itemParams);

        homeButtonInfo.setOrientation(LinearLayout.VERTICAL);
        homeButtonMark.setOrientation(LinearLayout.VERTICAL);
        homeButtonMeasurement.setOrientation(LinearLayout.VERTICAL);
        // Drops any view animation still attached from the welcome fade-ins before the buttons are
        // rearranged.
        homeButtonInfo.clearAnimation();
        homeButtonMark.clearAnimation();
        homeButtonMeasurement.clearAnimation();
        homeButtonInfo.setGravity(Gravity.CENTER_HORIZONTAL);
        homeButtonMark.setGravity(Gravity.CENTER_HORIZONTAL);
        homeButtonMeasurement.setGravity(Gravity.CENTER_HORIZONTAL);

        itemParams = (LinearLayout.LayoutParams)homeNewsName.getLayoutParams();
        itemParams.gravity = Gravity.CENTER_HORIZONTAL;
        homeNewsName.setLayoutParams(itemParams);
        homeMarkName.setLayoutParams(itemParams);
        homeRecordName.setLayoutParams(itemParams);
        homeNewsName.setText(rootView.getResources().getString(R.string.news));
        homeMarkName.setText(rootView.getResources().getString(R.string.mark));
        homeRecordName.setText(rootView.getResources().getString(R.string.record));
        homeNewsName.setTextAppearance(rootView.getContext(), R.style.HomeNavText);
        homeMarkName.setTextAppearance(rootView.getContext(), R.style.HomeNavText);
        homeRecordName.setTextAppearance(rootView.getContext(), R.style.HomeNavText);

        itemParams = (LinearLayout.LayoutParams)homeNewsCount.getLayoutParams();
        itemParams.gravity = Gravity.CENTER_HORIZONTAL;
        homeNewsCount.setLayoutParams(itemParams);
        homeMarkCount.setLayoutParams(itemParams);
        homeRecordCount.setLayoutParams(itemParams);
        // Counts replace the welcome descriptions here; the setTextAppearance calls after it
        // change styling only, not the text.
        updateNavCounts(rootView);
        homeNewsCount.setTextAppearance(rootView.getContext(), R.style.HomeNavCountText);
        homeMarkCount.setTextAppearance(rootView.getContext(), R.style.HomeNavCountText);
        homeRecordCount.setTextAppearance(rootView.getContext(), R.style.HomeNavCountText);

        rootView.findViewById(R.id.home_welcome_title).setVisibility(View.GONE);
        rootView.findViewById(R.id.home_finish_welcome).setVisibility(View.GONE);
        rootView.findViewById(R.id.home_finish_welcome_text).setVisibility(View.GONE);

        RippleBackground rippleBackground = (RippleBackground)rootView.findViewById(R.id.rippleBackground);
        // This ripple belongs to the welcome finish button hidden just above, so it is stopped and
        // removed with it.
        rippleBackground.stopRippleAnimation();
        rippleBackground.setVisibility(View.GONE);

        //Fade out the welcome mask, then notify the listener.
        UiHelper.getInstance().fadeOut(rootView.findViewById(R.id.home_welcome_mask), 3000, new WelcomeMaskAnimatorListener(this, rootView));

        //Show logo animation.
        UiHelper.getInstance().fadeIn(rootView.findViewById(R.id.home_logo), 1000, 0, 1, new LogoAnimatorListener(this, rippleBackground2, rootView));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // backgroundDrawable is kept in a field because startTimer, called later from onStart,
        // starts its cycle.
        backgroundAlphaView = (ImageView)rootView.findViewById(R.id.mainBackgroundAlpha);
        backgroundDrawable = PhotoManager.getInstance().getHomeDrawables();
        backgroundAlphaView.setImageDrawable(backgroundDrawable);

        // The guide flag fixes the layout at creation; in welcome mode the count views hold
        // descriptions until showHomeNavigation fills them.
        if(SettingsManager.getInstance().isNeedGuide())
            setupWelcomeView(rootView);
        else
            updateNavCounts(rootView);

        return rootView;
    }
    /**
     * Must be set before the welcome mask fade-out ends, since the listener is checked only at
     * that moment.
     */
    public void setListener(WelcomeListener welcomeListener){
        listener = welcomeListener;
    }

    @Override
    public void onStart(){
        super.onStart();
        if(!started) {
            startTimer();
            // In guide mode the logo is hidden, so the flip loop starts only when
            // LogoAnimatorListener ends the logo fade-in.
            if(!SettingsManager.getInstance().isNeedGuide())
                startLogoFlip();
            started = true;
        }
    }
}
