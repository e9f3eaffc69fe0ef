/*
 * Serializable bean describing an upgrade check: a result code, a download URL, a change log and a
 * version string, exposed both as public fields and through getters and setters.
 */
package com.dalvatia.wateruser.bean;

import java.io.Serializable;

public class UpgradeInfoResp implements Serializable{

    public int result;
    public String downloadUrl;
    public String change_log;
    public String version;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * The accessor pair is named "Download", but it reads and writes the downloadUrl field.
     */
    public String getDownload() {
        return downloadUrl;
    }

    public void setDownload(String download) {
        this.downloadUrl = download;
    }

    public String getChange_log() {
        return change_log;
    }

    public void setChange_log(String change_log) {
        this.change_log = change_log;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
