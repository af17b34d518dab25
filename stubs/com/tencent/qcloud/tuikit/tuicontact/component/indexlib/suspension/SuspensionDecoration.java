// Stand-in for the chat kit's SuspensionDecoration: a title row (the index letter, see IndexBar)
// above the first contact of each letter in a list. Written from this app's callers.
package com.tencent.qcloud.tuikit.tuicontact.component.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.component.indexlib.indexbar.widget.IndexBar;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<ContactItemBean> datas;
    private int titleHeight;
    private int colorTitleBg;
    private int colorTitleFont;
    private boolean showLine = true;

    public SuspensionDecoration(Context context, List<ContactItemBean> datas) {
        this.datas = datas;
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public void setColorTitleBg(int colorTitleBg) {
        this.colorTitleBg = colorTitleBg;
    }

    public void setColorTitleFont(int colorTitleFont) {
        this.colorTitleFont = colorTitleFont;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public void setDatas(List<ContactItemBean> datas) {
        this.datas = datas;
    }

    private boolean startsSection(int position) {
        return datas != null && position >= 0 && position < datas.size()
                && (position == 0 || !IndexBar.indexOf(datas.get(position)).equals(IndexBar.indexOf(datas.get(position - 1))));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, startsSection(parent.getChildAdapterPosition(view)) ? titleHeight : (showLine ? 1 : 0), 0, 0);
    }

    /**
     * Titles here scroll away with their rows, as there is no onDrawOver; the chat kit's
     * SuspensionDecoration also pins the current letter's title at the top of the list.
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsSection(position)) {
                int bottom = child.getTop();
                paint.setColor(colorTitleBg);
                c.drawRect(parent.getPaddingLeft(), bottom - titleHeight, parent.getWidth() - parent.getPaddingRight(), bottom, paint);
                paint.setColor(colorTitleFont);
                c.drawText(IndexBar.indexOf(datas.get(position)), parent.getPaddingLeft() + titleHeight / 2f,
                        bottom - titleHeight / 3f, paint);
            }
        }
    }
}
