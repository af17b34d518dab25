// Stand-in for XPopup's CenterPopupView: a popup whose content sits in the middle of the screen; written from this app's
// callers.
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
