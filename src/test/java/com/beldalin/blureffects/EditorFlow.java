package com.beldalin.blureffects;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.devsmart.android.ui.HorizontalListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Drives the editor as a user would: the picker, the crop screen, taps, drags and background tasks. */
final class EditorFlow {
    /**
     * Any content URI would do; the resolver shadow serves the stream registered for it.
     */
    static final Uri GALLERY_URI = Uri.parse("content://media/external/images/media/7");

    static EffectsActivity start() {
        EffectsActivity activity = Robolectric.buildActivity(EffectsActivity.class).setup().get();
        // Idles the main looper so the work posted during setup has run.
        shadowMainLooper().idle();
        return activity;
    }

    /** A w x h JPEG, its left half red and its right half blue. */
    static byte[] photo(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Fills blue, then paints red clipped to the left half, so the first w/2 columns are red.
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, w / 2, h);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the two halves' colours close after JPEG encoding.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** Picks a w x h photo from the gallery and returns the crop screen that opens on it. */
    static CropImageActivity pickFromGallery(EffectsActivity activity, int w, int h) {
        // Taps the second item of the latest dialog, which is expected to start the picker.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // Registered before the result arrives, so the activity's read of the URI finds the bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(GALLERY_URI, new ByteArrayInputStream(photo(w, h)));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(GALLERY_URI));
        return openCrop(activity);
    }

    /** Starts the crop screen that the activity asked for, laid out. */
    static CropImageActivity openCrop(EffectsActivity activity) {
        // Peeked rather than taken: finishCrop later takes this intent with getNextStartedActivity
        // to hand back the result.
        Intent crop = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropActivity = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowMainLooper().idle();
        return cropActivity;
    }

    /** Taps Save or Cancel on the crop screen and hands its result back to the editor. */
    static void finishCrop(EffectsActivity activity, CropImageActivity crop, int button) {
        // The click runs the button's listener, which sets the result and finishes.
        crop.findViewById(button).performClick();
        ShadowActivity shadowCrop = shadowOf(crop);
        // The result is delivered against the request that started the crop screen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
                shadowCrop.getResultCode(), shadowCrop.getResultIntent());
        shadowMainLooper().idle();
    }

    /** A started editor holding a w x h photo from the gallery, uncropped. */
    static EffectsActivity withPhoto(int w, int h) {
        EffectsActivity activity = start();
        // Saving the untouched frame writes the whole photo back, re-encoded.
        finishCrop(activity, pickFromGallery(activity, w, h), R.id.btnCropSave);
        return activity;
    }

    /** Runs the action, lets the AsyncTasks it starts finish on a real background thread, then idles. */
    static void andTasks(Runnable action) throws InterruptedException {
        // Tasks run on a real thread, so awaitTermination can wait for them. After shutdown, any
        // new task is rejected.
        ExecutorService background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
        action.run();
        background.shutdown();
        background.awaitTermination(10, TimeUnit.SECONDS);
        // onPostExecute is posted to the main looper, so this idle delivers the results.
        shadowMainLooper().idle();
    }

    /** A finger put down at (x, y) of the view, moved by (dx, dy) in steps, and lifted. */
    static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowMainLooper().idle();
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowMainLooper().idle();
    }

    /** The list of thumbnails, laid out. */
    static HorizontalListView list(EffectsActivity activity) {
        shadowMainLooper().idle();
        return (HorizontalListView) activity.findViewById(R.id.rootlayout);
    }

    /** Drags the list until the row is on screen, then taps it. */
    static void tapRow(HorizontalListView list, int position) {
        // The position is a child index, so the row must already be among the list's children. Its
        // bounds are read again after each drag.
        View row = list.getChildAt(position);
        while (row.getRight() > list.getWidth())
            drag(list, list.getWidth() - 10, 10, -120, 0);
        // Taps the row's horizontal centre, at half its height.
        tap(list, (row.getLeft() + row.getRight()) / 2f, row.getHeight() / 2f);
    }

    /** The children of llimage. */
    static ViewGroup overlays(EffectsActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.llimage);
    }
}
