// Stand-in for the chat kit's IAddMoreActivity: the add-contact page, closed by its presenter;
// written from this app's callers.
package com.tencent.qcloud.tuikit.tuicontact.interfaces;

public interface IAddMoreActivity {
    void finish();
}
