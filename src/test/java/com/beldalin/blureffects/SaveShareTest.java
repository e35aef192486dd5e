/*
 * Robolectric tests for output and the editor's surrounding controls. Save renders the whole
 * editing area, overlays included, to a JPEG in Utils.targetPath and then opens AlbumActivity,
 * whose grid lists files newest first. Share writes the same full-area snapshot to
 * mOriginalPhotoPath and sends it through a chooser, and coming back from it creates the
 * interstitial field. Without a photo, both buttons only show a toast. The last test covers the
 * banner, the Home confirmation, the More and Close toggles and the control strip's scroll arrow.
 */
package com.beldalin.blureffects;

import static com.beldalin.blureffects.EditorFlow.andTasks;
import static com.beldalin.blureffects.EditorFlow.start;
import static com.beldalin.blureffects.EditorFlow.tap;
import static com.beldalin.blureffects.EditorFlow.withPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;

import com.beldalin.blureffects.touch.PhotoView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Save and the album, share, the banner, Home, More, Close and the strip's arrow. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
    @Test
    public void saveWritesTheWholeFrameAndOpensTheAlbumOnIt() throws Exception {
        // start() loads no photo, so Save only shows a toast.
        EffectsActivity activity = start();
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("No photo to save", ShadowToast.getTextOfLatestToast());

        activity = withPhoto(200, 100);
        activity.ApplySticker("sticker1/cute01.png");
        activity.findViewById(R.id.btnLoadTextFont).performClick();
        ((EditText) activity.findViewById(R.id.edttext)).setText("Hi");
        activity.findViewById(R.id.imgok).performClick();
        PhotoView sticker = (PhotoView) EditorFlow.overlays(activity).getChildAt(0);
        // Tapping the sticker selects it, and idling the main looper runs any work that tap posted
        // before Save.
        tap(sticker, 5, 5);
        shadowMainLooper().idle();

        final EffectsActivity editor = activity;
        // Save runs through andTasks. Afterwards the sticker holds no child, so the selection is
        // cleared by saving.
        andTasks(new Runnable() {
            public void run() {
                editor.findViewById(R.id.btnSave).performClick();
            }
        });
        assertEquals(0, sticker.getChildCount());
        assertEquals("Salvou Com sucesso - Save successful", ShadowToast.getTextOfLatestToast());
        assertTrue(Utils.isSave);

        File[] saved = new File(Utils.targetPath).listFiles();
        assertEquals(1, saved.length);
        // The file name is two runs of digits, 8 then 13, followed by .jpg.
        assertTrue(saved[0].getName().matches("\\d{8}\\d{13}\\.jpg"));
        Bitmap snapshot = BitmapFactory.decodeFile(saved[0].getPath());
        // The snapshot covers Utils.width by Utils.height, the whole editing area rather than just
        // the photo.
        assertEquals(Utils.width, snapshot.getWidth());
        assertEquals(Utils.height, snapshot.getHeight());
        // Above the photo, the blurred frame mixes red and blue; the photo's red half; the pink sticker at (50, 150).
        int frame = snapshot.getPixel(Utils.width / 2, 10), photo = snapshot.getPixel(40, 60);
        // The sticker sits at (50, 150), is Utils.width/2 wide and Utils.width/3 high. An offset
        // of 140 across and Utils.width/6 down therefore lands inside it, halfway down.
        int pink = snapshot.getPixel(50 + 140, 150 + Utils.width / 6);
        assertTrue(Color.red(frame) > 60 && Color.blue(frame) > 60);
        assertTrue(Color.red(photo) > 200 && Color.green(photo) < 60 && Color.blue(photo) < 60);
        assertTrue(Color.red(pink) > 200 && Color.green(pink) > 60 && Color.blue(pink) > 100);

        // Building AlbumActivity from the intent Save started puts the saved file at grid item 0.
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        GridView grid = (GridView) Robolectric.buildActivity(AlbumActivity.class, album).setup().get()
                .findViewById(R.id.gridalbum);
        assertEquals(saved[0], grid.getAdapter().getItem(0));
    }

    @Test
    public void albumListsNewestFirst() throws Exception {
        // targetPath is pointed at an album folder under filesDir.
        File folder = new File(start().getFilesDir(), "album");
        Utils.targetPath = folder.getPath();
        folder.mkdirs();
        String[] names = {"old.jpg", "new.jpg", "mid.jpg"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            Files.write(file.toPath(), EditorFlow.photo(20, 20));
            // Modification times of 1, 3 and 2 million ms give the newest-first order new, mid,
            // old.
            file.setLastModified(1_000_000L * new int[]{1, 3, 2}[i]);
        }
        GridView grid = (GridView) Robolectric.buildActivity(AlbumActivity.class).setup().get().findViewById(R.id.gridalbum);
        assertEquals("new.jpg", ((File) grid.getAdapter().getItem(0)).getName());
        assertEquals("mid.jpg", ((File) grid.getAdapter().getItem(1)).getName());
        assertEquals("old.jpg", ((File) grid.getAdapter().getItem(2)).getName());
    }

    @Test
    public void shareSendsTheSnapshotAndAsksForAnInterstitialOnReturn() {
        // With no photo, Share only shows a toast.
        EffectsActivity activity = start();
        activity.findViewById(R.id.btnShare).performClick();
        assertEquals("No photo to share", ShadowToast.getTextOfLatestToast());

        activity = withPhoto(200, 100);
        // Share overwrites mOriginalPhotoPath with a full editing-area snapshot, Utils.width by
        // Utils.height.
        File temp = new File(Utils.mOriginalPhotoPath);
        activity.findViewById(R.id.btnShare).performClick();
        Bitmap snapshot = BitmapFactory.decodeFile(temp.getPath());
        assertEquals(Utils.width, snapshot.getWidth());
        assertEquals(Utils.height, snapshot.getHeight());

        // The chooser is started for result with request code 4. It wraps an ACTION_SEND of
        // image/jpeg whose stream is that file's Uri.
        Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(4, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(temp), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The interstitial field stays null until the share result returns. A CANCELED result
        // creates it, not yet loaded and starting no activity.
        assertNull(ReflectionHelpers.getField(activity, "interstitial"));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitial");
        assertNotNull(interstitial);
        assertFalse(interstitial.isLoaded());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bannerHomeMoreCloseAndTheStripArrow() {
        EffectsActivity activity = withPhoto(200, 100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // Home asks for confirmation. The negative button keeps the activity open, while the
        // positive button at the end finishes it.
        activity.findViewById(R.id.btnHome).performClick();
        AlertDialog home = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to back to home?", shadowOf(home).getMessage().toString());
        home.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowMainLooper().idle();
        assertFalse(activity.isFinishing());

        View more = activity.findViewById(R.id.rlMore);
        // btnMore toggles rlMore between visible and gone.
        activity.findViewById(R.id.btnMore).performClick();
        assertEquals(View.VISIBLE, more.getVisibility());
        activity.findViewById(R.id.btnMore).performClick();
        assertEquals(View.GONE, more.getVisibility());

        // A sticker button shows the rlcontrol panel, and tvClose hides it again.
        activity.findViewById(R.id.btnLoadFullSticker).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlcontrol).getVisibility());
        activity.findViewById(R.id.tvClose).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rlcontrol).getVisibility());

        HorizontalScrollView strip = (HorizontalScrollView) activity.findViewById(R.id.hsvcontrol);
        // end is the strip's farthest scroll, child width minus strip width. Each tap is idled for
        // a second and computeScroll is applied before reading: the first tap reaches 100, the
        // second reaches end.
        int end = strip.getChildAt(0).getWidth() - strip.getWidth();
        activity.findViewById(R.id.btnnextcontrol).performClick();
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        strip.computeScroll();
        assertEquals(100, strip.getScrollX());
        activity.findViewById(R.id.btnnextcontrol).performClick();
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        strip.computeScroll();
        assertEquals(end, strip.getScrollX());

        activity.findViewById(R.id.btnHome).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        assertTrue(activity.isFinishing());
    }
}
