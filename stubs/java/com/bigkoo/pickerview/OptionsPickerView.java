// Stand-in for the Android-PickerView library's com.bigkoo.pickerview.OptionsPickerView (not served
// by any registry here): a dialog with three linked wheels, province, city and district, built from
// a flat list of areas (provinces are the areas whose parent_id is "1", the others hang under their
// parent_id). Confirming reports the chosen ids and names to the listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.bean.AreaBaseBean;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(String province, String city, String district, String provinceText,
                             String cityText, String districtText);
    }

    private static final String ROOT_ID = "1";
    private final Dialog dialog;
    private final TextView titleView;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final List<List<AreaBaseBean>> levels = new ArrayList<>();
    private final boolean[] cyclic = new boolean[3];
    private List<AreaBaseBean> areas = new ArrayList<>();
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            levels.add(new ArrayList<AreaBaseBean>());
            final int level = i;
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (level < 2) {
                        fill(level + 1, selectedId(level), null);
                    }
                }
            });
        }
        root.addView(row);
        dialog.setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(selectedId(0), selectedId(1), selectedId(2),
                            selectedName(0), selectedName(1), selectedName(2));
                }
            }
        });
    }

    /**
     * Offers the areas, with the wheels set to the given province, city and district ids. The
     * wheels are always linked: each shows the areas under the choice of the one before.
     */
    public void setPicker(List<AreaBaseBean> areas, String province, String city, String district, boolean linkage) {
        this.areas = areas == null ? new ArrayList<AreaBaseBean>() : areas;
        fill(0, ROOT_ID, new String[]{province, city, district});
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Whether each wheel wraps around at its ends. */
    public void setCyclic(boolean first, boolean second, boolean third) {
        cyclic[0] = first;
        cyclic[1] = second;
        cyclic[2] = third;
        for (int i = 0; i < 3; i++) {
            wheels[i].setWrapSelectorWheel(cyclic[i]);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows the areas under parentId on wheel level (and, linked, the levels below it),
     *  selecting preset[level] where it is one of them. */
    private void fill(int level, String parentId, String[] preset) {
        List<AreaBaseBean> items = levels.get(level);
        items.clear();
        for (AreaBaseBean area : areas) {
            if (parentId != null && parentId.equals(area.getParent_id())) {
                items.add(area);
            }
        }
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        int selected = 0;
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
            if (preset != null && items.get(i).getId().equals(preset[level])) {
                selected = i;
            }
        }
        NumberPicker wheel = wheels[level];
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(selected);
        wheel.setWrapSelectorWheel(cyclic[level]);
        if (level < 2) {
            fill(level + 1, selectedId(level), preset);
        }
    }

    private String selectedId(int level) {
        List<AreaBaseBean> items = levels.get(level);
        return items.isEmpty() ? "" : items.get(wheels[level].getValue()).getId();
    }

    private String selectedName(int level) {
        List<AreaBaseBean> items = levels.get(level);
        return items.isEmpty() ? "" : items.get(wheels[level].getValue()).getName();
    }
}
