/*
 * On dismissal, hides the showcase view and clears its showing flag before notifying the dismiss
 * handler, so the handler sees the view already gone.
 */
package com.alnero.view;

import android.view.View;

class DismissListener implements OnDismissListener {

    final ShowcaseView showcaseView;

    DismissListener(ShowcaseView showcaseView) {
        this.showcaseView = showcaseView;
    }

    @Override
    public void onDismiss() {
        showcaseView.setVisibility(View.GONE);
        showcaseView.isShowing = false;
        showcaseView.dismissHandler.notifyDismissed(showcaseView);
    }

}
