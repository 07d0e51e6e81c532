package com.branebex.mall.bean;

import java.util.List;

/**
 * Latest app version published on the server. versionCode comes as text and is parsed by the
 * caller; an installed version below validFrom must update.
 */
public class AppUpgradeBean {
    private String versionCode;
    private String versionName;
    private int validFrom;
    private List<String> changeLog;
    private String url;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getValidFrom() {
        return validFrom;
    }

    public List<String> getChangeLog() {
        return changeLog;
    }

    public String getUrl() {
        return url;
    }
}
