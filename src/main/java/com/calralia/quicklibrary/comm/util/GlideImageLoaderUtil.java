/*
 * Static helpers that start Glide image loads from a URL, a local File or a resource id into an
 * ImageView. Each load gets a placeholder and error drawable, either fixed or given by the caller,
 * and full disk caching. Every method builds one request chain: Glide.with picks the lifecycle the
 * request follows, asBitmap, centerCrop or a transform shape the decoded image, and into hands the
 * result either to the view or to an anonymous BitmapImageViewTarget whose setResource decides how
 * the bitmap is drawn. Circular avatars are made only in that last step, so placeholder and error
 * drawables appear unrounded. The methods share no state, and each returns before the image
 * arrives; exceptions thrown while starting a request are caught and logged.
 */
package com.calralia.quicklibrary.comm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.calralia.quicklibrary.BaseApplication;
import com.calralia.quicklibrary.R;
import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.melmerio.core.AppHolder;

import java.io.File;

public class GlideImageLoaderUtil {


    /**
     * Decodes url as a bitmap, runs it through GlideRoundTransform with the given round value and
     * sets the result on the view. defaultImage is shown both while loading and on failure.
     * Because the transform runs inside Glide, DiskCacheStrategy.ALL keeps the transformed result
     * in the disk cache as well as the downloaded source.
     */
    public static void displayRoundImage(Context context, String url, ImageView imageView,
                                          int defaultImage, int round) {

        // Only exceptions thrown while the request is built and started reach this catch, such as
        // Glide refusing an Activity that is already destroyed. A download that fails later is
        // handled by Glide, which shows the error drawable instead.
        try {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideRoundTransform(context,round))//加上图片圆角
                    .into(imageView);

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }

    }
    public static void displayRoundImageDefalt(Context context, String url, ImageView imageView,
                                               int defaultImage){
        // The radius is read from BaseApplication.circleRound on each call, so changing that
        // static field affects only loads started afterwards.
        displayRoundImage(context,url,imageView,defaultImage,BaseApplication.circleRound);
    }

    /**
     * 自定义 圆形  头像
     * @param context
     * @param url
     * @param imageView
     * @param defaultImage
     */
    public static void displayCustomCircleImage(Context context, String url, final ImageView imageView,
                                                final int defaultImage) {
        try {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(imageView) {
                              // Runs only after a successful load. The placeholder and error
                              // drawables are set by the base ImageViewTarget and stay square.
                              @Override
                              protected void setResource(Bitmap resource) {
                                  // The drawable is built with the application context's
                                  // resources, not the context argument, so its density follows
                                  // the application's resources.
                                  RoundedBitmapDrawable circularBitmapDrawable =
                                          RoundedBitmapDrawableFactory.create(AppHolder.getApplicationContext().getResources(), resource);
                                  // setCircular sets the corner radius to half the shorter side.
                                  // For a 200×120 bitmap the radius is 60, so the shorter side
                                  // fixes the circle's diameter.
                                  circularBitmapDrawable.setCircular(true);
                                  imageView.setImageDrawable(circularBitmapDrawable);
                              }
                          }
                    );

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }


    /**
     * 自定义 图片
     * @param context
     * @param url
     * @param imageView
     * @param defaultImage
     */
    public static void displayCustomImage(Context context, String url, final ImageView imageView,
                                                final int defaultImage) {
        try {
            // No explicit transform or centerCrop is set here, so the bitmap is handed over
            // uncropped, and the view's own scale type decides how it is drawn.
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(imageView) {
                              @Override
                              protected void setResource(Bitmap resource) {
                                  // The bitmap is set directly, without a drawable wrapper, so the
                                  // view shows it exactly as decoded.
                                  imageView.setImageBitmap(resource);
                              }
                          }
                    );

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }


    /**
     * 加载图片 默认no图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void displayDefalutImage(Activity context, String url, ImageView imageView) {
        try {
            // Java picks this overload when the argument's static type is Activity, and Glide.with
            // then ties the request to that Activity's lifecycle. The request is paused and
            // cleared along with the Activity.
            Glide.with(context)
                    .load(url)
                    .placeholder(R.mipmap.comm_pictures_no)
                    .error(R.mipmap.comm_pictures_no)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }

    /**
     * 加载图片 默认no图片  通用
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void displayDefalutImageResource(Context context, String url, ImageView imageView) {
        // Same request as the Activity and Fragment overloads, but it accepts any Context. With an
        // application context, the request follows the application lifecycle rather than a single
        // screen.
        try {
            Glide.with(context)
                    .load(url)
                    .placeholder(R.mipmap.comm_pictures_no)
                    .error(R.mipmap.comm_pictures_no)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }

    /**
     * 加载图片 默认no图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void displayDefalutImage(Fragment context, String url, ImageView imageView) {
        try {
            // Glide.with(Fragment) ties the request to the fragment's lifecycle and throws if the
            // fragment is not yet attached to an Activity. That exception ends in the catch below.
            Glide.with(context)
                    .load(url)
                    .placeholder(R.mipmap.comm_pictures_no)
                    .error(R.mipmap.comm_pictures_no)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }

    /**
     * 加载图片 默认no图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void displayDefalutImageUser(Context context, String url, final ImageView imageView) {
        try {
            // asBitmap decodes animated images such as GIFs as a single still frame, so this view
            // never animates.
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .placeholder(R.mipmap.comm_pictures_no)
                    .error(R.mipmap.comm_pictures_no)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(imageView) {
                              @Override
                              protected void setResource(Bitmap resource) {
                                  imageView.setImageBitmap(resource);
                              }
                          }
                    );

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }

    /**
     * 加载图片 默认no图片 普通  非用户头像
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void displayDefalutImageNorm(Context context, String url, ImageView imageView) {
        try {
            // Without asBitmap, Glide may deliver an animated GIF drawable here, and the view
            // plays it.
            Glide.with(context)
                    .load(url)
                    .placeholder(R.mipmap.comm_pictures_no)
                    .error(R.mipmap.comm_pictures_no)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }


    /**
     * 加载图片 默认no图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void displayDefalutImage(Context context, String url, final ImageView imageView) {
        try {
            // The compiler picks between the String, File and int overloads by the static type of
            // the second argument, so passing a path as a String comes here rather than to the
            // File version.
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .placeholder(R.mipmap.comm_pictures_no)
                    .error(R.mipmap.comm_pictures_no)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            imageView.setImageBitmap(resource);
                        }
                    }

                    );

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }

    /**
     * 加载图片 有默认图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param defaultImage
     */
    public static void displayHasDefalutImage(Context context, String url, final ImageView imageView, final int defaultImage) {
        try {
            // defaultImage must be a drawable resource id. It is used both as the placeholder and
            // as the error image.
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            imageView.setImageBitmap(resource);
                        }
                    }

                    );

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }

    /**
     * 加载用户头像 分男女
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void displayUserImage(Activity context, String url, final ImageView imageView, boolean man) {
        try {
            // man only chooses which default icon is used as placeholder and error image. The
            // loaded photo is cropped and made circular the same way in both branches.
            if (man) {
                // centerCrop crops the bitmap to the view's aspect ratio before it becomes
                // circular. For example, a 400×300 photo loaded into a 100×100 view becomes a
                // 100×100 bitmap, and setCircular then gives it a radius of 50.
                Glide.with(context)
                        .load(url)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.comm_user_man_icon)
                        .error(R.mipmap.comm_user_man_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(AppHolder.getApplicationContext().getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imageView.setImageDrawable(circularBitmapDrawable);
                            }
                        }
                        );
            } else {
                Glide.with(context)
                        .load(url)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.comm_user_woman_icon)
                        .error(R.mipmap.comm_user_woman_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(AppHolder.getApplicationContext().getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imageView.setImageDrawable(circularBitmapDrawable);
                            }
                        }
                        );
            }
        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }

    /**
     * 加载用户头像 分男女
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void displayUserImage(Context context, String url, final ImageView imageView, boolean man) {
        try {
            if (man) {
                // Same request as the Activity overload. A caller whose argument is typed as
                // Activity reaches that overload instead, and both bind to the lifecycle Glide
                // derives from the context.
                Glide.with(context)
                        .load(url)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.comm_user_man_icon)
                        .error(R.mipmap.comm_user_man_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(AppHolder.getApplicationContext().getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imageView.setImageDrawable(circularBitmapDrawable);
                            }
                        }
                        );
            } else {
                Glide.with(context)
                        .load(url)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.comm_user_woman_icon)
                        .error(R.mipmap.comm_user_woman_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(AppHolder.getApplicationContext().getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imageView.setImageDrawable(circularBitmapDrawable);
                            }
                        }
                        );
            }
        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }


    /**
     * 加载用户头像 默认头像
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void displayUserImageDefault(Context context, String url, final ImageView imageView) {
        try {

            // Shows comm_user_default_icon while loading and on failure, without the male or
            // female choice of displayUserImage.
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.comm_user_default_icon)
                    .error(R.mipmap.comm_user_default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(AppHolder.getApplicationContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    }
                    );

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }

    /**
     * 加载用户头像 有默认图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void displayUserImageHasDefault(Context context, String url, final ImageView imageView, final int defaultImage) {
        try {
            // Like displayUserImageDefault, but the caller chooses the placeholder and error icon.
            // That icon is drawn as given, not made circular.
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(AppHolder.getApplicationContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    }
                    );

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }


    public static void displayMsgImage(Context context, String url, ImageView imageView) {
        try {
            // No placeholder is set, so comm_pictures_no appears only when the load fails.
            Glide.with(context)
                    .load(url)
                    .error(R.mipmap.comm_pictures_no)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(300, 300)   //指定图片的尺寸
                    .fitCenter()
                    .into(imageView);
        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }

    public static void displayMsgImage(Context context, String url, GlideDrawableImageViewTarget target) {
        try {
            // The caller supplies the target, so it decides how the resulting drawable is shown,
            // for example how a GIF loops. Unlike the ImageView overload, this version also sets a
            // placeholder.
            Glide.with(context)
                    .load(url)
                    .error(R.mipmap.comm_pictures_no)
                    .placeholder(R.mipmap.comm_pictures_no)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(300, 300)   //指定图片的尺寸
                    .fitCenter()
                    .into(target);
        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }


    public static void displayDefalutImage(Context context, File filePath, ImageView imageView) {
        try {
            // File loads fall back to comm_load_default, not comm_pictures_no.
            // DiskCacheStrategy.ALL also stores a copy of the local file in Glide's disk cache.
            Glide.with(context)
                    .load(filePath)
                    .placeholder(R.mipmap.comm_load_default)
                    .error(R.mipmap.comm_load_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }

    public static void displayDefalutImage(Activity context, File filePath, ImageView imageView) {
        try {
            // Activity-typed overload of the File loader. It binds the request to that Activity's
            // lifecycle.
            Glide.with(context)
                    .load(filePath)
                    .placeholder(R.mipmap.comm_load_default)
                    .error(R.mipmap.comm_load_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }


    /**
     * Here the image is a resource id, not a path. The int and File overloads are chosen by the
     * argument's static type.
     */
    public static void displayDefalutImage(Context context, int resId, ImageView imageView) {
        try {
            // DiskCacheStrategy.ALL applies even to a packaged resource, so its decoded result is
            // kept in Glide's disk cache as well.
            Glide.with(context)
                    .load(resId)
                    .placeholder(R.mipmap.comm_load_default)
                    .error(R.mipmap.comm_load_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }

    public static void displayDefalutImage(Activity context, int resId, ImageView imageView) {
        try {
            // Activity-typed overload of the resource-id loader. It uses the same placeholder and
            // error image as the Context version.
            Glide.with(context)
                    .load(resId)
                    .placeholder(R.mipmap.comm_load_default)
                    .error(R.mipmap.comm_load_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }


    //加载有本地资源图片
    public static void displayDefalutImageNoplac(Activity context, int resId, ImageView imageView) {
        try {
            // No placeholder is set here, so the view shows nothing from Glide while the resource
            // decodes. comm_pictures_no appears only if decoding fails.
            Glide.with(context)
                    .load(resId)
                    .error(R.mipmap.comm_pictures_no)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        } catch (Exception e) {
            //使用上下文终止 要避免
            LogUtil.e("ExceptionUtil", e.getMessage());
        }
    }
}
