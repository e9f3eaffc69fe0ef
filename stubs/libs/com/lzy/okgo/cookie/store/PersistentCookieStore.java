// Stand-in for OkGo 2.x (com.lzy.okgo.cookie.store.PersistentCookieStore): cookies kept per host in SharedPreferences.
package com.lzy.okgo.cookie.store;

import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {
    private SharedPreferences prefs;

    private synchronized SharedPreferences prefs() {
        if (prefs == null) prefs = OkGo.getContext().getSharedPreferences("okgo_cookie", 0);
        return prefs;
    }

    /** 读取该主机仍有效的 cookie，以 名称+域+路径 为键 */
    private Map<String, Cookie> load(HttpUrl url) {
        Map<String, Cookie> map = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        // Each call reads the stored strings from SharedPreferences again; the library also keeps
        // the cookies in memory, which this stub does not.
        for (String s : prefs().getStringSet(url.host(), new HashSet<String>())) {
            Cookie c = Cookie.parse(url, s);
            if (c != null && c.expiresAt() > now) map.put(c.name() + "|" + c.domain() + "|" + c.path(), c);
        }
        return map;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> map = load(url);
        for (Cookie c : cookies) {
            map.put(c.name() + "|" + c.domain() + "|" + c.path(), c);
        }
        Set<String> set = new HashSet<>();
        long now = System.currentTimeMillis();
        for (Cookie c : map.values()) {
            if (c.expiresAt() > now) set.add(c.toString());
        }
        prefs().edit().putStringSet(url.host(), set).apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie c : load(url).values()) {
            if (c.matches(url)) result.add(c);
        }
        return result;
    }
}
