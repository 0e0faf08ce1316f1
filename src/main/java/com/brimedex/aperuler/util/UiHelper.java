package com.brimedex.aperuler.util;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alnero.view.ShowcaseView;
import com.brimedex.aperuler.R;

/**
 * Shared UI helpers: view animations, the progress and confirm dialogs, menu icon tint and the
 * showcase guides. The animation modes are 0 = in place, 1 = horizontal (in from the right, out to
 * the left) and 2 = vertical (in from below, out upward).
 */
public class UiHelper {
    private static UiHelper instance = null;
    private Context context;
    private ProgressDialog progressDialog = null;
    // Showing guide views, indexed by guide number (1 or 2)
    private final ShowcaseView[] guides = new ShowcaseView[3];

    // Distance a view moves while fading in, in dp
    private static final int FADE_SLIDE_DP = 50;

    private UiHelper() {
    }

    public static UiHelper getInstance(){
        if(instance == null){
            instance = new UiHelper();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Makes the view visible at alpha 0, then after delay ms fades it in over duration ms; modes 1
     * and 2 also move it into place from the right or from below. The listener (or null) gets the
     * animation events.
     */
    public void fadeIn(View view, int duration, int delay, int mode, Animator.AnimatorListener listener) {
        float distance = FADE_SLIDE_DP * view.getResources().getDisplayMetrics().density;
        view.setAlpha(0f);
        if (mode == 1) view.setTranslationX(distance);
        if (mode == 2) view.setTranslationY(distance);
        view.setVisibility(View.VISIBLE);

        ViewPropertyAnimator animator = view.animate().alpha(1f).setDuration(duration).setStartDelay(delay).setListener(listener);
        if (mode == 1) animator.translationX(0f);
        if (mode == 2) animator.translationY(0f);
    }

    /**
     * Fades the view out over duration ms; the listener decides what happens to it at the end.
     */
    public void fadeOut(View view, int duration, Animator.AnimatorListener listener) {
        view.animate().alpha(0f).setDuration(duration).setStartDelay(0).setListener(listener);
    }

    public void slideIn(View view, long duration, int mode) {
        view.startAnimation(createSlide(mode == 1 ? 1f : 0f, 0f, mode == 2 ? 1f : 0f, 0f, duration));
    }

    public void slideInFromTop(View view, int duration) {
        view.startAnimation(createSlide(0f, 0f, -1f, 0f, duration));
    }

    public void slideOut(View view, int duration, int mode) {
        view.startAnimation(createSlide(0f, mode == 1 ? -1f : 0f, 0f, mode == 2 ? -1f : 0f, duration));
    }

    // Offsets are fractions of the view's own size, resolved when the animation starts
    private Animation createSlide(float fromX, float toX, float fromY, float toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        // A view slid out stays out until it slides in again
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Guide 1 points at the drawer's home button, which dismisses it. Guide 2 points at the
     * drawer's hardware panel, where a new user connects the meter or asks to be reminded later,
     * so it shows only while the guide is pending. One guide shows at a time.
     */
    public void showGuide(int guideNo, Activity activity) {
        if (guideNo == 2 && !SettingsManager.getInstance().isNeedGuide())
            return;
        if (guides[guideNo] != null && guides[guideNo].isShowing)
            return;

        for (int i = 1; i < guides.length; i++) {
            dismissGuide(i);
        }
        switch (guideNo) {
            case 1:
                guides[1] = ShowcaseView.show(activity, R.id.drawer_quick_button_home, "点击这里回到首页");
                break;
            case 2:
                guides[2] = ShowcaseView.show(activity, R.id.drawer_hardware_layout, "在这里连接测距仪，或者稍后再说");
                break;
            default:
                break;
        }
    }

    public void dismissGuide(int guideNo) {
        if (guides[guideNo] != null && guides[guideNo].isShowing)
            guides[guideNo].hide();
        guides[guideNo] = null;
    }

    public void showProgressDialog(Context context, String message) {
        // Only one progress dialog shows at a time
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(context, "", message);
    }

    // Safe to call when no dialog is showing
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Asks to confirm removing label, like the photo page's delete dialog. The positive (delete)
     * button calls listener.onConfirm(); cancel only closes the dialog.
     */
    public void showConfirmDialog(String label, final ConfirmListener listener, android.support.v4.app.FragmentManager fragmentManager) {
        com.rey.material.app.Dialog.Builder builder = new com.rey.material.app.SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            protected void onBuildDone(com.rey.material.app.Dialog dialog) {
                // The dialog spans the full width and wraps its height.
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public void onPositiveActionClicked(com.rey.material.app.DialogFragment fragment) {
                listener.onConfirm();
                super.onPositiveActionClicked(fragment);
            }
        };
        builder.title(String.format(context.getString(R.string.confirm_to_remove), label));
        builder.positiveAction(context.getString(R.string.delete));
        builder.negativeAction(context.getString(R.string.dialog_cancel));
        com.rey.material.app.DialogFragment.newInstance(builder).show(fragmentManager, null);
    }

    public void tintMenuIcons(Menu menu, int colorRes) {
        int color = ContextCompat.getColor(context, colorRes);
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                // mutate() keeps the tint off the drawable other screens share
                icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
