package com.dalvatia.wateruser.bean;

/**
 * 用户信息，CacheData 以 JSON 缓存
 */
public class UserResp {
    private int releaseMoney;

    public int getReleaseMoney() {
        return releaseMoney;
    }
}
