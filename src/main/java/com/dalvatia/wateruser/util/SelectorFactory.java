/*
 * Builds a plain GradientDrawable through a small chained builder. newShapeSelector returns a
 * fresh ShapeSelector, and its setters store shape, corner radius and fill colour. create then
 * copies those three fields into a new drawable, so one builder can hand out several independent
 * backgrounds.
 */
package com.dalvatia.wateruser.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成背景：newShapeSelector() 链式设置形状、圆角、背景色后 create()
 */
public class SelectorFactory {

    public static ShapeSelector newShapeSelector() {
        return new ShapeSelector();
    }

    public static class ShapeSelector {
        private int mShape = GradientDrawable.RECTANGLE;
        /**
         * Stays 0 unless set, which gives square corners.
         */
        private int mCornerRadius;
        /**
         * Stays 0 unless set, which in ARGB is fully transparent.
         */
        private int mDefaultBgColor;

        public ShapeSelector setShape(int shape) {
            mShape = shape;
            return this;
        }

        public ShapeSelector setCornerRadius(int radius) {
            mCornerRadius = radius;
            return this;
        }

        public ShapeSelector setDefaultBgColor(int color) {
            mDefaultBgColor = color;
            return this;
        }

        public Drawable create() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(mShape);
            // The int is widened to the float that GradientDrawable takes.
            drawable.setCornerRadius(mCornerRadius);
            drawable.setColor(mDefaultBgColor);
            return drawable;
        }
    }
}
