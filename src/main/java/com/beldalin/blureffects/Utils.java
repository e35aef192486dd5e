package com.beldalin.blureffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Utils {
    /** The folder, under Pictures or the app's files, that saved photos go to. */
    public static final String FolderSaved = "BlurEffects";

    /**
     * Process-wide state shared between screens. It is lost when the process restarts.
     */
    public static String mOriginalPhotoPath;
    public static String targetPath;
    public static int width;
    public static int height;
    public static boolean isSave;

    public static int convertDpToPixel(int dp, Context context) {
        // For example, 10 dp at density 2.625 is 26.25, which rounds to 26 pixels.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The text drawn on transparency, in a bitmap just big enough for it. */
    public static Bitmap convertStringtoBitmap(String text, int color, Typeface tf) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(80);
        paint.setColor(color);
        paint.setTypeface(tf);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The width comes from the advance width and the height from ascent to descent. Both are
        // rounded up so no glyph is cut off.
        int width = (int) Math.ceil(paint.measureText(text));
        int height = (int) Math.ceil(fm.descent - fm.ascent);
        // The size is at least 1x1, because createBitmap rejects a zero size, as an empty string
        // would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        // Setting the baseline at -ascent puts the top of the tallest glyph at y = 0.
        new Canvas(bitmap).drawText(text, 0, -fm.ascent, paint);
        return bitmap;
    }

    /** Sets the typeface on every TextView in the view or its tree. */
    public static void overrideFonts(Context context, View v, Typeface tf) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++)
                overrideFonts(context, group.getChildAt(i), tf);
        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(tf);
        }
    }

    /** Removes the group's children that carry the tag, and releases the images they show. */
    public static void recycleImagesFromView(ViewGroup group, String tag) {
        // Counting down keeps the remaining indices valid as children are removed.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (tag.equals(child.getTag())) {
                Drawable background = child.getBackground();
                // The background is detached and the view removed before the bitmap is recycled,
                // so nothing draws a recycled bitmap.
                child.setBackgroundDrawable(null);
                group.removeViewAt(i);
                if (background instanceof BitmapDrawable)
                    ((BitmapDrawable) background).getBitmap().recycle();
            }
        }
    }
}
