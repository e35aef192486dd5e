/*
 * Robolectric tests that drive EffectsActivity through the EditorFlow helpers. A photo is loaded
 * with withPhoto, an effect button fills the shared horizontal list, and tapping a row sets the
 * GPUImageView's filter, which the tests read back. The overlay test ties the hue slider, its
 * label and the Reset control to the bitmap held by the overlay blend filter. The last two tests
 * call BitmapProcessing directly on tiny hand-built bitmaps, so hue turns and blur can be checked
 * pixel by pixel.
 */
package com.beldalin.blureffects;

import static com.beldalin.blureffects.EditorFlow.andTasks;
import static com.beldalin.blureffects.EditorFlow.list;
import static com.beldalin.blureffects.EditorFlow.tapRow;
import static com.beldalin.blureffects.EditorFlow.withPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldalin.blureffects.bitmap.BitmapProcessing;
import com.beldalin.blureffects.filter.IFAmaroFilter;
import com.beldalin.blureffects.filter.IFSketchFilter;
import com.beldalin.blureffects.filter.NoneFilter;
import com.devsmart.android.ui.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/** The Normal and Special effect lists, the overlay with its hue, and the pixel rules under them. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    /**
     * Runs the row tap through EditorFlow.andTasks before reading the filter back from the
     * gpuimage view. The returned filter is therefore whichever one the activity set for that row,
     * not one left over from an earlier tap.
     */
    private static GPUImageFilter filterAfterTapping(EffectsActivity activity, final int row) throws Exception {
        final HorizontalListView list = list(activity);
        andTasks(new Runnable() {
            public void run() {
                tapRow(list, row);
            }
        });
        return ((GPUImageView) activity.findViewById(R.id.gpuimage)).getFilter();
    }

    /**
     * Requires exactly one list row per string in the given array resource, in the same order.
     * Each row must show its label, keep the rlicontext container visible and have a thumbnail
     * drawable set.
     */
    private static void assertLabelledThumbnails(EffectsActivity activity, int names) {
        HorizontalListView list = list(activity);
        String[] labels = activity.getResources().getStringArray(names);
        assertEquals(labels.length, list.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.text)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.rlicontext).getVisibility());
            assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
        }
    }

    @Test
    public void normalEffectsSetTheFilterOfTheTappedRow() throws Exception {
        // Every test here starts from a loaded 200x100 photo, so the effect buttons have an image
        // to work on.
        EffectsActivity activity = withPhoto(200, 100);
        // btnLoadEffect1 makes the rlcontrol panel visible and titles it Normal Effects before its
        // rows are checked.
        activity.findViewById(R.id.btnLoadEffect1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlcontrol).getVisibility());
        assertEquals("Normal Effects", ((TextView) activity.findViewById(R.id.tvthongbao)).getText().toString());
        assertLabelledThumbnails(activity, R.array.effect_array);

        // Rows are tapped out of order and then row 0 again, so each assertion depends only on the
        // latest tap. Row 0 puts the NoneFilter back.
        assertTrue(filterAfterTapping(activity, 2) instanceof IFAmaroFilter);
        assertTrue(filterAfterTapping(activity, 18) instanceof GPUImageVignetteFilter);
        GPUImageFilter lookup = filterAfterTapping(activity, 19);
        // Row 19 yields a lookup filter whose table bitmap is 512 pixels wide.
        assertEquals(512, ((GPUImageLookupFilter) lookup).getBitmap().getWidth());
        assertTrue(filterAfterTapping(activity, 0) instanceof NoneFilter);
    }

    @Test
    public void specialEffectsSetTheFilterOfTheTappedRow() throws Exception {
        EffectsActivity activity = withPhoto(200, 100);
        // btnLoadEffect2 refills the same list from effect_complex, so a given row index means a
        // different filter than it does in the Normal list.
        activity.findViewById(R.id.btnLoadEffect2).performClick();
        assertLabelledThumbnails(activity, R.array.effect_complex);

        assertTrue(filterAfterTapping(activity, 1) instanceof IFSketchFilter);
        assertTrue(filterAfterTapping(activity, 2) instanceof GPUImageKuwaharaFilter);
        assertTrue(filterAfterTapping(activity, 7) instanceof GPUImageSharpenFilter);
    }

    @Test
    public void overlayHueFollowsTheSliderAndReset() {
        EffectsActivity activity = withPhoto(200, 100);
        GPUImageView view = (GPUImageView) activity.findViewById(R.id.gpuimage);
        SeekBar slider = (SeekBar) activity.findViewById(R.id.sbhue);
        TextView label = (TextView) activity.findViewById(R.id.tvhue);

        // Applying a sticker2 asset sets an overlay blend filter, and its bitmap is kept as the
        // unturned reference. The slider starts at 180 while the label reads Hue 0, so the label
        // shows progress minus 180.
        activity.ApplyFilter("sticker2/lovely01.png");
        Bitmap overlay = ((GPUImageOverlayBlendFilter) view.getFilter()).getBitmap();
        assertEquals(180, slider.getProgress());
        assertEquals("Hue 0", label.getText().toString());

        // As a drag on the slider moves it.
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, slider, "setProgressInternal",
                ClassParameter.from(int.class, 270), ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false));
        // 270 minus the 180 midpoint gives Hue 90. The filter's bitmap must then equal the
        // reference overlay passed through hue2 with 90 degrees.
        assertEquals("Hue 90", label.getText().toString());
        Bitmap turned = ((GPUImageOverlayBlendFilter) view.getFilter()).getBitmap();
        assertTrue(turned.sameAs(BitmapProcessing.hue2(overlay, 90)));

        // Reset returns the label to Hue 0, the slider to 180, and the filter to a bitmap with the
        // same pixels as the first overlay.
        activity.findViewById(R.id.tvReset).performClick();
        assertEquals("Hue 0", label.getText().toString());
        assertEquals(180, slider.getProgress());
        assertTrue(((GPUImageOverlayBlendFilter) view.getFilter()).getBitmap().sameAs(overlay));
    }

    @Test
    public void hueTurnsEachPixelAndKeepsAlpha() {
        // A 2x1 ARGB_8888 bitmap: an opaque red pixel and a blue pixel with alpha 128.
        Bitmap red = Bitmap.createBitmap(new int[]{Color.argb(255, 255, 0, 0), Color.argb(128, 0, 0, 255)}, 2, 1, Bitmap.Config.ARGB_8888);
        Bitmap turned = BitmapProcessing.hue2(red, 120);
        // Turning red by 120 degrees must give exact opaque green.
        assertEquals(Color.GREEN, turned.getPixel(0, 0));
        // Blue turned 120 degrees is red; the half alpha stays.
        int second = turned.getPixel(1, 0);
        assertEquals(128, Color.alpha(second));
        // This pixel is checked with margins of 5 rather than exact channel values.
        assertTrue(Color.red(second) > 250 && Color.green(second) < 5 && Color.blue(second) < 5);
        // A negative angle turns the other way, so red at -120 degrees becomes blue.
        assertEquals(Color.BLUE, BitmapProcessing.hue2(red, -120).getPixel(0, 0));
    }

    @Test
    public void blurKeepsTheSizeAndSoftensAnEdge() {
        // A 40x10 image with columns 0 to 19 black and 20 to 39 white, so the only edge is a
        // vertical seam at column 20.
        int[] pixels = new int[40 * 10];
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = i % 40 < 20 ? Color.BLACK : Color.WHITE;
        Bitmap sharp = Bitmap.createBitmap(pixels, 40, 10, Bitmap.Config.ARGB_8888);
        Bitmap blurred = BitmapProcessing.BlurImage(sharp, 5);
        assertEquals(40, blurred.getWidth());
        assertEquals(10, blurred.getHeight());
        // With radius 5, the seam's red channel must land between 60 and 200, a mix of both sides.
        // Columns 0 and 39 are about 20 columns from the seam and stay pure black and white.
        int seam = Color.red(blurred.getPixel(20, 5));
        assertTrue(seam > 60 && seam < 200);
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));
        assertEquals(Color.WHITE, blurred.getPixel(39, 9));
    }
}
