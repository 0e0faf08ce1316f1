/*
 * Click handler for the welcome screen's finish button, switching HomeFragment from its welcome
 * layout to the normal navigation layout.
 */
package com.brimedex.aperuler;

import android.view.View;

class HomeFinishClickListener implements View.OnClickListener{
    final HomeFragment homeFragment;

    HomeFinishClickListener(HomeFragment topParent){
        homeFragment = topParent;
    }

    @Override
    public void onClick(View v) {
        homeFragment.showHomeNavigation();
    }
}
