/*
 * Drives the logo's endless flip loop, with one listener serving both animations and telling them
 * apart by identity. When the flip-out ends, it swaps the logo image for the one not marked as
 * shown and plays the flip-in. When the flip-in ends, it toggles showingFirstLogo and restarts the
 * flip-out, whose start offset spaces the cycles.
 */
package com.brimedex.aperuler;

import android.view.animation.Animation;

import com.brimedex.aperuler.util.PhotoManager;

class FlipAnimationListener implements Animation.AnimationListener{
    final HomeFragment homeFragment;
    FlipAnimationListener(HomeFragment parent){
        homeFragment = parent;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(animation == homeFragment.flipOutAnimation){
            if(homeFragment.showingFirstLogo){
                PhotoManager.getInstance().showDrawable(R.drawable.icon_logo2_light, homeFragment.logoView);
            }
            else{
                PhotoManager.getInstance().showDrawable(R.drawable.icon_logo_light, homeFragment.logoView);
            }
            homeFragment.playAnimation(homeFragment.flipInAnimation);
        }
        else{
            homeFragment.showingFirstLogo = !homeFragment.showingFirstLogo;
            homeFragment.playAnimation(homeFragment.flipOutAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
