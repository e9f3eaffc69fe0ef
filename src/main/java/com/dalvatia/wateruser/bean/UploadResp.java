/*
 * Response bean carrying one upload token string through a getter and setter.
 */
package com.dalvatia.wateruser.bean;

public class UploadResp {

    String uploadToken;

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }
}
