/*
 * Finds display-cutout safe insets and pads a view group clear of them. On Android 9 and above,
 * getCutOutSize installs an insets listener on the group. When a cutout is reported, the listener
 * stores left, top, right and bottom insets in the shared static cutOut array and pads the group's
 * top and bottom, except on OPPO devices. The method returns cutOut straight away, before the
 * listener runs, so the value reflects an earlier insets dispatch or is null. Below Android 9,
 * only Huawei and Honor brands are checked, through reflective calls into a vendor class. The
 * reflective helpers return false or {0, 0} when the class or method is absent.
 */
package com.mirorix.h5pluseproject;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import java.lang.reflect.Method;

public class CutOutUtil {

    /**
     * Read once when the class loads; every comparison lowercases it first, so "OPPO" matches the
     * constant "oppo".
     */
    static String brand = Build.BRAND;
    private static final String VIVO = "vivo";
    private static final String OPPO = "oppo";
    private static final String HUAWEI = "huawei";
    private static final String HONOR = "honor";
    private static final String MIUI = "xiaomi";
    private static final String REDMI = "redmi";
    private static final String MEIZU = "meizu";
    /**
     * VIVO_FILLET的值表示圆角屏幕
     */
    private static final int VIVO_FILLET = 0x00000008;
    /**
     * VIVO_NOTCH的值表示刘海屏
     */
    private static final int VIVO_NOTCH = 0x00000020;
    /**
     * 记录获取的刘海屏区域
     */
    private static int[] cutOut;

    /**
     * 适配齐刘海，内容不占用刘海区域，下移对齐下方
     *
     * @param context
     */
    public static int[] getCutOutSize(Context context, final ViewGroup viewGroup) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//安卓9.0以上
            // 使用DisplayCutout获取刘海区域
            Log.i("SJSDK","SDK_INT--- "+ Build.VERSION.SDK_INT);
            // Setting this listener replaces any insets listener already on the group. It runs on
            // each insets dispatch, not during this call.
            viewGroup.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // A null cutout, meaning the display reports none, leaves both cutOut and the
                    // padding unchanged.
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null) {
                        Log.i("SJSDK","SDK_INT--- "+ Build.VERSION.SDK_INT);
                        int left = cutout.getSafeInsetLeft();
                        int top = cutout.getSafeInsetTop();
                        int right = cutout.getSafeInsetRight();
                        int bottom = cutout.getSafeInsetBottom();

                        Log.i("Mainact", "left:" + left + ";top:" + top + ";right:" + right + ":bottom:" + bottom);
                        // A new array is stored on each dispatch, so a caller holding an earlier
                        // result keeps the old values.
                        cutOut = new int[]{left, top, right, bottom};
                        Log.i("SJSDK","brand.toLowerCase():"+ brand.toLowerCase());
                        // Only top and bottom are applied as padding; left and right insets are
                        // recorded but not used for padding.
                        if (!TextUtils.equals(brand.toLowerCase(),OPPO)){
                            //非OPPO机型按安全区域设置上下内边距
                            viewGroup.setPadding(0, top, 0, bottom);
                        }
                    }
                    // Marks the system window insets as consumed, so the group's children do not
                    // receive them.
                    return insets.consumeSystemWindowInsets();
                }
            });
        } else {//安卓8.1及以前
            // The empty Redmi, Xiaomi and Meizu branches leave cutOut unchanged. The VIVO and OPPO
            // helpers are not called on this path.
            if (TextUtils.equals(brand.toLowerCase(), REDMI)) {
                //Redmi不做处理
            } else if (TextUtils.equals(brand.toLowerCase(), MIUI)) {
                //MIUI不用适配
            } else if (TextUtils.equals(brand.toLowerCase(), MEIZU)) {
                //MEIZU不用适配
            } else if (TextUtils.equals(brand.toLowerCase(), HUAWEI) || TextUtils.equals(brand.toLowerCase(), HONOR)) {
                // The Huawei notch size is not written to cutOut, so on this path the method still
                // returns whatever cutOut already holds.
                if (hasNotchAtHuawei(context)) {
                    //返回长度为2的数组{notchWidth, notchHeight};刘海宽和刘海高
                    int[] notchSizeAtHuawei = getNotchSizeAtHuawei(context);
                }
            }
        }
        return cutOut;
    }


    /**
     * 判断华为设备是否有刘海屏
     *
     * @return 是否有刘海屏
     */
    public static boolean hasNotchAtHuawei(Context context) {
        // Loads the vendor class by name through the app class loader, so on devices without it
        // the call ends in the catch blocks and returns false.
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is static, so the class object passed as the receiver is ignored by
            // invoke.
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtHuawei Exception");
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 获取刘海尺寸：width、height
     * int[0]值为刘海宽度 int[1]值为刘海高度
     */
    public static int[] getNotchSizeAtHuawei(Context context) {
        // Returned when reflection fails, so callers get {0, 0} instead of null.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The result is in the order {width, height}.
            return (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "getNotchSizeAtHuawei Exception");
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * 判断VIVO设备是否有刘海屏
     *
     * @return 是否有刘海屏
     */
    public static boolean hasNotchAtVoio(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // VIVO_NOTCH is boxed to Integer to match the int parameter of isFeatureSupport.
            return (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVoio ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVoio NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVoio Exception");
        } catch (Throwable e) {
        }
        return false;
    }

    // 判断OPPO设备是否为异形屏
    private static boolean hasNotchOPPO(Activity activity) {
        // Returns false on devices that do not declare this OPPO screen feature.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

}
