// Stand-in for this app's fork of Android-PickerView's options picker builder; written from this app's callers.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.MyOnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class MyOptionsPickerBuilder {
    private final Context context;
    private final MyOnOptionsSelectListener listener;

    public MyOptionsPickerBuilder(Context context, MyOnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener);
    }
}
