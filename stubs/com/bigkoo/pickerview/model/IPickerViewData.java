// Stand-in for Android-PickerView's IPickerViewData: an item that gives the text the picker shows for it; written from
// this app's callers.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
