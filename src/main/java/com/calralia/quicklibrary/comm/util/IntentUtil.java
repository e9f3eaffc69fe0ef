package com.calralia.quicklibrary.comm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public class IntentUtil {
    /**
     * resultCode 是返回码
     * value 是需要传递的内容
     * 返回给上一个界面
     *
     * @param activity
     * @param resultCode
     * @param value
     */
    public static void  setResult(Activity activity,int resultCode,Serializable value){
        // Receivers must read the value under the key "linsi_content". resultCode is sent as the
        // result code, not a request code.
        Intent intent = new Intent();
        intent.putExtra("linsi_content",value);
        // setResult must come before finish, because the result is taken when the Activity
        // finishes.
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    /**
     * 通用
     * @param context
     * @param intent
     */
    public static void startActivity(Context context,Intent intent){
        // A null intent is ignored silently, but an intent no app handles still throws
        // ActivityNotFoundException. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK on the
        // intent.
        if(intent != null){
            context.startActivity(intent);
        }
    }
    public static void startActivityForResult(Activity context, Intent intent, int requestCode){
        if(intent != null){
            context.startActivityForResult(intent,requestCode);
        }

    }

    /**
     * The result returns to this fragment's onActivityResult. With support fragments, requestCode
     * must fit in the lower 16 bits.
     */
    public static void startFragmentForResult(Fragment fragment, Intent intent, int requestCode){
        if(intent != null){
            fragment.startActivityForResult(intent,requestCode);
        }
    }


}
