// Stand-in for OkGo 2.x (com.lzy.okgo.cache.CacheMode): how responses are cached; requests here are never cached.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE, DEFAULT, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
