/*
 * Non-cancelable dialog that downloads an APK through DownloadUtil as soon as it is created, and
 * mirrors progress in a bar and a percentage. DownloadUtil reports through downloadStart,
 * downloadProgress and downloadEnd. At the end, the saved file is checked by parsing it as a
 * package archive, and the system installer is opened if that works. The process then exits either
 * way. The cancel button deletes the partial download and informs an optional
 * OnCancelUpdateListener.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.utils.DownloadUtil;

import java.io.File;
import java.net.URLEncoder;

public class DownloadDialog extends Dialog implements View.OnClickListener, DownloadUtil.OnDownloadListener {
    /* 用户取消下载不升级时的接口回调 */
    private OnCancelUpdateListener cancelUpdateListener;

    private Context mContext;
    private Button downloadCancel;
    private TextView progress;
    private ProgressBar progressBar;
    /**
     * Total size from downloadStart; serves as the divisor for the percentage.
     */
    private int max;
    private String downloadUrl;
    private String fileName;
    private String destDirPath;
    private DownloadUtil downloadUtil;

    public DownloadDialog(Context context) {
        super(context);
    }

    public DownloadDialog(Context context, int theme, String downloadUrl, String fileName, String destDirPath) {
        super(context, theme);
        this.mContext = context;
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.destDirPath = destDirPath;
        // Constructing the dialog only prepares the download; it begins in onCreate, and this
        // dialog receives its progress events.
        downloadUtil = new DownloadUtil(2, destDirPath, fileName, downloadUrl, context);
        downloadUtil.setOnDownloadListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download);
        // Back and outside touches are ignored, so the download ends only by completing or through
        // the cancel button.
        setCancelable(false);
        progressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
        progress = (TextView) findViewById(R.id.download_progress);
        downloadCancel = (Button) findViewById(R.id.download_cancel);
        downloadCancel.setOnClickListener(this);
        // Started after the views are found, because the listener callbacks write to progressBar
        // and progress.
        downloadUtil.start();
    }

    /**
     * Must be called with a non-zero size before setProgressInfo, which divides by max.
     */
    public void setMax(int max) {
        this.max = max;
        progressBar.setMax(max);
    }

    public void setProgressInfo(int progressInfo) {
        progressBar.setProgress(progressInfo);
        // Multiplying as long keeps progress * 100 from overflowing int for sizes above about 21
        // million; e.g. 2,500,000 of 10,000,000 gives 250,000,000 / 10,000,000 = 25%.
        long percent = progressInfo * 100L;
        progress.setText(percent / max + "%");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.download_cancel) {
            // 如果用户取消下载，将已下载的文件删除
            downloadUtil.delete();
            // The listener is optional, and is only told when it has been set.
            if (null != cancelUpdateListener)
                cancelUpdateListener.cancelUpdate();
            cancel();
        }
    }


    @Override
    public void downloadStart(int fileSize) {
        setMax(fileSize);
    }

    @Override
    public void downloadProgress(int progress) {
        setProgressInfo(progress);
    }

    @Override
    public void downloadEnd() {
        // The path joins destDirPath with the URL-encoded file name; installation is attempted
        // only when that file exists and parses as a package.
        File file = new File(destDirPath + "/" + URLEncoder.encode(fileName));
        if (file.exists() && file.isFile()) {
            boolean state = checkApkFile(file.getPath());
            if (state) {
                // 进入安装界面
                install(file);
            }
        }
        cancel();
        // The process ends right after the installer is launched, and also when the file was
        // missing or invalid.
        System.exit(0);
    }

    /**
     * 下载好apk之后进入安卓系统提供的安装页面
     */
    public void install(File file) {
        // On Android 7 and later the APK is shared through a FileProvider content URI with a read
        // grant; older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//兼容8.0
                boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
                // On Android 8 and later, if the app may not request installs, the unknown-sources
                // settings screen opens, and the installer intent is still sent immediately
                // afterwards.
                if (!hasInstallPermission) {
                    Uri packageUri = Uri.parse("package:" + mContext.getPackageName());
                    Intent unknownAppSourceIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    mContext.startActivity(unknownAppSourceIntent);
                }
            }
            start7Install(file);
        } else {
            installApp(file);
        }
    }

    public void start7Install(File file) {
        // The authority string must match the FileProvider declared in the app manifest, or
        // getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(mContext, "com.branebex.mall.fileprovider", file);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        mContext.startActivity(installIntent);
    }

    private void installApp(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 检查该包是否存在
     */
    public boolean checkApkFile(String filePath) {
        // True only when getPackageArchiveInfo returns package info for the file; a null result or
        // any exception yields false.
        boolean result = false;
        try {
            PackageManager pManager = MallApp.getInstance().getPackageManager();
            PackageInfo pInfo = pManager.getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES);
            if (pInfo != null) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置取消升级监听
     */
    public void setCancelUpdateListener(OnCancelUpdateListener cancelUpdatetListener) {
        cancelUpdateListener = cancelUpdatetListener;
    }

    /**
     * 取消升级接口
     */
    public interface OnCancelUpdateListener {

        void cancelUpdate();
    }
}
