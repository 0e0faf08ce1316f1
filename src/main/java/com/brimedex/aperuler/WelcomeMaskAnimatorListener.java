/*
 * Hides the welcome mask when its fade-out ends, then notifies HomeFragment's listener and clears
 * it, so a later run of this callback notifies nobody.
 */
package com.brimedex.aperuler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class WelcomeMaskAnimatorListener extends AnimatorListenerAdapter {
    final HomeFragment homeFragment;
    /**
     * Holds the fragment's root view, in which the mask is looked up by id.
     */
    final View maskView;
    WelcomeMaskAnimatorListener(HomeFragment parent, View root){
        homeFragment = parent;
        maskView = root;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        maskView.findViewById(R.id.home_welcome_mask).setVisibility(View.GONE);
        if(homeFragment.listener != null){
            homeFragment.listener.onFinished();
            homeFragment.listener = null;
        }
    }
}
