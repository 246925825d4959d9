package com.valroto.android.fsp.presentation.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valroto.android.fsp.FspApp;

/**
 * UI Utils to provide common method of commone use. This class may be used by layer beside
 * presentation layer
 */
public class UiUtils {

    public static float pxToDp(int px, DisplayMetrics displayMetrics) {
        // Example: 300 px at density 2.0 is 150 dp. dpToPx below returns a float without rounding.
        return px / displayMetrics.density;
    }

    public static float dpToPx(float dp, Context context) {
        return (dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isTablet() {
        Context context = FspApp.getInstance();
        return com.garderio.media.common.util.UiUtils.isTablet(context);
    }

    public static Point getScreenSize() {
        Context context = FspApp.getInstance();
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point point = new Point();

        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics follows the current rotation, so width and height swap when the device turns.
        defaultDisplay.getMetrics(metrics);
        point.set(metrics.widthPixels, metrics.heightPixels);

        return point;
    }

    public static boolean isLandscape() {
        Point screenSize = getScreenSize();
        // A square screen counts as portrait.
        return screenSize.x > screenSize.y;
    }

    /**
     * Gets the value of a dimension attribute of Android
     * 
     * @param context Context
     * @param attributeResId attribute resource id
     * @param defaultValue default value when cannot get from system. Unit is PX
     * @return dimen in pixel
     */
    public static int getAndroidDimen(Context context, int attributeResId, int defaultValue) {
        int[] attrs = new int[] { attributeResId /* index 0 */};

        TypedValue typedValue = new TypedValue();
        // The TypedArray must be recycled once read. Index 0 is the single attribute in attrs, and
        // defaultValue (px) is returned when it does not resolve.
        TypedArray ta = context.obtainStyledAttributes(typedValue.data, attrs);
        int pixelSize = ta.getDimensionPixelSize(0, defaultValue);
        ta.recycle();
        return pixelSize;
    }

    public static void grayScaleImageView(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 removes all colour. ungrayScaleImageView resets both the filter and the
        // half alpha, so keep the two in step.
        matrix.setSaturation(0);

        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        imageView.setAlpha(0.5f);
    }

    public static void ungrayScaleImageView(ImageView imageView) {
        imageView.setColorFilter(null);
        imageView.setAlpha(1.0f);
    }

    public static Drawable getDrawableFromName(Context ctx, String drawableName) {
        Resources resources = ctx.getResources();
        // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
        // Resources.NotFoundException.
        return resources.getDrawable(resources.getIdentifier(drawableName, "drawable", ctx.getPackageName()));
    }

    /**
     * get status bar height in px, this is required for a screen like login, forgot password, etc,
     * where the actionbat is transparent and its app content view base on full screen height by
     * default, so we need to get status bar height and resize there respectively
     */
    public static int getStatusBarHeight() {
        Resources resources = FspApp.getInstance().getResources();

        int statusBarHeight = 0;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform does not define status_bar_height.
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static SpannableString formatString(Context context, String text, final int id) {
        SpannableString spannableString = new SpannableString(text);

        // The span covers the whole text and is set with no flags.
        spannableString.setSpan(new TextAppearanceSpan(context, id), 0, text.length(), 0);
        return spannableString;

    }

    /**
     * Hide the status bar on the current Activity.
     * 
     * @param window the window, usually fetched from activity.getWindow()
     */
    public static void hideStatusBar(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Show the status bar on the current Activity.
     * 
     * @param window the window, usually fetched from activity.getWindow()
     */
    public static void showStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Populate a Rect with the hit region of the given view.
     */
    public static void getHitRect(View view, Rect hitRect) {
        // Adds translation but ignores scale and rotation. The int cast truncates left and top
        // before width and height are added.
        hitRect.left = (int) (view.getLeft() + view.getTranslationX());
        hitRect.top = (int) (view.getTop() + view.getTranslationY());
        hitRect.right = hitRect.left + view.getWidth();
        hitRect.bottom = hitRect.top + view.getHeight();
    }

    public static void dismissDialog(Dialog dialog) {
        // Does nothing for a null dialog or one that is not showing.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void correctScreenOrientation(Activity activity) {
        if (com.garderio.media.common.util.UiUtils.isTablet(activity)) {
            // Tablets are held in landscape and phones in portrait, either way round following the
            // sensor.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }
}
