// Stand-in for OkGo 2.x (com.lzy.okgo.cookie.store.CookieStore): a cookie store that OkGo's client uses as its CookieJar.
package com.lzy.okgo.cookie.store;

import okhttp3.CookieJar;

public interface CookieStore extends CookieJar {
}
