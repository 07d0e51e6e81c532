/*
 * Wires the share-target row of the share screen. Each of five buttons records an incident under
 * category 12 with its own code, then calls TuWenShareActivity.share with an index from 0 to 4. A
 * switch reports whether the goods link should be added, and isAddGoodsUrl reads its current
 * state.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.branebex.mall.R;
import com.branebex.mall.TuWenShareActivity;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.wheel.SwitchButton;

public class TuwenShareTypeItemHolder extends BaseHolder {
    public View rl_other_share;
    public ImageView wx_share;
    public  ImageView wx_circle_share;
    public ImageView qq_share;
    public ImageView qq_kongjian_share;
    public ImageView sina_share;
    SwitchButton switch_add_url;

    /**
     * Reads the switch live; it is true until the user turns it off, since the constructor checks
     * it.
     */
    public boolean isAddGoodsUrl() {
        return switch_add_url.isChecked();
    }


    /**
     * The context argument is only used for incident recording; share calls cast itemView's
     * context, which must be a TuWenShareActivity.
     */
    public TuwenShareTypeItemHolder(View itemView, final Context context) {
        super(itemView);
        rl_other_share = itemView.findViewById(R.id.rl_other_share);
        wx_share = (ImageView) itemView.findViewById(R.id.wx_share);
        // Indices map to targets as wx_share 0, wx_circle_share 1, qq_share 2, qq_kongjian_share 3
        // and sina_share 4; share receives only the index.
        wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IncidentRecordUtils.recordIncidentNew(context, "12", "58.1.2");
                ((TuWenShareActivity)itemView.getContext()).share(0);
            }
        });
        wx_circle_share = (ImageView) itemView.findViewById(R.id.wx_circle_share);
        wx_circle_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IncidentRecordUtils.recordIncidentNew(context, "12", "58.1.3");
                ((TuWenShareActivity)itemView.getContext()).share(1);
            }
        });
        qq_share = (ImageView) itemView.findViewById(R.id.qq_share);
        qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IncidentRecordUtils.recordIncidentNew(context, "12", "58.1.4");

                ((TuWenShareActivity)itemView.getContext()).share(2);

            }
        });
        qq_kongjian_share = (ImageView) itemView.findViewById(R.id.qq_kongjian_share);
        qq_kongjian_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IncidentRecordUtils.recordIncidentNew(context, "12", "58.1.5");
                ((TuWenShareActivity)itemView.getContext()).share(3);
            }
        });
        sina_share = (ImageView) itemView.findViewById(R.id.sina_share);
        sina_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IncidentRecordUtils.recordIncidentNew(context, "12", "58.1.6");
                ((TuWenShareActivity)itemView.getContext()).share(4);
            }
        });
        switch_add_url = (SwitchButton) itemView.findViewById(R.id.switch_add_url);
        switch_add_url.setTintColor(itemView.getContext().getResources().getColor(R.color.background_red));
        // The switch is checked before its listener is attached, so this default is neither
        // recorded nor sent to onSwitchAddUrlChange.
        switch_add_url.setChecked(true);
        switch_add_url.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each user toggle records an incident and passes the new state to the activity.
                IncidentRecordUtils.recordIncidentNew(context, "12", "58.1.1");
                ((TuWenShareActivity)itemView.getContext()).onSwitchAddUrlChange(b);
            }
        });

    }
}
