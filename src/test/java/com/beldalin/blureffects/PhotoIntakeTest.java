/*
 * Robolectric tests for how a photo enters the editor. start() shows a picker dialog: item 0
 * launches the camera and item 1 the gallery, and the result opens CropImageActivity. finishCrop
 * then hands the crop screen's result back to the editor. The cropped photo is written to
 * Utils.mOriginalPhotoPath and shown in the GPUImageView fitted to the editing area, over a
 * blurred copy set as the rlsave background. Loading a new photo clears the overlays and resets
 * the hue.
 */
package com.beldalin.blureffects;

import static com.beldalin.blureffects.EditorFlow.drag;
import static com.beldalin.blureffects.EditorFlow.finishCrop;
import static com.beldalin.blureffects.EditorFlow.openCrop;
import static com.beldalin.blureffects.EditorFlow.overlays;
import static com.beldalin.blureffects.EditorFlow.pickFromGallery;
import static com.beldalin.blureffects.EditorFlow.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/** Gallery and camera photos, through the crop screen onto the blurred frame. */
@RunWith(RobolectricTestRunner.class)
public class PhotoIntakeTest {
    private static Bitmap shown(EffectsActivity activity) {
        // The photo on screen is the GPUImageView's current bitmap.
        return ((GPUImageView) activity.findViewById(R.id.gpuimage)).getCurrent();
    }

    @Test
    public void galleryPhotoIsCroppedOntoBlurredFrameAndResetsTheEdits() {
        EffectsActivity activity = start();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picker item 1 asks for any image type through GET_CONTENT. The started intent is then
        // consumed, so later lookups see only newer ones.
        shadowOf(picker).clickOnItem(1);
        Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(activity).getNextStartedActivity();

        // A first photo, with a sticker and a turned hue, is replaced by the second.
        EditorFlow.finishCrop(activity, pickFromGallery(activity, 200, 100), R.id.btnCropSave);
        activity.ApplySticker("sticker1/cute01.png");
        SeekBar hue = (SeekBar) activity.findViewById(R.id.sbhue);
        hue.setProgress(300);

        // The 300x150 photo is written to mOriginalPhotoPath, and that path reaches the crop
        // screen as its image-path extra.
        CropImageActivity crop = pickFromGallery(activity, 300, 150);
        assertEquals(Utils.mOriginalPhotoPath, crop.getIntent().getStringExtra("image-path"));
        assertEquals(300, BitmapFactory.decodeFile(Utils.mOriginalPhotoPath).getWidth());
        finishCrop(activity, crop, R.id.btnCropSave);

        // After the save, the picker is gone, the sticker is removed and the hue is back at its
        // 180 midpoint.
        assertFalse(picker.isShowing());
        assertEquals(0, overlays(activity).getChildCount());
        assertEquals(180, hue.getProgress());
        // Fitted to the editing area's width, with a white edge over the red.
        Bitmap photo = shown(activity);
        // A 2:1 photo fitted to the width measures Utils.width by Utils.width/2.
        assertEquals(Utils.width, photo.getWidth());
        assertEquals(Utils.width / 2, photo.getHeight());
        int edge = photo.getPixel(0, photo.getHeight() / 2);
        // Column 0 of the middle row must show strong green, and column 10 strong red with little
        // green.
        int inside = photo.getPixel(10, photo.getHeight() / 2);
        assertTrue(Color.green(edge) > 100);
        assertTrue(Color.red(inside) > 200 && Color.green(inside) < 40);
        // The frame is the photo blurred: where red meets blue, both show.
        Bitmap frame = ((BitmapDrawable) activity.findViewById(R.id.rlsave).getBackground()).getBitmap();
        // The blurred frame has the same width as the shown photo.
        assertEquals(photo.getWidth(), frame.getWidth());
        int seam = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
        assertTrue(Color.red(seam) > 60 && Color.blue(seam) > 60);
    }

    @Test
    public void cameraPhotoWrittenThroughTheProviderIsCropped() throws Exception {
        EffectsActivity activity = start();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Here the camera is handed the provider's CONTENT_URI rather than a file Uri.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(InternalStorageContentProvider.CONTENT_URI, output);

        // The camera app writes the photo through the Uri it was handed.
        OutputStream out = activity.getContentResolver().openOutputStream(output);
        // A 160x320 portrait photo is fitted to the height, so it shows Utils.height/2 wide.
        out.write(EditorFlow.photo(160, 320));
        out.close();
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        finishCrop(activity, openCrop(activity), R.id.btnCropSave);

        assertEquals(Utils.height, shown(activity).getHeight());
        assertEquals(Utils.height / 2, shown(activity).getWidth());
    }

    @Test
    public void cameraGetsAFileUriWhenStorageIsMounted() {
        // With external storage mounted, the camera instead gets a file Uri for mOriginalPhotoPath
        // under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EffectsActivity activity = start();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Uri output = shadowOf(activity).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(Uri.fromFile(new File(Utils.mOriginalPhotoPath)), output);
        assertTrue(Utils.mOriginalPhotoPath.startsWith(Environment.getExternalStorageDirectory().getPath()));
    }

    @Test
    public void cropFrameDraggedSmallerGivesThatRegion() {
        EffectsActivity activity = start();
        CropImageActivity crop = pickFromGallery(activity, 200, 100);
        View frame = crop.findViewById(R.id.cropview);
        // The crop view fits the 200x100 photo with the smaller axis scale and centres it, so
        // right and bottom mark the image's lower-right corner. For example, a 400x400 view gives
        // scale 2, right 400 and bottom 300.
        float scale = Math.min(frame.getWidth() / 200f, frame.getHeight() / 100f);
        float right = (frame.getWidth() + 200 * scale) / 2, bottom = (frame.getHeight() + 100 * scale) / 2;
        // The bottom right corner, dragged 50 by 20 photo pixels inwards.
        drag(frame, right - 1, bottom - 1, -50 * scale, -20 * scale);
        finishCrop(activity, crop, R.id.btnCropSave);

        Bitmap saved = BitmapFactory.decodeFile(Utils.mOriginalPhotoPath);
        // 200-50 and 100-20 give the saved 150x80 region.
        assertEquals(150, saved.getWidth());
        assertEquals(80, saved.getHeight());
    }

    @Test
    public void cancelledCropOrCameraLeavesThePhoto() {
        EffectsActivity activity = EditorFlow.withPhoto(200, 100);
        Bitmap before = shown(activity);

        CropImageActivity crop = pickFromGallery(activity, 100, 100);
        // Cancel sets RESULT_CANCELED and finishes the crop screen. Passing that result back keeps
        // the very same bitmap on screen.
        crop.findViewById(R.id.btnCropCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        finishCrop(activity, crop, R.id.btnCropCancel);
        assertSame(before, shown(activity));

        activity.findViewById(R.id.btnCapture).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled camera result starts nothing further, so no crop screen opens.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSame(before, shown(activity));
    }
}
