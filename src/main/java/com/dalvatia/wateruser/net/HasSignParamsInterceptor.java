/*
 * OkHttp interceptor that rewrites each outgoing request before it proceeds. It always sets the
 * Token header from CacheData, using an empty string when no token is cached. Form bodies and
 * empty bodies are rebuilt with a fresh timestamp and a sign computed by md5 over the sorted
 * fields. Requests without a body, such as GET, and non-empty bodies of other types keep their
 * original body. Instances come only from the nested Builder.
 */
package com.dalvatia.wateruser.net;

import com.dalvatia.wateruser.constant.CacheData;
import com.dalvatia.wateruser.constant.WaterConstants;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 公共参数拦截器：每个请求加 Token 头；表单请求再加 timestamp（秒）和 sign。
 * sign = 除 sign 外所有表单字段按名字排序后 k1=v1&k2=v2（原值，UTF-8）的小写十六进制 MD5
 */
public class HasSignParamsInterceptor implements Interceptor {

    private HasSignParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = CacheData.getToken();
        // header replaces any Token value the request already carries.
        Request.Builder builder = request.newBuilder().header(WaterConstants.TOKEN, token == null ? "" : token);
        RequestBody body = request.body();
        // 无参数的 post 体（长度 0）按空表单处理
        if (body instanceof FormBody || (body != null && body.contentLength() == 0)) {
            List<String[]> fields = new ArrayList<>();
            if (body instanceof FormBody) {
                FormBody form = (FormBody) body;
                for (int i = 0; i < form.size(); i++) {
                    // An existing sign is dropped, so it never feeds into its own input and is not
                    // sent twice.
                    if (!"sign".equals(form.name(i))) {
                        fields.add(new String[]{form.name(i), form.value(i)});
                    }
                }
            }
            // Added without checking for an existing timestamp field, so a caller's timestamp is
            // kept alongside this one.
            fields.add(new String[]{"timestamp", String.valueOf(System.currentTimeMillis() / 1000)});
            Collections.sort(fields, new Comparator<String[]>() {
                @Override
                public int compare(String[] o1, String[] o2) {
                    // Case-sensitive String order, so uppercase names sort before lowercase ones.
                    return o1[0].compareTo(o2[0]);
                }
            });
            FormBody.Builder formBuilder = new FormBody.Builder();
            StringBuilder sb = new StringBuilder();
            for (String[] field : fields) {
                formBuilder.add(field[0], field[1]);
                // Example: fields b=2 and a=1 give a=1&b=2&timestamp=T, where T is the current
                // seconds value.
                sb.append(sb.length() == 0 ? "" : "&").append(field[0]).append('=').append(field[1]);
            }
            formBuilder.add("sign", md5(sb.toString()));
            // Keeps the original method, e.g. POST, with the rebuilt form body.
            builder.method(request.method(), formBuilder.build());
        }
        return chain.proceed(builder.build());
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x pads with leading zeros, so a digest
            // that starts with a zero byte still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is reached only on a broken runtime.
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        public Builder() {
        }

        public HasSignParamsInterceptor build() {
            return new HasSignParamsInterceptor();
        }
    }
}
