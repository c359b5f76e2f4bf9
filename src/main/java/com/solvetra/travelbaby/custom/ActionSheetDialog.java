/*
 * Builds a full-width dialog anchored to the bottom of the screen, with a title row, text rows and
 * a cancel row that only dismisses it. builder() inflates the layout and creates the Dialog.
 * setTitle, setCancelable, setCanceledOnTouchOutside and show all use that state, so calling any
 * of them before builder() fails on a null field. addSheetItem only records entries in sheetItems.
 * The rows and their dividers are created when show() runs.
 */
package com.solvetra.travelbaby.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetra.travelbaby.R;

import java.util.ArrayList;

/**
 * 底部弹出的选项菜单：标题、若干文字选项和一个取消行。
 * Built in a chain: builder() first, then the setters and addSheetItem, then show().
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleText;
    private LinearLayout itemsLayout;
    /**
     * Entries in insertion order. Their positions become the index passed to each listener.
     */
    private ArrayList<SheetItem> sheetItems = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Inflated without a parent. The dialog becomes its container at setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        titleText = (TextView) view.findViewById(R.id.view_sheet_title);
        itemsLayout = (LinearLayout) view.findViewById(R.id.view_sheet_items);
        view.findViewById(R.id.view_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned a few lines below, before any click can reach this listener.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.baby_dialog);
        dialog.setContentView(view);
        // The sheet spans the screen width and sits at the bottom.
        Window window = dialog.getWindow();
        // Bottom gravity together with a width equal to the display's pixel width, e.g. 1080,
        // makes the sheet span the screen.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        titleText.setText(title);
        // Making the title visible also makes show() put a divider above the first row.
        titleText.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * Adds one row per item, in the order they were added, and shows the sheet. A row closes the
     * sheet before its listener runs, with the row's index (first row 0) as which.
     */
    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < sheetItems.size(); i++) {
            final int index = i;
            final SheetItem item = sheetItems.get(i);
            // Adds a divider before every row except the first. The first row also gets one when
            // the title is showing.
            if (i > 0 || titleText.getVisibility() == View.VISIBLE) {
                View line = new View(context);
                line.setBackgroundColor(0xFFE0E0E0);
                itemsLayout.addView(line, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (density / 2))));
            }
            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            // Red gets its own colour. Blue, and a null colour, get the blue one.
            textView.setTextColor(item.color == SheetItemColor.Red ? 0xFFFD4A2E : 0xFF037BFF);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, so it is already gone even
                    // if the listener throws.
                    dialog.dismiss();
                    // The listener must be non-null, or this throws after the sheet has closed.
                    item.itemClickListener.onClick(index);
                }
            });
            // Each row is 48dp tall and as wide as the sheet.
            itemsLayout.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        }
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        /**
         * which is the zero-based position of the row in the order addSheetItem was called.
         */
        void onClick(int which);
    }

    public enum SheetItemColor {
        Blue, Red
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }
}
