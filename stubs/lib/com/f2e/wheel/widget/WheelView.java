// Stand-in for the wheel widget library's WheelView (not served by any registry): shows the current item of its adapter.
package com.f2e.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.f2e.wheel.widget.adapters.NumericWheelAdapter;

public class WheelView extends TextView {

    private NumericWheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** An index outside the adapter wraps round on a cyclic wheel and is clamped otherwise. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count > 0) {
            index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
            setText(adapter.getItemText(index));
        }
        currentItem = index;
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
