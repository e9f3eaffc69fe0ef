// Stand-in for OkGo 2.x (com.lzy.okgo.request.PostRequest): a form-encoded POST run with OkGo's client.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class PostRequest {
    private final String url;
    private final List<String[]> params = new ArrayList<>();

    public PostRequest(String url) {
        this.url = url;
    }

    /** replace 缺省为 true：替换同名参数 */
    public PostRequest params(String key, String value, boolean... replace) {
        if (replace.length == 0 || replace[0]) {
            for (String[] p : params) {
                if (p[0].equals(key)) {
                    p[1] = value;
                    return this;
                }
            }
        }
        params.add(new String[]{key, value});
        return this;
    }

    public PostRequest params(String key, int value, boolean... replace) {
        return params(key, String.valueOf(value), replace);
    }

    public <T, E> E getCall(final Converter<T> converter, CallAdapter<E> adapter) {
        return adapter.adapt(new Callable<T>() {
            @Override
            public T call() throws Exception {
                FormBody.Builder body = new FormBody.Builder();
                for (String[] p : params) {
                    body.add(p[0], p[1] == null ? "" : p[1]);
                }
                // Only the params set on this request are sent: this stub does not add OkGo's
                // common params and headers, which the library adds to each request.
                Request request = new Request.Builder().url(url).post(body.build()).build();
                try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
                    return converter.convertSuccess(response);
                }
            }
        });
    }
}
