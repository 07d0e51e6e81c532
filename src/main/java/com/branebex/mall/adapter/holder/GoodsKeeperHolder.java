/*
 * Shows a savings section built from the first item of a GoodsBlockBean. On tap it sets a global
 * keeper flag and returns to MainActivity.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.mall.MainActivity;
import com.branebex.mall.R;
import com.branebex.mall.bean.GoodsBlockBean;
import com.branebex.mall.net.ConfigManager;

public class GoodsKeeperHolder extends BaseHolder {


    RelativeLayout layout_goods_keeper;
    TextView saving_text;
    TextView text_go_keeper;

    public GoodsKeeperHolder(View itemView) {
        super(itemView);
        layout_goods_keeper = (RelativeLayout) itemView.findViewById(R.id.layout_goods_keeper);
        saving_text = (TextView) itemView.findViewById(R.id.saving_text);
        text_go_keeper = (TextView) itemView.findViewById(R.id.text_go_keeper);
    }

    public void initData(GoodsBlockBean blockBean, final Context context) {
        // With no items the whole section is hidden. Otherwise the first item's saving is shown
        // with a ¥ prefix.
        if (blockBean.items.size() == 0) {
            layout_goods_keeper.setVisibility(View.GONE);
        } else {
            layout_goods_keeper.setVisibility(View.VISIBLE);
            saving_text.setText("¥" + blockBean.items.get(0).saving);
            text_go_keeper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ConfigManager.ISKEEPER is a static flag. It is set before the activity
                    // starts, and this holder never resets it.
                    ConfigManager.ISKEEPER = true;
                    Intent intent = new Intent(context, MainActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task has the
                    // activities above it finished and is reused instead of being stacked again.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                }
            });
        }
    }
}
