// Stand-in for XPopup's PopupInfo: the options an XPopup.Builder hands to its popup; written from this app's callers.
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean isLightNavigationBar = false;
}
