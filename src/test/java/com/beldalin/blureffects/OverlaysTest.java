/*
 * Robolectric tests for the overlay layer of EffectsActivity. Sticker, letter and sample buttons
 * fill the shared list from an asset folder, and a row tap adds a PhotoView to the overlays group,
 * tagged with that folder. Touch helpers select and drag these views, and the control buttons then
 * rotate, zoom, move or delete only the selected one. Typed text lives in one view tagged "text",
 * which is redrawn on a colour or font change, reused on a later OK and removed when the text is
 * blank. Back presses undo overlays newest first and then clear the filter.
 */
package com.beldalin.blureffects;

import static com.beldalin.blureffects.EditorFlow.drag;
import static com.beldalin.blureffects.EditorFlow.list;
import static com.beldalin.blureffects.EditorFlow.overlays;
import static com.beldalin.blureffects.EditorFlow.tap;
import static com.beldalin.blureffects.EditorFlow.tapRow;
import static com.beldalin.blureffects.EditorFlow.withPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.blureffects.filter.NoneFilter;
import com.beldalin.blureffects.touch.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/** Stickers, letters, sample text and typed text: added, selected, moved, turned, zoomed, deleted, undone. */
@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {
    /**
     * Opens a panel with the given button and taps its row 0. It returns the overlay group's last
     * child, which is the view that tap just added.
     */
    private static PhotoView addFirst(EffectsActivity activity, int button) {
        activity.findViewById(button).performClick();
        tapRow(list(activity), 0);
        ViewGroup overlays = overlays(activity);
        return (PhotoView) overlays.getChildAt(overlays.getChildCount() - 1);
    }

    /**
     * Overlay art is read from the view's background, which must be a BitmapDrawable.
     */
    private static Bitmap image(View overlay) {
        return ((BitmapDrawable) overlay.getBackground()).getBitmap();
    }

    /**
     * Finds typed text by its "text" tag; a null result means no text overlay exists.
     */
    private static PhotoView text(EffectsActivity activity) {
        return (PhotoView) overlays(activity).findViewWithTag("text");
    }

    @Test
    public void eachStickerButtonListsItsFolderAndAddsAHalfWidthOverlay() throws Exception {
        EffectsActivity activity = withPhoto(200, 100);
        // The two arrays are parallel: the i-th button lists the i-th asset folder.
        int[] buttons = {R.id.btnLoadFullSticker, R.id.btnLoadHalfSticker, R.id.btnLoadSample, R.id.btnLoadTextAlpha};
        String[] folders = {"sticker1", "sticker2", "sticker3", "alpha"};
        for (int i = 0; i < buttons.length; i++) {
            PhotoView sticker = addFirst(activity, buttons[i]);
            // The row count equals the folder's asset count. These rows hide the rlicontext
            // container, unlike the effect lists.
            assertEquals(activity.getAssets().list(folders[i]).length, list(activity).getChildCount());
            assertEquals(View.GONE, list(activity).getChildAt(0).findViewById(R.id.rlicontext).getVisibility());
            // Overlays accumulate, so there are i+1 of them after the i-th button.
            assertEquals(i + 1, overlays(activity).getChildCount());
            assertEquals(folders[i], sticker.getTag());
            assertEquals(Utils.width / 2, sticker.getLayoutParams().width);
            Bitmap art = image(sticker);
            // The height keeps the art's aspect ratio using integer math, multiplying before
            // dividing. For example, if Utils.width were 600, a 120x80 image gives 300*80/120 =
            // 200.
            assertEquals(Utils.width / 2 * art.getHeight() / art.getWidth(), sticker.getLayoutParams().height);
        }
        // The first cute sticker is 120x80.
        assertEquals(Utils.width / 3, overlays(activity).getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void touchSelectsDragMovesAndControlsActOnTheSelectedOnly() throws Exception {
        EffectsActivity activity = withPhoto(200, 100);
        PhotoView first = addFirst(activity, R.id.btnLoadFullSticker);
        PhotoView second = addFirst(activity, R.id.btnLoadHalfSticker);
        View controls = activity.findViewById(R.id.rlstickercontrol);

        // No selection yet: the controls change nothing.
        activity.ZoomInSticker();
        // Zoom with nothing selected leaves the scale at 1.
        assertEquals(1f, first.getScaleX(), 0f);

        // Second is tapped, then first is dragged, which leaves first selected. Only the selected
        // view holds a child, so first has one and second has none.
        tap(second, 5, 5);
        drag(first, 5, 5, 30, 20);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlcontrol).getVisibility());
        assertEquals(1, first.getChildCount());
        assertEquals(0, second.getChildCount());
        // A drag of (30, 20) lands first at x 80, y 170, so it was added at (50, 150). The
        // undragged second stays at x 50.
        assertEquals(80f, first.getX(), 0.5f);
        assertEquals(170f, first.getY(), 0.5f);

        // The net effect is one right turn, one zoom-in and one step up; left and right cancel.
        // The asserted results make each step 10 degrees of rotation, 0.1 of scale and 10 pixels
        // of movement.
        int[] buttons = {R.id.btnrotateright, R.id.btnrotateright, R.id.btnrotateleft, R.id.btnzoomin,
                R.id.btnzoomin, R.id.btnzoomout, R.id.btnleft, R.id.btnup, R.id.btnup, R.id.btnright, R.id.btndown};
        for (int button : buttons)
            activity.findViewById(button).performClick();
        assertEquals(10f, first.getRotation(), 0.01f);
        assertEquals(1.1f, first.getScaleX(), 0.01f);
        assertEquals(1.1f, first.getScaleY(), 0.01f);
        assertEquals(80f, first.getX(), 0.5f);
        assertEquals(160f, first.getY(), 0.5f);
        // Second's rotation and position are untouched, since the controls act only on the
        // selection.
        assertEquals(0f, second.getRotation(), 0f);
        assertEquals(50f, second.getX(), 0f);

        // Delete removes the selected view, leaves second at index 0 and hides the controls.
        activity.findViewById(R.id.btndeleteSticker).performClick();
        assertEquals(1, overlays(activity).getChildCount());
        assertSame(second, overlays(activity).getChildAt(0));
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void typedTextIsDrawnRecolouredRefontedReusedAndRemoved() throws Exception {
        EffectsActivity activity = withPhoto(200, 100);
        EditText field = (EditText) activity.findViewById(R.id.edttext);
        // btnLoadTextFont shows the rltext panel, and imgok commits the field's contents as an
        // overlay.
        activity.findViewById(R.id.btnLoadTextFont).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rltext).getVisibility());
        field.setText("Hello");
        activity.findViewById(R.id.imgok).performClick();

        PhotoView text = text(activity);
        // The default style is white Roboto-Light. The overlay's bitmap must match a freshly drawn
        // Utils bitmap pixel for pixel.
        Typeface light = Typeface.createFromAsset(activity.getAssets(), "font/Roboto-Light.ttf");
        assertTrue(image(text).sameAs(Utils.convertStringtoBitmap("Hello", Color.WHITE, light)));
        assertEquals(1, text.getChildCount());

        // Colour swatches carry their hex value as a tag. Tapping the swatch at index 2 redraws
        // the text in #f44336 and keeps the font.
        LinearLayout colours = (LinearLayout) activity.findViewById(R.id.llcolor);
        assertEquals("#ffffff", colours.getChildAt(0).getTag());
        colours.getChildAt(2).performClick();
        int red = Color.parseColor("#f44336");
        assertTrue(image(text(activity)).sameAs(Utils.convertStringtoBitmap("Hello", red, light)));

        // There is one font sample per asset in font/, found by its asset path tag. Tapping a
        // sample redraws the text in that typeface and keeps the red colour.
        LinearLayout fonts = (LinearLayout) activity.findViewById(R.id.llfont);
        assertEquals(activity.getAssets().list("font").length, fonts.getChildCount());
        TextView serifSample = (TextView) fonts.findViewWithTag("font/DejaVuSerif.ttf");
        serifSample.performClick();
        Typeface serif = Typeface.createFromAsset(activity.getAssets(), "font/DejaVuSerif.ttf");
        assertTrue(image(text(activity)).sameAs(Utils.convertStringtoBitmap("Hello", red, serif)));

        // Reopening the panel restores the committed text. A second OK updates the same view
        // instead of adding another.
        activity.findViewById(R.id.btnLoadTextFont).performClick();
        assertEquals("Hello", field.getText().toString());
        field.setText("Bye");
        activity.findViewById(R.id.imgok).performClick();
        assertSame(text, text(activity));
        assertEquals(1, overlays(activity).getChildCount());

        activity.findViewById(R.id.btnLoadTextFont).performClick();
        // Text of only spaces removes the text overlay entirely.
        field.setText("  ");
        activity.findViewById(R.id.imgok).performClick();
        assertNull(text(activity));
        assertEquals(0, overlays(activity).getChildCount());
    }

    @Test
    public void backUndoesTheLastOverlayThenClearsTheFilter() {
        EffectsActivity activity = withPhoto(200, 100);
        PhotoView first = addFirst(activity, R.id.btnLoadFullSticker);
        addFirst(activity, R.id.btnLoadTextAlpha);

        // Each Back removes the newest overlay first. The removed sticker's background is cleared
        // to null.
        activity.onBackPressed();
        assertEquals(1, overlays(activity).getChildCount());
        assertSame(first, overlays(activity).getChildAt(0));
        activity.onBackPressed();
        assertEquals(0, overlays(activity).getChildCount());
        assertNull(first.getBackground());
        // With no overlays left, the activity is still open.
        assertFalse(activity.isFinishing());

        // A third Back resets the filter to NoneFilter and shows the "finish all!" toast.
        activity.onBackPressed();
        assertTrue(((GPUImageView) activity.findViewById(R.id.gpuimage)).getFilter() instanceof NoneFilter);
        assertEquals("finish all!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void utilsFitTextStyleTreesAndRemoveTaggedImages() {
        EffectsActivity activity = withPhoto(200, 100);
        // Both text bitmaps share one height, while the width grows with the string. The top-right
        // pixel of the wide one is transparent.
        Bitmap word = Utils.convertStringtoBitmap("Wide words", Color.BLUE, Typeface.DEFAULT);
        Bitmap letter = Utils.convertStringtoBitmap("W", Color.BLUE, Typeface.DEFAULT);
        assertEquals(word.getHeight(), letter.getHeight());
        assertTrue(word.getWidth() > 4 * letter.getWidth());
        assertEquals(Color.TRANSPARENT, word.getPixel(word.getWidth() - 1, 0));

        ViewGroup panel = (ViewGroup) activity.findViewById(R.id.rlcontrol);
        // overrideFonts walks the rlcontrol tree and sets the typeface on TextViews inside it,
        // here including the hue label.
        Utils.overrideFonts(activity, panel, Typeface.MONOSPACE);
        assertSame(Typeface.MONOSPACE, ((TextView) activity.findViewById(R.id.tvhue)).getTypeface());

        ViewGroup group = overlays(activity);
        PhotoView kept = new PhotoView(activity), dropped = new PhotoView(activity);
        kept.setImage(letter);
        dropped.setImage(word);
        kept.setTag("sticker1");
        dropped.setTag("text");
        group.addView(kept);
        group.addView(dropped);
        // recycleImagesFromView removes only the children carrying the given tag and recycles
        // their bitmaps. The untagged view's bitmap stays usable.
        Utils.recycleImagesFromView(group, "text");
        assertEquals(1, group.getChildCount());
        assertSame(kept, group.getChildAt(0));
        assertTrue(word.isRecycled());
        assertFalse(letter.isRecycled());
    }
}
