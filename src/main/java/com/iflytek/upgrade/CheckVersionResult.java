/*
 * Holds the server's reply to a version check as four string fields added to the inherited return
 * status, read and written through plain getters and setters.
 */
package com.iflytek.upgrade;

import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.util.StringUtil;

public class CheckVersionResult extends ReturnStatus {
    public String mNeedUpdate;// 是否需要升级
    public String mUpdateVersion;// 更新版本号
    public String mUpdateInfo;// 描述信息
    public String mDownloadUrl;// 下载路径
    
    public String getDownloadUrl() {
        return mDownloadUrl;
    }
    
    /**
     * When StringUtil judges the stored flag null or blank, "0" is returned, so callers comparing
     * with "0" or parsing with Integer.valueOf treat it as no update needed; any other text, such
     * as "1", comes back unchanged.
     */
    public String getNeedUpdate() {
        return StringUtil.isNullOrWhiteSpace(mNeedUpdate) ? "0" : mNeedUpdate;
    }
    
    public String getUpdateInfo() {
        return mUpdateInfo;
    }
    
    public String getUpdateVersion() {
        return mUpdateVersion;
    }
    
    public void setDownloadUrl(final String aDownloadUrl) {
        mDownloadUrl = aDownloadUrl;
    }
    
    public void setNeedUpdate(final String aNeedUpdate) {
        mNeedUpdate = aNeedUpdate;
    }
    
    public void setUpdateInfo(final String aUpdateInfo) {
        mUpdateInfo = aUpdateInfo;
    }
    
    public void setUpdateVersion(final String aUpdateVersion) {
        mUpdateVersion = aUpdateVersion;
    }
}
