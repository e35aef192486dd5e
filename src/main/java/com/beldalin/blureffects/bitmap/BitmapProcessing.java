package com.beldalin.blureffects.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapProcessing {
    /** A copy of the same size, each pixel the mean of the square of the given radius around it. */
    public static Bitmap BlurImage(Bitmap input, int radius) {
        int w = input.getWidth();
        int h = input.getHeight();
        int[] pixels = new int[w * h];
        input.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows first, then columns. The two passes give the square box; radius 2 averages a 5x5
        // square.
        pixels = boxBlur(boxBlur(pixels, w, h, radius, 1, w), w, h, radius, w, 1);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * One pass of a box blur along rows (step 1, next line w) or columns (step w, next line 1), with
     * the edge pixels repeated past the border.
     */
    private static int[] boxBlur(int[] in, int w, int h, int radius, int step, int line) {
        int length = step == 1 ? w : h;
        int lines = step == 1 ? h : w;
        int[] out = new int[in.length];
        // The window width. A radius of 0 leaves pixels unchanged.
        int count = 2 * radius + 1;
        for (int l = 0; l < lines; l++) {
            int start = l * line;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the window for pixel 0, repeating the first pixel for the positions before it.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + Math.min(Math.max(i, 0), length - 1) * step];
                // The unsigned shift keeps an alpha of 255 from turning negative.
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
                // Slides the window: add the pixel entering at i+radius+1 and drop the one leaving
                // at i-radius, both clamped to the line.
                int p = in[start + Math.min(i + radius + 1, length - 1) * step];
                int q = in[start + Math.max(i - radius, 0) * step];
                a += (p >>> 24) - (q >>> 24);
                r += ((p >> 16) & 0xff) - ((q >> 16) & 0xff);
                g += ((p >> 8) & 0xff) - ((q >> 8) & 0xff);
                b += (p & 0xff) - (q & 0xff);
            }
        }
        return out;
    }

    /** A copy with each pixel's hue turned by the given degrees, its alpha kept. */
    public static Bitmap hue2(Bitmap input, int degrees) {
        int w = input.getWidth();
        int h = input.getHeight();
        int[] pixels = new int[w * h];
        input.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] hsv = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            Color.colorToHSV(pixels[i], hsv);
            // The double modulo keeps the hue within 0 to 360 for negative turns: 30 - 90 gives
            // -60, which becomes 300.
            hsv[0] = ((hsv[0] + degrees) % 360 + 360) % 360;
            pixels[i] = Color.HSVToColor(Color.alpha(pixels[i]), hsv);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
