// Stand-in for OkGo 2.x (com.lzy.okgo.adapter.CallAdapter): wraps a prepared request call into the caller's type.
package com.lzy.okgo.adapter;

import java.util.concurrent.Callable;

public interface CallAdapter<E> {
    /** call 执行请求并返回转换后的结果 */
    <T> E adapt(Callable<T> call);
}
