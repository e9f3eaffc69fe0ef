// Stand-in for RxPermissions for RxJava 1 (com.tbruyelle.rxpermissions.RxPermissions): runtime permission requests as an Observable.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {
    private static final String TAG = "RxPermissionsFragment";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 每个权限发出一个结果：已授予的立即发出，其余向系统申请后发出 */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<Permission>() {
            @Override
            public void call(Subscriber<? super Permission> subscriber) {
                List<String> ask = new ArrayList<>();
                for (String permission : permissions) {
                    if (isGranted(permission)) {
                        subscriber.onNext(new Permission(permission, true, false));
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        subscriber.onNext(new Permission(permission, false, false));
                    } else {
                        ask.add(permission);
                    }
                }
                if (ask.isEmpty()) {
                    subscriber.onCompleted();
                } else {
                    fragment().request(ask.toArray(new String[ask.size()]), subscriber);
                }
            }
        });
    }

    private RequestFragment fragment() {
        FragmentManager fm = mActivity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    /** 无界面的 Fragment，接收系统的权限申请结果 */
    public static class RequestFragment extends Fragment {
        private final SparseArray<Subscriber<? super Permission>> pending = new SparseArray<>();
        private int nextCode = 1;

        void request(String[] permissions, Subscriber<? super Permission> subscriber) {
            // Each request gets its own code, so several can be pending at once; the library uses
            // a single fixed request code.
            int code = nextCode++ & 0xff;
            pending.put(code, subscriber);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Subscriber<? super Permission> subscriber = pending.get(requestCode);
            pending.remove(requestCode);
            if (subscriber == null) return;
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subscriber.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            subscriber.onCompleted();
        }
    }
}
