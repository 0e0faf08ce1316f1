/*
 * Runs when the post-welcome logo fade-in ends. It stops and hides the ripple shown during the
 * fade, clears the fade animation and makes the logo visible, then starts HomeFragment's flip
 * loop. rootView is the fragment's root, used to find the logo.
 */
package com.brimedex.aperuler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.skyfishjy.library.RippleBackground;

class LogoAnimatorListener extends AnimatorListenerAdapter {
    final HomeFragment homeFragment;
    final RippleBackground rippleView;
    final View rootView;

    LogoAnimatorListener(HomeFragment parent, RippleBackground rippleBackground, View root){
        homeFragment = parent;
        rippleView = rippleBackground;
        rootView = root;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        rippleView.stopRippleAnimation();
        rippleView.setVisibility(View.GONE);
        rootView.findViewById(R.id.home_logo).clearAnimation();
        rootView.findViewById(R.id.home_logo).setVisibility(View.VISIBLE);
        homeFragment.startLogoFlip();
    }
}
