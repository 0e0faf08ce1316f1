/*
 * Click listener that hides the showcase view on any click, whichever view was clicked.
 */
package com.alnero.view;

import android.view.View;

class ShowcaseClickListener implements View.OnClickListener {

    final ShowcaseView showcaseView;

    ShowcaseClickListener(ShowcaseView showcaseView) {
        this.showcaseView = showcaseView;
    }

    @Override
    public void onClick(View v) {
        showcaseView.hide();
    }

}
