// Stand-in for the chat kit's IndexBar: the column of index letters (first letter of each contact's
// display name, "#" for others) beside a contact list. Written from this app's callers.
package com.tencent.qcloud.tuikit.tuicontact.component.indexlib.indexbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class IndexBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> indexes = new ArrayList<>();

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    /** The index letter of a contact: the upper-case first letter of its display name, or "#". */
    public static String indexOf(ContactItemBean bean) {
        String name = bean.getDisplayName();
        // Chinese names get "#" here; the chat kit's IndexBar uses the pinyin of their first
        // character.
        char c = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public IndexBar setSourceDatas(List<ContactItemBean> datas) {
        TreeSet<String> set = new TreeSet<>();
        if (datas != null) {
            for (ContactItemBean bean : datas) {
                set.add(indexOf(bean));
            }
        }
        indexes.clear();
        indexes.addAll(set);
        return this;
    }

    /**
     * No touch handling here; the chat kit's bar scrolls the list to a touched letter.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (indexes.isEmpty()) {
            return;
        }
        float step = (float) getHeight() / indexes.size();
        for (int i = 0; i < indexes.size(); i++) {
            canvas.drawText(indexes.get(i), getWidth() / 2f, step * i + step / 2 + paint.getTextSize() / 3, paint);
        }
    }
}
