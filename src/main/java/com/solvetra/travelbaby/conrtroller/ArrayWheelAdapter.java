/*
 * Supplies a WheelView with one centred, single-line TextView per array element, showing
 * String.valueOf of that element. getItem styles a new TextView only when no recycled view is
 * passed in. Otherwise it just replaces the text of the recycled one. There is no empty-item view.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的数组适配器，每项一行文字
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private Context context;
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // The array must be non-null, and its length is the wheel's row count.
        return items.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Any recycled view must be a TextView made by this adapter, or the cast fails.
        TextView textView = (TextView) cachedView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setTextColor(0xFF333333);
            // Turns 8dp into pixels, for example 16 px at density 2.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
            textView.setSingleLine();
        }
        // index must lie in 0..length-1. A null element shows as the text "null".
        textView.setText(String.valueOf(items[index]));
        return textView;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        return null;
    }

    // 数组不会变，没有需要通知的观察者
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
