/*
 * Builds a bottom sheet in code. builder() creates the dialog, the empty list of choices and a
 * grey cancel row, and must run before any other method, because dialog and itemsView stay null
 * until then. Each addSheetItem appends a white row numbered by its place in the list. show then
 * displays the dialog at the bottom of the screen.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of choices that rises from the bottom of the screen, with a "取消" row under them.
 * Built as new ActionSheetDialog(context).builder().addSheetItem(...)...show(); tapping a choice
 * closes the sheet and tells its listener the choice's number (counting from 1).
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        Black(0xFF333333);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout itemsView;
    private int itemHeight;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Rows are 48 dp tall; the cancel row sits a sixth of that, 8 dp, below the choices.
        itemHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFEEEEEE);
        itemsView = new LinearLayout(context);
        itemsView.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemsView);
        TextView cancel = row("取消", Color.GRAY);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = itemHeight / 6;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(cancel);
        dialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, which Android requires for
        // dialogs.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // The sheet is pinned to the bottom edge, stretched to full width and only as tall as its
        // rows.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    private TextView row(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(17);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        // The 1 px gap lets the grey root show between the white rows as a divider.
        lp.bottomMargin = 1;
        view.setLayoutParams(lp);
        return view;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Numbered from the current child count, so the first item added gets 1 and the third gets
        // 3.
        final int which = itemsView.getChildCount() + 1;
        TextView item = row(text, color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed first, then the listener gets the item's number; with a
                // null listener the tap only closes the sheet.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        itemsView.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
