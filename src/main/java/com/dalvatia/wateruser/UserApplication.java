/*
 * Application subclass whose startup runs the base setup, touches the AutoSize units manager,
 * registers the application context with AppHolder under a fixed label, sets up OkHttp with a
 * freshly built signing interceptor, and then configures the image picker. The picker is kept in a
 * field, so screens can fetch it through the getter or swap it through the setter.
 */
package com.dalvatia.wateruser;

import com.calralia.quicklibrary.BaseApplication;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.dalvatia.wateruser.net.HasSignParamsInterceptor;
import com.dalvatia.wateruser.widget.GlideImageLoader;
import com.melmerio.core.AppHolder;

import me.jessyan.autosize.AutoSizeConfig;

public class UserApplication extends BaseApplication {

    /**
     * Assigned in initImagePicker during onCreate, so getImagePicker returns null until startup
     * has run.
     */
    private ImagePicker imagePicker;

    public ImagePicker getImagePicker() {
        return imagePicker;
    }

    public void setImagePicker(ImagePicker imagePicker) {
        this.imagePicker = imagePicker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        configUnits();
        AppHolder.setApplicationContext(getApplicationContext(), "水滴用户端");
        initOkhttp(getInterceptor());
        initImagePicker();
    }

    private void initImagePicker() {
        // The instance from getInstance is stored in the field, so getImagePicker hands back the
        // same object configured below.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);                      //设置单选
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不裁剪
        imagePicker.setSaveRectangle(true);                   //按矩形区域保存
        imagePicker.setSelectLimit(9);                        //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private void configUnits() {
        AutoSizeConfig.getInstance().getUnitsManager();
    }

    /**
     * Builds a new interceptor with default Builder settings on each call; onCreate passes one to
     * initOkhttp.
     */
    public static HasSignParamsInterceptor getInterceptor(){
        return new HasSignParamsInterceptor.Builder().build();
    }
}
