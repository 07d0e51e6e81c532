/*
 * WebChromeClient that copies the page title into the hosting Activity, drives a ProgressBar, and
 * handles file uploads requested through openFileChooser. All three openFileChooser overloads end
 * in openFileChooserCallBack. That method stores the WebView's ValueCallback and shows a dialog
 * offering gallery or camera, then launches the matching activity for a result. The hosting
 * Activity must forward its activity results to doResult. doResult delivers a file Uri, or null,
 * to the stored callback and then clears it. Cancelling the dialog also delivers null, so every
 * pending callback gets exactly one answer.
 */
package com.branebex.mall.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.branebex.mall.utils.ImageUtil;

import java.io.File;

public class BaseWebChromeClient extends WebChromeClient {

    /**
     * Request codes 0 (gallery) and 1 (camera) mark results that doResult handles; it ignores any
     * other code.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    private Context context;
    /**
     * Pending upload callback, set when the chooser opens and nulled after every answer so it is
     * never invoked twice.
     */
    private ValueCallback<Uri> mUploadMsg;
    private ProgressBar progressBar;
    /**
     * Dialog items in fixed order: index 0 launches the picture chooser, any other index launches
     * the camera.
     */
    private String[] options = {"选择图片", "拍照"};

    /**
     * The context is cast to Activity for the title, startActivityForResult and doResult, so it
     * must be an Activity.
     */
    public BaseWebChromeClient(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
    }


    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooserCallBack(uploadMsg, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        ((Activity) this.context).setTitle(title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden; below that its value is updated and a redraw is posted.
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setProgress(newProgress);
            progressBar.postInvalidate();
        }
    }

    /**
     * Replaces any earlier pending callback before showing the source dialog.
     */
    private void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMsg = uploadMsg;
        showOptions();
    }

    public void showOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // Without this listener, dismissing the dialog would leave the page waiting on an
        // unanswered callback.
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("操作");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The launching intent is kept because retrievePath takes it along with the
                    // result intent to locate the file.
                    mSourceIntent = ImageUtil.choosePicture();
                    ((Activity) context).startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                } else {
                    mSourceIntent = ImageUtil.takeBigPicture();
                    ((Activity) context).startActivityForResult(mSourceIntent,REQUEST_CODE_IMAGE_CAPTURE);
                }
            }
        });
        builder.show();
    }

    private Intent mSourceIntent;

    /**
     * Returns early for unrelated request codes and leaves mUploadMsg untouched; an
     * already-answered callback also returns without work.
     */
    public void doResult(int requestCode, int resultCode, Intent intent) {
        if (!(requestCode == REQUEST_CODE_PICK_IMAGE
                || requestCode == REQUEST_CODE_IMAGE_CAPTURE)) {
            return;
        }

        try {
            if (mUploadMsg == null) {
                return;
            }

            String sourcePath = ImageUtil.retrievePath(context, mSourceIntent, intent);
            // A Uri is sent only for RESULT_OK with a non-empty path to an existing file; for
            // example, cancelling the camera yields RESULT_CANCELED and sends null.
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                Uri uri = Uri.fromFile(new File(sourcePath));
                mUploadMsg.onReceiveValue(uri);
            } else {
                mUploadMsg.onReceiveValue(null);
            }
            mUploadMsg = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
        }


    }

    /**
     * Answers the pending callback with null when the chooser dialog is cancelled.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
        }
    }


}
