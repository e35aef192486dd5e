/*
 * Launches EffectsActivity through Robolectric and checks its first screen. The sample image must
 * fill the editing height at a 3:4 width, and a two-item source picker must be open. Tapping an
 * effect button before any photo is taken must show a toast and leave the control panel hidden.
 */
package com.beldalin.blureffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/** The start: what the launcher opens, as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsSampleAndPickerAndBlocksToolsWithoutPhoto() {
        // setup() runs create, start, postCreate, resume and visible in turn, so any dialog the
        // activity opens on start already exists when it is read below.
        EffectsActivity activity = Robolectric.buildActivity(EffectsActivity.class).setup().get();

        Bitmap sample = ((GPUImageView) activity.findViewById(R.id.gpuimage)).getCurrent();
        assertNotNull(sample);
        // view/view_sample.jpg is 480x640, fitted to the editing area's height.
        assertEquals(Utils.height, sample.getHeight());
        // The multiply comes before the integer divide, so the fraction is not dropped early: a
        // height of 800 gives 800 * 3 = 2400, then 2400 / 4 = 600.
        assertEquals(Utils.height * 3 / 4, sample.getWidth());

        // getLatestDialog returns only the most recent dialog, so this cast and the checks below
        // fail if the activity opens any other dialog after the picker.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ListView items = picker.getListView();
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Take from camera", items.getAdapter().getItem(0));
        assertEquals("Select from gallery", items.getAdapter().getItem(1));

        // performClick calls the button's listener directly, so the toast it shows can be read on
        // the next line.
        activity.findViewById(R.id.btnLoadEffect1).performClick();
        assertEquals("You must take a photo before add effect", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rlcontrol).getVisibility());
    }
}
