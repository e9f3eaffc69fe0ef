// Stand-in for ImagePicker (com.lzy.imagepicker.view.CropImageView): only its crop-frame style.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
