// Stand-in for this app's fork of Android-PickerView's options listener: the positions chosen in the three columns;
// written from this app's callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface MyOnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
