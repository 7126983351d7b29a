/*
 * Downloads the Vitamio player library from the settings screen. fromTransfer serves as an
 * in-progress flag shared with the fail and success listeners: it is set just before the download
 * starts and cleared by either listener. While it is set, a click only shows a toast. Otherwise
 * the click checks CPU support and the hasVitamio property, then whether the library is already
 * present, then the network, before downloading.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.download.FileDownloader;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.widget.ToastUtil;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.util.Properties;

/**
 * Vitamio下载点击监听器
 */
class VitamioDownloadClickListener implements View.OnClickListener {
    final SettingActivity activity;

    VitamioDownloadClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fromTransfer) {
            ToastUtil.show(activity.context, "正在下载插件");
        } else {
            Properties properties = AppConfig.getInstance().getProperties();
            // The library is offered only when the CPU supports Vitamio and hasVitamio is not the
            // string false.
            if (CPUUtils.isVitamioSupport()
                    && !properties.getProperty("hasVitamio").equals("false")) {
                // If the library is already present, only the label and a toast are updated, and
                // nothing is downloaded.
                if (Vitamio.hasLibPlayer(activity.context)) {
                    activity.speedKitInstallText.setText("已安装");
                    ToastUtil.show(activity.context, "已安装");
                } else if (NetUtil.isNetworkAvailable(activity.context)
                        && !NetUtil.isMobileNetwork(activity.context)) {
                    // The URL joins the wwwapi and VITAMIO_SO_API properties. The file is saved as
                    // libarm.so under Vitamio's library path.
                    String url = properties.getProperty("wwwapi")
                            + properties.getProperty("VITAMIO_SO_API");
                    String savePath = Vitamio.getLibARMPath(activity.context);
                    FileDownloader downloader = new FileDownloader(activity.activity, url, savePath, "/libarm.so");
                    // Both listeners are attached before start and receive this listener, which
                    // gives them access to the activity.
                    downloader.setOnFailListener(new VitamioDownloadFailListener(this));
                    downloader.setOnSuccessListener(new VitamioDownloadSuccessListener(this));
                    activity.speedKitInstallText.setText("正在下载");
                    // The flag is set before start, so a second click during the download only
                    // shows the in-progress toast.
                    activity.fromTransfer = true;
                    downloader.start();
                } else {
                    ToastUtil.show(activity.context, "请连接网络");
                }
            } else {
                ToastUtil.show(activity.context, "您的手机不支持变速插件");
            }
        }
    }
}
