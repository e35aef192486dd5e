/*
 * Lets the user mark a rectangular part of a photo and overwrite the photo file with it. onCreate
 * decodes the file at the intent's path into CropView, which keeps the frame in photo pixels. Save
 * asks the view for the framed pixels, writes them as a JPEG to the same path and returns that
 * path; Cancel returns no data. CropView maps each touch from view to photo coordinates with the
 * same fit scale and centring offset that onDraw uses.
 */
package com.beldalin.blureffects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;

/**
 * Shows the photo at the extra "image-path" under a crop frame. Save writes the framed region back
 * to that path as a JPEG and returns it as "image-path"; Cancel returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
    private String path;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        path = getIntent().getStringExtra("image-path");
        cropView = (CropView) findViewById(R.id.cropview);
        cropView.setImage(BitmapFactory.decodeFile(path));

        findViewById(R.id.btnCropCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        findViewById(R.id.btnCropSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing to path replaces the original file. setResult runs inside the try, so a
                // failure while writing or closing lands in the catch, whose RESULT_CANCELED
                // replaces any OK already set.
                try (FileOutputStream out = new FileOutputStream(path)) {
                    cropView.getCropped().compress(Bitmap.CompressFormat.JPEG, 95, out);
                    setResult(RESULT_OK, new Intent().putExtra("image-path", path));
                } catch (Exception e) {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }

    /**
     * The photo fitted to the view, with the frame over it. A touch near an edge of the frame drags
     * that edge (near a corner, both edges); elsewhere it moves the whole frame. The frame, kept in
     * the photo's pixels, starts on the whole photo and stays inside it.
     */
    public static class CropView extends View {
        /**
         * In screen pixels; onTouchEvent divides it by the fit scale, so the grab band keeps the
         * same size on screen whatever the photo's size.
         */
        private static final float TOUCH_SLOP = 24;

        private Bitmap bitmap;
        private final RectF crop = new RectF();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * The edges the current gesture drags, chosen on ACTION_DOWN and kept for the MOVE events
         * after it; all false means the whole frame moves.
         */
        private boolean left, top, right, bottom;
        private float lastX, lastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
        }

        void setImage(Bitmap image) {
            bitmap = image;
            crop.set(0, 0, image.getWidth(), image.getHeight());
            invalidate();
        }

        /**
         * Rounds the frame to whole pixels and copies that region; the clamps in onTouchEvent keep
         * it inside the bitmap.
         */
        Bitmap getCropped() {
            Rect r = new Rect();
            crop.round(r);
            return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        }

        private float scale() {
            // Fit-inside scale: a 2160x1440 photo in a 1080x1920 view gets min(0.5, 1.33) = 0.5.
            return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = scale();
            canvas.translate((getWidth() - bitmap.getWidth() * s) / 2, (getHeight() - bitmap.getHeight() * s) / 2);
            canvas.scale(s, s);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Divided by s because the canvas is scaled, so the line is 3 screen pixels wide.
            paint.setStrokeWidth(3 / s);
            canvas.drawRect(crop, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float s = scale();
            // Undoes onDraw's centring and scaling: with s = 0.5 and a vertical offset of (1920 -
            // 720) / 2 = 600, a touch at (100, 700) maps to photo point (200, 200).
            float x = (event.getX() - (getWidth() - bitmap.getWidth() * s) / 2) / s;
            float y = (event.getY() - (getHeight() - bitmap.getHeight() * s) / 2) / s;
            float slop = TOUCH_SLOP / s;
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                left = Math.abs(x - crop.left) < slop;
                // Left is tested before right and top before bottom, so on a frame narrower than
                // twice the slop a touch near both picks left or top.
                right = !left && Math.abs(x - crop.right) < slop;
                top = Math.abs(y - crop.top) < slop;
                bottom = !top && Math.abs(y - crop.bottom) < slop;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Deltas are measured from the previous event, which ACTION_DOWN also records; min
                // keeps the frame at least two slop widths across.
                float dx = x - lastX, dy = y - lastY, min = 2 * slop;
                if (!(left || top || right || bottom)) {
                    // Clamped to the room left on each side, so the frame slides up to the photo's
                    // border and stops there.
                    crop.offset(clamp(dx, -crop.left, bitmap.getWidth() - crop.right),
                            clamp(dy, -crop.top, bitmap.getHeight() - crop.bottom));
                }
                if (left)
                    crop.left = clamp(crop.left + dx, 0, crop.right - min);
                if (right)
                    crop.right = clamp(crop.right + dx, crop.left + min, bitmap.getWidth());
                if (top)
                    crop.top = clamp(crop.top + dy, 0, crop.bottom - min);
                if (bottom)
                    crop.bottom = clamp(crop.bottom + dy, crop.top + min, bitmap.getHeight());
                invalidate();
            }
            lastX = x;
            lastY = y;
            return true;
        }

        private static float clamp(float value, float low, float high) {
            return Math.max(low, Math.min(value, high));
        }
    }
}
