/*
 * Each load makes two decoding passes. A bounds-only pass fills outWidth and outHeight, sampleSize
 * picks a power-of-two subsampling from them, and the second pass decodes the pixels. fit then
 * scales the result to fit inside size[0] x size[1], enlarging images smaller than that too.
 */
package com.beldalin.blureffects.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Decodes photos and assets subsampled, then scaled to fit a size with their aspect ratio kept. */
public class BitmapLoader {
    public static Bitmap load(Context context, int[] size, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = sampleSize(options, size);
        options.inJustDecodeBounds = false;
        return fit(BitmapFactory.decodeFile(filePath, options), size);
    }

    public static Bitmap loadFromAsset(Context context, int[] size, String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream input = context.getAssets().open(assetPath);
            BitmapFactory.decodeStream(input, null, options);
            input.close();
            options.inSampleSize = sampleSize(options, size);
            options.inJustDecodeBounds = false;
            // The bounds pass already read from the first stream, so the asset is opened again for
            // the pixel decode.
            input = context.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();
            return fit(bitmap, size);
        } catch (IOException e) {
            return null;
        }
    }

    /** The largest power of two that keeps the decoded image at least as large as the size. */
    private static int sampleSize(BitmapFactory.Options options, int[] size) {
        int sample = 1;
        // For a 4000x3000 photo and size 360x360: 2 gives 2000x1500, 4 gives 1000x750, 8 gives
        // 500x375, and 16 would give 250 wide, below 360, so 8 is returned.
        while (options.outWidth / (sample * 2) >= size[0] && options.outHeight / (sample * 2) >= size[1])
            sample *= 2;
        return sample;
    }

    private static Bitmap fit(Bitmap bitmap, int[] size) {
        // A failed decode arrives here as null and is passed on as null.
        if (bitmap == null)
            return null;
        // A 500x375 decode fitted into 360x360 gets scale min(0.72, 0.96) = 0.72, so 360x270; the
        // max with 1 stops a very thin image rounding to zero.
        float scale = Math.min((float) size[0] / bitmap.getWidth(), (float) size[1] / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
