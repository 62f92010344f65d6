/*
 * Forwards clicks on a View to the MraidView it was built with by calling that view's
 * handleButtonClick.
 */
package com.valvotro.fvzygjg128243;

import android.view.View;

final class MraidViewClickListener implements View.OnClickListener {

    final private MraidView owner;

    MraidViewClickListener(MraidView mraidView) {
        super();
        this.owner = mraidView;
    }

    @Override
    public void onClick(View v) {
        this.owner.handleButtonClick();
    }
}
