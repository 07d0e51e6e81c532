/*
 * Turns the add-image tile into a chooser. A tap records an incident, then opens an action sheet
 * with three sources: taking a photo, picking from the phone album, or picking from the product
 * gallery. The first and last call into the hosting TuWenShareActivity, and the second goes
 * through PictureUtil.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branebex.mall.R;
import com.branebex.mall.TuWenShareActivity;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.PictureUtil;
import com.branebex.mall.widget.ActionSheetDialog;

public class TuwenShareAddImgHolder extends RecyclerView.ViewHolder {
    View iv_add_img;
    /**
     * The passed context is used only for incident recording; the activity calls use itemView's
     * context, which must be a TuWenShareActivity.
     */
    public TuwenShareAddImgHolder(final View itemView, final Context context) {
        super(itemView);
        iv_add_img = itemView.findViewById(R.id.iv_add_img);
        iv_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IncidentRecordUtils.recordIncidentNew(context, "2", "58.1.8");
                // The sheet's labels read, in order, take photo, choose from phone album and
                // choose from product gallery; back presses and outside touches do not close it.
                new ActionSheetDialog(itemView.getContext()).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        ((TuWenShareActivity)itemView.getContext()).formPicture();
                                    }
                                })
                        .addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        PictureUtil.doPickPhotoFromGallery(itemView.getContext());
                                    }
                                })
                        .addSheetItem("从产品图库选择", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        ((TuWenShareActivity)itemView.getContext()).skipToAnotherSharePicture();
                                    }
                                })
                        .show();
            }
        });
    }
}
