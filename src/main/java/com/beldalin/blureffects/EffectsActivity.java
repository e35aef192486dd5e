/*
 * Runs a photo editing screen. The user shoots or picks a photo, CropImageActivity crops it, and
 * the result is shown in a GPUImageView, where GPU filters, overlay frames with a hue slider,
 * stickers and text can be applied. Taps in the shared horizontal list are routed by the
 * kindeffect string, which each Load method sets along with the shared itemListSticker asset
 * paths. Stickers and text are PhotoView children of llimage, tracked in listImage for undo. The
 * PhotoView holding ivBoder is the target of the move, zoom, rotate and delete buttons, and saving
 * or sharing snapshots rlsave as a JPEG.
 */
package com.beldalin.blureffects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalin.blureffects.FilterKind.FilterType;
import com.beldalin.blureffects.bitmap.BitmapLoader;
import com.beldalin.blureffects.bitmap.BitmapProcessing;
import com.beldalin.blureffects.filter.IF1977Filter;
import com.beldalin.blureffects.filter.IFAmaroFilter;
import com.beldalin.blureffects.filter.IFBrannanFilter;
import com.beldalin.blureffects.filter.IFEarlybirdFilter;
import com.beldalin.blureffects.filter.IFHefeFilter;
import com.beldalin.blureffects.filter.IFHudsonFilter;
import com.beldalin.blureffects.filter.IFInkwellFilter;
import com.beldalin.blureffects.filter.IFLomoFilter;
import com.beldalin.blureffects.filter.IFLordKelvinFilter;
import com.beldalin.blureffects.filter.IFNashvilleFilter;
import com.beldalin.blureffects.filter.IFRiseFilter;
import com.beldalin.blureffects.filter.IFSierraFilter;
import com.beldalin.blureffects.filter.IFSketchFilter;
import com.beldalin.blureffects.filter.IFSutroFilter;
import com.beldalin.blureffects.filter.IFToasterFilter;
import com.beldalin.blureffects.filter.IFValenciaFilter;
import com.beldalin.blureffects.filter.IFWaldenFilter;
import com.beldalin.blureffects.filter.IFXprollFilter;
import com.beldalin.blureffects.filter.NoneFilter;
import com.beldalin.blureffects.touch.ComponentFactory;
import com.beldalin.blureffects.touch.PhotoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Implements PhotoView.OnPhotoListener so each PhotoView built here can be handed this activity
 * through setListener. The onModifyPhoto callback below does nothing.
 */
public class EffectsActivity extends Activity implements PhotoView.OnPhotoListener {
    private RelativeLayout rlMore, rlcontrol, rlstickercontrol, rltext, rladjust;
    /**
     * Last trimmed text from edttext. An empty value means there is no text overlay. Color and
     * font clicks re-render the overlay from this value without reopening the editor.
     */
    private String textContent = "";
    private RelativeLayout llimage;
    /**
     * One loading dialog shared by SaveImage and Dobackground. Each task dismisses whatever is
     * showing before it creates its own, so two quick taps leave only one dialog on screen.
     */
    private Dialog progressDialog = null;
    private TextView tvClose, tvReset, tvthongbao, tvhue;
    /**
     * kindeffect holds the asset folder of the list now shown and selects what a list tap does.
     * kindfont is an asset font path and kindcolor a color string; empty means the Roboto-Light
     * and white defaults are filled in on first use.
     */
    public String kindeffect, kindfont, kindcolor;
    private EditText edttext;
    private LinearLayout llcolor, llfont;
    private RelativeLayout rlsave;
    private ImageView imgok, btnnextcontrol;
    private GPUImageView mGPUImageView;
    private RelativeLayout rleffects;
    /**
     * heightIcon bounds each list thumbnail (70 dp as a square). widthIcon is half the screen
     * width and is the default sticker width. wboder is the 60 dp taken off both dimensions of the
     * GPU view.
     */
    public int heightIcon;
    private int widthIcon, wboder;
    /**
     * Keeps the photo picker dialog so showDialogClick can skip a second copy and the crop result
     * can dismiss it.
     */
    private AlertDialog alert;
    /**
     * Null until a cropped photo is loaded, and null again if setColorEffect fails. Every action
     * button checks it before doing anything, so null means "no photo".
     */
    private Bitmap bmOriginal;
    /**
     * Unshifted frame bitmap from ApplyFilter. The hue slider always shifts this one, never bmHue,
     * so hue changes do not pile up.
     */
    private Bitmap bmFilter;
    private Bitmap bmHue;
    /**
     * Current hue offset, computed as slider progress minus 180; zero means unshifted.
     */
    private int hue;
    private Typeface tf;
    /**
     * Asset paths shown in gridviewdeco, stored as "folder/file". Every adapter class appends to
     * this one list, so only one list can be live at a time, and each Load method clears it first.
     */
    public ArrayList<String> itemListSticker;
    /**
     * Overlay views in the order they were added. Back removes the last one, and text views are
     * found here by their "text" tag.
     */
    private ArrayList<View> listImage;
    public ArrayList<String> colorList;
    private ImageView ivBoder;
    private com.devsmart.android.ui.HorizontalListView gridviewdeco;
    /**
     * Index-aligned with the effect_array and effect_complex string arrays, so a list position
     * maps to a FilterType.
     */
    private ArrayList<FilterKind> listFilter, listComplex;
    /**
     * The tapped list position, handed from the item click to Dobackground, whose doInBackground
     * takes no arguments.
     */
    private int posi;
    private SeekBar sbhue;
    private InterstitialAd interstitial;
    private HorizontalScrollView hsvcontrol;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Loads the AsyncTask class on the main thread before any task is created here;
            // failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
        super.onCreate(savedInstanceState);

        try {
            // Only a hint to the collector; any exception is ignored.
            System.gc();
        } catch (Exception e) {
        }

        Load();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void Load() {
        // Inflates the layout first, because every findViewById below depends on it.
        setContentView(R.layout.activity_effects);

        // Loads the banner ad. Its failures are swallowed inside bannerAds so they cannot stop the
        // rest of Load.
        bannerAds();
        File cropFile = null;
        // When external storage is mounted, the temp photo lives in the public Pictures folder so
        // the camera app can write to it. Otherwise it falls back to the app's private files
        // directory.
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                cropFile = new File(Environment.getExternalStorageDirectory()
                        + File.separator + Environment.DIRECTORY_PICTURES,
                        "tempphoto.jpg");
            } catch (Exception e) {
                // Fallback to the storage root if building the Pictures path throws.
                cropFile = new File(Environment.getExternalStorageDirectory(),
                        "tempphoto.jpg");
            }
        } else {
            cropFile = new File(this.getFilesDir(), "tempphoto.jpg");
        }
        // Shared path for the camera output, the copied picked image, the crop input and the share
        // snapshot. All four read and write this same file.
        Utils.mOriginalPhotoPath = cropFile.getAbsolutePath();

        // Folder for saved results. It follows the same mounted / private split as the temp photo,
        // and saveImage creates it on demand.
        File filedir = null;
        if (Environment.MEDIA_MOUNTED.equals(state)) {

            try {
                filedir = new File(Environment.getExternalStorageDirectory()
                        + File.separator + Environment.DIRECTORY_PICTURES
                        + File.separator + Utils.FolderSaved);
            } catch (Exception e) {
                filedir = new File(Environment.getExternalStorageDirectory()
                        + File.separator + Utils.FolderSaved);
            }
        } else {
            filedir = new File(this.getFilesDir() + File.separator
                    + Utils.FolderSaved);
        }

        Utils.targetPath = filedir.getAbsolutePath();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The editing area takes the screen height minus 110 dp (as given by
        // Utils.convertDpToPixel), which leaves room for the toolbars. The full width is kept; for
        // example, a 1920 px screen at 3x density gives 1920 - 330 = 1590.
        Utils.height = dm.heightPixels
                - (Utils.convertDpToPixel(110, this));
        Utils.width = dm.widthPixels;
        heightIcon = Utils.convertDpToPixel(70, this);
        wboder = Utils.convertDpToPixel(60, this);

        // Filter lists and colors must be built before the adapters and setColor read them below.
        loadListFilter();
        loadListColors();
        loadListComplex();

        listImage = new ArrayList<View>();
        itemListSticker = new ArrayList<String>();

        hsvcontrol = (HorizontalScrollView) findViewById(R.id.hsvcontrol);
        btnnextcontrol = (ImageView) findViewById(R.id.btnnextcontrol);
        rlMore = (RelativeLayout) findViewById(R.id.rlMore);
        tvhue = (TextView) findViewById(R.id.tvhue);

        sbhue = (SeekBar) findViewById(R.id.sbhue);
        // Only user drags re-render, so setProgress calls from reset and load do not trigger a hue
        // pass.
        sbhue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    try {
                        // Progress 180 maps to hue 0. For example, progress 200 gives hue 20 and
                        // progress 150 gives -30.
                        hue = (progress - 180);
                        tvhue.setText(getResources().getString(R.string.hue) + " " + hue);
                        // Shifts the original frame bitmap, not the last shifted one. Moving to 20
                        // and then to 30 gives a 30 shift, not 50. If no frame was applied, the
                        // call fails and the exception is swallowed.
                        bmHue = BitmapProcessing.hue2(bmFilter, hue);
                        // A fresh overlay blend filter with the shifted frame replaces the current
                        // GPU filter, so any look filter from switchFilterTo is dropped.
                        mGPUImageView.setFilter(createBlendFilter(EffectsActivity.this, GPUImageOverlayBlendFilter.class, bmHue));
                        mGPUImageView.requestRender();
                    } catch (Exception e) {
                    }
                }
            }
        });

        ImageView btnMore = (ImageView) findViewById(R.id.btnMore);
        btnMore.bringToFront();
        btnMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides every other panel and the selection border first, so only rlMore can be
                // toggled.
                RemoveBoder();
                rlcontrol.setVisibility(View.GONE);
                rltext.setVisibility(View.GONE);
                rlstickercontrol.setVisibility(View.GONE);

                if (rlMore.getVisibility() == View.VISIBLE)
                    rlMore.setVisibility(View.GONE);
                else
                    rlMore.setVisibility(View.VISIBLE);
            }
        });

        tvReset = (TextView) findViewById(R.id.tvReset);
        tvReset.bringToFront();
        tvReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Puts the slider back at its zero point and blends the unshifted frame again.
                    sbhue.setProgress(180);
                    tvhue.setText(getResources().getString(R.string.hue) + " " + 0);
                    hue = 0;
                    mGPUImageView.setFilter(createBlendFilter(EffectsActivity.this, GPUImageOverlayBlendFilter.class, bmFilter));
                    mGPUImageView.requestRender();
                } catch (Exception e) {
                }
            }
        });

        tvClose = (TextView) findViewById(R.id.tvClose);
        tvClose.bringToFront();
        tvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only hides the list panel; the current filter and overlays stay.
                rlcontrol.setVisibility(View.GONE);
            }
        });

        btnnextcontrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the tool strip 100 px at a time while room is left, otherwise to the
                // end. With scrollX 0, width 400 and content 1000: 0 + 400 + 100 = 500 < 1000, so
                // it scrolls to 100. At scrollX 550: 1050 is not below 1000, so it jumps to the
                // end, where HorizontalScrollView clamps the position.
                if (hsvcontrol.getScrollX() + hsvcontrol.getWidth() + 100 < hsvcontrol.getChildAt(0).getMeasuredWidth())
                    hsvcontrol.smoothScrollTo(hsvcontrol.getScrollX() + 100, 0);
                else
                    hsvcontrol.smoothScrollTo(hsvcontrol.getChildAt(0).getMeasuredWidth(), 0);
            }
        });

        ImageView btnHome = (ImageView) findViewById(R.id.btnHome);
        btnHome.bringToFront();
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button finishes the activity; the negative one just closes the
                // dialog.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                finish();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };


                AlertDialog.Builder builder = new AlertDialog.Builder(EffectsActivity.this);
                builder.setMessage("Do you want to back to home?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();

            }
        });
        ImageView btnCapture = (ImageView) findViewById(R.id.btnCapture);
        btnCapture.bringToFront();
        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides all panels and the border, then reopens the photo picker to replace the
                // current photo.
                rlcontrol.setVisibility(View.GONE);
                rltext.setVisibility(View.GONE);
                RemoveBoder();
                rlMore.setVisibility(View.GONE);
                rlstickercontrol.setVisibility(View.GONE);
                rladjust.setVisibility(View.GONE);
                showDialogClick();
            }
        });

        ImageView btnLoadStickerCute = (ImageView) findViewById(R.id.btnLoadFullSticker);
        btnLoadStickerCute.bringToFront();
        btnLoadStickerCute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticker, effect, text and alphabet buttons all follow one pattern. Each
                // refuses to act without a loaded photo. Otherwise it hides the other panels and
                // the hue controls, shows rlcontrol with a caption, and fills the list.
                if (bmOriginal == null) {
                    Toast.makeText(getApplicationContext(), "You must take a photo before add sticker", Toast.LENGTH_SHORT).show();
                } else {
                    rlMore.setVisibility(View.GONE);
                    tvhue.setVisibility(View.GONE);
                    tvReset.setVisibility(View.GONE);
                    sbhue.setVisibility(View.GONE);
                    rlcontrol.setVisibility(View.VISIBLE);
                    rltext.setVisibility(View.GONE);
                    RemoveBoder();
                    rlstickercontrol.setVisibility(View.GONE);
                    rladjust.setVisibility(View.GONE);
                    // tvthongbao is only a caption; the Load call sets kindeffect, which decides
                    // what list taps do.
                    tvthongbao.setText("Cute Sticker");
                    LoadCuteSticker();
                }
            }
        });

        ImageView btnLoadStickerCandy = (ImageView) findViewById(R.id.btnLoadHalfSticker);
        btnLoadStickerCandy.bringToFront();
        btnLoadStickerCandy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmOriginal == null) {
                    Toast.makeText(getApplicationContext(), "You must take a photo before add sticker", Toast.LENGTH_SHORT).show();
                } else {
                    rlMore.setVisibility(View.GONE);
                    tvhue.setVisibility(View.GONE);
                    tvReset.setVisibility(View.GONE);
                    sbhue.setVisibility(View.GONE);
                    rlcontrol.setVisibility(View.VISIBLE);
                    rltext.setVisibility(View.GONE);
                    RemoveBoder();
                    rlstickercontrol.setVisibility(View.GONE);
                    rladjust.setVisibility(View.GONE);
                    tvthongbao.setText("Lovely Sticker");
                    LoadCandySticker();
                }
            }
        });

        ImageView btnEffect1 = (ImageView) findViewById(R.id.btnLoadEffect1);
        btnEffect1.bringToFront();
        btnEffect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmOriginal == null) {
                    Toast.makeText(getApplicationContext(), "You must take a photo before add effect", Toast.LENGTH_SHORT).show();
                } else {
                    rlMore.setVisibility(View.GONE);
                    tvhue.setVisibility(View.GONE);
                    tvReset.setVisibility(View.GONE);
                    sbhue.setVisibility(View.GONE);
                    rlcontrol.setVisibility(View.VISIBLE);
                    rltext.setVisibility(View.GONE);
                    RemoveBoder();
                    rlstickercontrol.setVisibility(View.GONE);
                    rladjust.setVisibility(View.GONE);
                    tvthongbao.setText("Normal Effects");
                    LoadEffect1();

                }
            }
        });

        ImageView btnEffect2 = (ImageView) findViewById(R.id.btnLoadEffect2);
        btnEffect2.bringToFront();
        btnEffect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmOriginal == null) {
                    Toast.makeText(getApplicationContext(), "You must take a photo before add effect", Toast.LENGTH_SHORT).show();
                } else {
                    rlMore.setVisibility(View.GONE);
                    tvhue.setVisibility(View.GONE);
                    tvReset.setVisibility(View.GONE);
                    sbhue.setVisibility(View.GONE);
                    rlcontrol.setVisibility(View.VISIBLE);
                    rltext.setVisibility(View.GONE);
                    RemoveBoder();
                    rlstickercontrol.setVisibility(View.GONE);
                    rladjust.setVisibility(View.GONE);
                    tvthongbao.setText("Special Effects");
                    LoadEffect2();

                }
            }
        });

        ImageView btnSave = (ImageView) findViewById(R.id.btnSave);
        btnSave.bringToFront();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panels and the border before saving, so neither appears in the rlsave
                // snapshot.
                if (bmOriginal == null) {
                    Toast.makeText(getApplicationContext(), "No photo to save", Toast.LENGTH_SHORT).show();
                } else {
                    rlMore.setVisibility(View.GONE);
                    rlcontrol.setVisibility(View.GONE);
                    rltext.setVisibility(View.GONE);
                    RemoveBoder();
                    rlstickercontrol.setVisibility(View.GONE);
                    rladjust.setVisibility(View.GONE);
                    // SaveImage shows the loading dialog and then saves in onPostExecute.
                    new SaveImage().execute();
                }
            }
        });

        ImageView btnShare = (ImageView) findViewById(R.id.btnShare);
        btnShare.bringToFront();
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmOriginal == null) {
                    Toast.makeText(getApplicationContext(), "No photo to share", Toast.LENGTH_SHORT).show();
                } else {
                    rlMore.setVisibility(View.GONE);
                    rlcontrol.setVisibility(View.GONE);
                    rltext.setVisibility(View.GONE);
                    RemoveBoder();
                    rlstickercontrol.setVisibility(View.GONE);
                    rladjust.setVisibility(View.GONE);

                    // Writes the snapshot over the temp photo file. An empty result means it
                    // failed.
                    String filename = saveImageTmp();
                    if (filename == "") {
                        Toast.makeText(getApplicationContext(), "Couldn't share photo, error", Toast.LENGTH_SHORT).show();
                    } else {
                        File imgFile = new File(filename);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // Shares a file URI for the temp photo. The same file is reused, so the
                        // next capture or share overwrites it.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
                        // Request code 4 makes onActivityResult load an interstitial once the
                        // chooser returns, whatever its result code.
                        startActivityForResult(Intent.createChooser(shareIntent, "Share photo"), 4);
                    }
                }
            }
        });

        ImageView btnLoadText = (ImageView) findViewById(R.id.btnLoadTextFont);
        btnLoadText.bringToFront();
        btnLoadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmOriginal == null) {
                    Toast.makeText(getApplicationContext(), "You must take a photo before add text", Toast.LENGTH_SHORT).show();
                } else {
                    rlMore.setVisibility(View.GONE);
                    rlcontrol.setVisibility(View.GONE);
                    rltext.setVisibility(View.VISIBLE);
                    RemoveBoder();
                    rlstickercontrol.setVisibility(View.GONE);
                    rladjust.setVisibility(View.GONE);
                    // Opens the text editor holding the last confirmed text; the overlay is only
                    // rebuilt when imgok is tapped.
                    edttext.setText(textContent);
                }
            }
        });

        ImageView btnLoadTextSample = (ImageView) findViewById(R.id.btnLoadSample);
        btnLoadTextSample.bringToFront();
        btnLoadTextSample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmOriginal == null) {
                    Toast.makeText(getApplicationContext(), "You must take a photo before add text", Toast.LENGTH_SHORT).show();
                } else {
                    rlMore.setVisibility(View.GONE);
                    tvhue.setVisibility(View.GONE);
                    tvReset.setVisibility(View.GONE);
                    sbhue.setVisibility(View.GONE);
                    tvthongbao.setText("Sample text");
                    rlcontrol.setVisibility(View.VISIBLE);
                    rltext.setVisibility(View.GONE);
                    RemoveBoder();
                    rlstickercontrol.setVisibility(View.GONE);
                    rladjust.setVisibility(View.GONE);
                    LoadTextSample();
                }
            }
        });

        ImageView btnLoadTextAlpha = (ImageView) findViewById(R.id.btnLoadTextAlpha);
        btnLoadTextAlpha.bringToFront();
        btnLoadTextAlpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmOriginal == null) {
                    Toast.makeText(getApplicationContext(), "You must take a photo before add alphabet", Toast.LENGTH_SHORT).show();
                } else {
                    rlMore.setVisibility(View.GONE);
                    tvhue.setVisibility(View.GONE);
                    tvReset.setVisibility(View.GONE);
                    sbhue.setVisibility(View.GONE);
                    tvthongbao.setText("Alphabet");
                    rlcontrol.setVisibility(View.VISIBLE);
                    rltext.setVisibility(View.GONE);
                    RemoveBoder();
                    rlstickercontrol.setVisibility(View.GONE);
                    rladjust.setVisibility(View.GONE);
                    LoadAlpha();
                }
            }
        });

        // Each of these buttons acts on the PhotoView that currently holds the selection border;
        // see the helpers below.
        ImageView btnrotateleft = (ImageView) findViewById(R.id.btnrotateleft);
        btnrotateleft.bringToFront();
        btnrotateleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RotateLeftSticker();
            }
        });

        ImageView btnrotateright = (ImageView) findViewById(R.id.btnrotateright);
        btnrotateright.bringToFront();
        btnrotateright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RotateRightSticker();
            }
        });

        ImageView btnzoomin = (ImageView) findViewById(R.id.btnzoomin);
        btnzoomin.bringToFront();
        btnzoomin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZoomInSticker();
            }
        });

        ImageView btnzoomout = (ImageView) findViewById(R.id.btnzoomout);
        btnzoomout.bringToFront();
        btnzoomout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZoomOutSticker();
            }
        });

        ImageView btnleft = (ImageView) findViewById(R.id.btnleft);
        btnleft.bringToFront();
        btnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveLeftSticker();
            }
        });

        ImageView btnright = (ImageView) findViewById(R.id.btnright);
        btnright.bringToFront();
        btnright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveRightSticker();
            }
        });

        ImageView btnup = (ImageView) findViewById(R.id.btnup);
        btnup.bringToFront();
        btnup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveUpSticker();
            }
        });

        ImageView btndown = (ImageView) findViewById(R.id.btndown);
        btndown.bringToFront();
        btndown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveDownSticker();
            }
        });


        ImageView btndeleteSticker = (ImageView) findViewById(R.id.btndeleteSticker);
        btndeleteSticker.bringToFront();
        btndeleteSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteSticker();
            }
        });


        // Listeners above use rltext, rlcontrol, rlstickercontrol and other fields assigned only
        // from here on. This works because none can fire before Load returns, but calling them
        // earlier would hit null fields.
        kindeffect = "";
        kindcolor = "";
        kindfont = "";
        rltext = (RelativeLayout) findViewById(R.id.rltext);


        imgok = (ImageView) findViewById(R.id.imgok);
        edttext = (EditText) findViewById(R.id.edttext);
        llcolor = (LinearLayout) findViewById(R.id.llcolor);
        llfont = (LinearLayout) findViewById(R.id.llfont);


        imgok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rltext.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edttext.getWindowToken(), 0);
                // The keyboard is hidden before reading so it does not stay over the photo.
                // Trimming means text of only spaces counts as empty.
                textContent = edttext.getText().toString().trim();

                // Empty text removes the "text" entries from listImage and passes llimage and the
                // "text" tag to Utils.recycleImagesFromView.
                if (textContent.isEmpty()) {
                    removeList("text");
                    Utils.recycleImagesFromView(llimage, "text");
                } else {
                    // Defaults apply only on first use, and the chosen values are kept in kindfont
                    // and kindcolor for later edits.
                    if (kindfont.equals(""))
                        kindfont = "font/Roboto-Light.ttf";

                    if (kindcolor.equals(""))
                        kindcolor = "#ffffff";

                    Typeface tf = Typeface.createFromAsset(getAssets(), kindfont);
                    // Renders the text to a bitmap in the chosen color and typeface. A bad color
                    // string makes parseColor throw here.
                    Bitmap btmp = Utils.convertStringtoBitmap(textContent, Color.parseColor(kindcolor), tf);

                    // Looks up the existing text view before removeList drops it from listImage.
                    // It is added back at the end, so listImage keeps one "text" entry and the
                    // view keeps its place in llimage.
                    PhotoView imageView = getPhotoView("text");
                    removeList("text");

                    // Only a first text overlay is created and added to llimage. Later edits reuse
                    // the same PhotoView and only resize it.
                    if (imageView == null) {
                        imageView = (PhotoView) ComponentFactory.create(0, EffectsActivity.this);
                        imageView.setListener(EffectsActivity.this, rlcontrol, rltext, rlMore, rlstickercontrol, ivBoder);

                        // Text wider than twice widthIcon (the screen width) is scaled to that
                        // width, keeping its aspect ratio. On a 1080 px screen, a 1500x200 bitmap
                        // gets 1080 x (1080*200/1500) = 1080x144, while a 600x100 bitmap keeps
                        // 600x100.
                        if (btmp.getWidth() > widthIcon * 2) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
                            imageView.setLayoutParams(params);
                        } else {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
                            imageView.setLayoutParams(params);
                        }

                        // New overlays start at offset 50,150 inside llimage and are tagged "text"
                        // so getPhotoView and removeList can find them.
                        imageView.setXY(50, 150);
                        imageView.setTag("text");

                        llimage.addView(imageView);
                    } else {
                        if (btmp.getWidth() > widthIcon * 2) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
                            imageView.setLayoutParams(params);
                        } else {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
                            imageView.setLayoutParams(params);
                        }
                    }

                    imageView.setImage(btmp);
                    listImage.add(imageView);
                    RemoveBoder();
                    // The border is stripped from every overlay first, because ivBoder is one view
                    // and a view can only have one parent. Adding it to a second PhotoView while
                    // it is still attached would throw.
                    AddBoder(imageView);
                }
            }
        });

        // Half the screen width. Stickers are this wide by default and text is capped at twice it.
        widthIcon = Utils.width / 2;

        // One shared border image stretched with FIT_XY to fill whichever PhotoView holds it. Its
        // presence marks that overlay as selected.
        ivBoder = new ImageView(this);
        ivBoder.setImageResource(R.drawable.bodertmp);
        ivBoder.setScaleType(ImageView.ScaleType.FIT_XY);
        ivBoder.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

        rlstickercontrol = (RelativeLayout) findViewById(R.id.rlstickercontrol);

        rladjust = new RelativeLayout(this);

        rlsave = (RelativeLayout) findViewById(R.id.rlsave);
        // rlsave is the capture area and is sized to the whole editing area, so the snapshot is
        // width x height pixels.
        RelativeLayout.LayoutParams paramsSave = new RelativeLayout.LayoutParams(Utils.width, Utils.height);
        rlsave.setLayoutParams(paramsSave);

        mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
        // The GPU view and rleffects share the same inset size and centered position. That lets
        // saveImage paint the GPU frame onto rleffects exactly where the GPU view sits.
        RelativeLayout.LayoutParams paramsGpu = new RelativeLayout.LayoutParams(Utils.width - wboder, Utils.height - wboder);
        paramsGpu.addRule(RelativeLayout.CENTER_IN_PARENT);
        mGPUImageView.setLayoutParams(paramsGpu);

        rleffects = (RelativeLayout) findViewById(R.id.rleffects);
        RelativeLayout.LayoutParams paramsEffect = new RelativeLayout.LayoutParams(Utils.width - wboder, Utils.height - wboder);
        paramsEffect.addRule(RelativeLayout.CENTER_IN_PARENT);
        rleffects.setLayoutParams(paramsEffect);

        llimage = (RelativeLayout) findViewById(R.id.llimage);
        // A tap on the empty photo area deselects: it hides the panels and removes the border, so
        // the move and zoom buttons no longer have a target.
        llimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rlcontrol.setVisibility(View.GONE);
                RemoveBoder();
                rlstickercontrol.setVisibility(View.GONE);
                rlMore.setVisibility(View.GONE);
            }
        });

        rlcontrol = (RelativeLayout) findViewById(R.id.rlcontrol);
        rlcontrol.bringToFront();
        tvthongbao = (TextView) findViewById(R.id.tvthongbao);
        rlcontrol.setVisibility(View.GONE);
        // Being clickable, the panel takes its own taps instead of letting them fall through to
        // llimage, which would hide it.
        rlcontrol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rlcontrol.setVisibility(View.VISIBLE);
            }
        });

        gridviewdeco = (com.devsmart.android.ui.HorizontalListView) findViewById(R.id.rootlayout);
        gridviewdeco.bringToFront();
        gridviewdeco.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // kindeffect decides the action: frames become a GPU overlay, the sticker and
                // alphabet folders add a PhotoView, and the effect folders switch the GPU filter
                // in Dobackground. The position is used directly as an index into itemListSticker.
                if (kindeffect.equals("filter1") || kindeffect.equals("filter2")) {
                    ApplyFilter(itemListSticker.get(position));
                } else if (kindeffect.equals("sticker1") || kindeffect.equals("sticker2") || kindeffect.equals("sticker3") || kindeffect.equals("alpha")) {
                    ApplySticker(itemListSticker.get(position));
                } else if (kindeffect.equals("effect1")) {
                    // The position is stored in a field because Dobackground reads it in
                    // doInBackground, which takes no arguments.
                    posi = position;
                    Dobackground doback = new Dobackground();
                    doback.execute();
                } else if (kindeffect.equals("effect2")) {
                    posi = position;
                    Dobackground doback = new Dobackground();
                    doback.execute();
                }
            }
        });

        // The alpha byte 00 makes the GPU view background fully transparent, so the blurred rlsave
        // background shows around the photo.
        mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
        // Shows a sample image from assets until the user loads a photo; bmOriginal stays null, so
        // the action buttons still refuse to act.
        mGPUImageView.setImage(BitmapLoader.loadFromAsset(EffectsActivity.this, new int[]{Utils.width, Utils.height}, "view/view_sample.jpg"));

        RelativeLayout rlmainroot = (RelativeLayout) findViewById(R.id.rlmainroot);
        tf = Typeface.createFromAsset(getAssets(), "font/Roboto-Light.ttf");
        // Applies Roboto-Light to the whole view tree once; the effect adapters reuse tf for their
        // labels.
        Utils.overrideFonts(this, rlmainroot, tf);

        // setColor needs colorList from loadListColors and the llcolor and rltext views, all
        // assigned above.
        setColor();
        setFont();

        // Opens the photo picker right away on start.
        showDialogClick();
    }


    public void showDialogClick() {
        // Skips showing a second picker while one is already open, since callShowDialog and the
        // capture button can both call this.
        if (alert != null)
            if (alert.isShowing()) {
                // already showing dialog, do nothing
                return;
            }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.pick_a_photo);
        builder.setItems(R.array.select_photo,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // pick from camera
                        if (item == 0) {
                            // Item 0 of the select_photo array opens the camera; any other item
                            // opens the gallery picker.
                            doTakePhotoAction();

                        } else { // pick from file
                            doPickPhotoAction();
                        }
                    }
                });
        alert = builder.create();
        alert.show();
    }

    private void doTakePhotoAction() {
        // Launches the camera with request code 1, which onActivityResult sends straight to
        // cropping.
        final Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri;
            String state = Environment.getExternalStorageState();

            // With external storage, the camera writes to the temp photo file directly. Otherwise
            // it gets InternalStorageContentProvider.CONTENT_URI to write through.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageCaptureUri = Uri.fromFile(new File(
                        Utils.mOriginalPhotoPath));
            } else {
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            // If no camera app exists, ActivityNotFoundException is swallowed and nothing happens.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {

        }
    }

    private void doPickPhotoAction() {
        // Opens a content picker for any image type with request code 2. Its result URI is copied
        // to the temp file before cropping.
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 2);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, except request 4, the share chooser, which
        // always goes on to the ad step.
        if (resultCode != RESULT_OK && requestCode != 4)
            return;

        switch (requestCode) {
            case 4:
                initAds();
                break;

            case 2: {
                // The picked image is copied to the temp photo path, so the crop step always
                // reads a local file. Both streams are closed either way; any failure, including
                // a null result intent, skips the crop and says so.
                try (InputStream inputStream = getContentResolver()
                            .openInputStream(data.getData());
                     FileOutputStream fileOutputStream = new FileOutputStream(
                            new File(Utils.mOriginalPhotoPath))) {
                    // copyStream does not close either stream; the try-with-resources block closes
                    // both, even when the copy throws.
                    copyStream(inputStream, fileOutputStream);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Couldn't open this photo, please select other photo.", Toast.LENGTH_LONG).show();
                    break;
                }
                startCropImage();
                break;
            }

            case 1:
                // The camera has already written the temp file, so cropping can start right away.
                startCropImage();
                break;

            case 3: {

                // Closes the picker dialog if it is still on screen when the crop result comes
                // back.
                if (alert != null)
                    if (alert.isShowing()) {
                        alert.dismiss();
                    }

                // CropImageActivity returns the cropped file path in the "image-path" extra. A
                // null path leaves the current photo as it is.
                String path = data.getStringExtra("image-path");

                if (path != null) {

                    // A new photo clears every overlay, the edit modes and the hue, so nothing
                    // from the previous photo carries over.
                    llimage.removeAllViews();
                    listImage.clear();

                    kindeffect = "";
                    kindcolor = "";
                    kindfont = "";

                    sbhue.setProgress(180);
                    tvhue.setText(getResources().getString(R.string.hue) + " " + 0);
                    hue = 0;

                    // Loads the cropped file with the screen width and editing height as size
                    // bounds.
                    bmOriginal = BitmapLoader.load(EffectsActivity.this, new int[]{Utils.width, Utils.height}, path);
                    // A blurred copy (BlurImage with 15) becomes the rlsave background, filling
                    // the margins around the inset GPU view.
                    rlsave.setBackgroundDrawable(new BitmapDrawable(BitmapProcessing.BlurImage(bmOriginal, 15)));
                    // Replaces the photo with a copy edged by white 1 dp lines. If that fails,
                    // bmOriginal becomes null and later buttons treat it as "no photo".
                    bmOriginal = setColorEffect();
                    // Clears the GPU view's previous bitmap before the new photo is set.
                    mGPUImageView.EmptyBitmap();
                    mGPUImageView.setImage(bmOriginal);
                }

            }
        }
    }

    private void startCropImage() {

        // Sends the temp photo path to CropImageActivity with request code 3; the cropped result
        // comes back in onActivityResult.
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("image-path", Utils.mOriginalPhotoPath);

        startActivityForResult(intent, 3);

    }


    /**
     * Copies in 1 KB chunks until read returns -1. Both streams are left open for the caller to
     * close.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    private void LoadEffect1() {
        // All five Load methods work the same way. Each clears the shared path list, sets
        // kindeffect to an asset folder name, lists that folder and appends each file as
        // "folder/file" through a new adapter. If listing fails, the list stays empty.
        itemListSticker.clear();
        kindeffect = "effect1";
        AssetManager am = getAssets();

        String[] listFile = null;
        try {
            listFile = am.list(kindeffect);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listFile != null) {
            // ImageAdapterEffect labels each thumbnail from the effect_array string array by
            // position, so this folder must not hold more files than the array has names.
            ImageAdapterEffect myImageAdapter = new ImageAdapterEffect(this);
            gridviewdeco.setAdapter(myImageAdapter);
            for (String file : listFile) {
                myImageAdapter.add(kindeffect + "/" + file);

            }
        }
    }

    private void LoadEffect2() {
        itemListSticker.clear();
        kindeffect = "effect2";
        AssetManager am = getAssets();

        String[] listFile = null;
        try {
            listFile = am.list(kindeffect);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listFile != null) {
            // Labels come from effect_complex, and Effect2Photo maps the same position through
            // listComplex.
            ImageAdapterEffect myImageAdapter = new ImageAdapterEffect(this);
            gridviewdeco.setAdapter(myImageAdapter);
            for (String file : listFile) {
                myImageAdapter.add(kindeffect + "/" + file);

            }
        }
    }

    private void LoadCuteSticker() {
        itemListSticker.clear();
        kindeffect = "sticker1";
        AssetManager am = getAssets();

        String[] listFile = null;
        try {
            listFile = am.list(kindeffect);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listFile != null) {
            // Sticker adapters show thumbnails only; a tap adds the image as a movable PhotoView.
            ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
            gridviewdeco.setAdapter(myImageAdapter);
            for (String file : listFile) {
                myImageAdapter.add(kindeffect + "/" + file);

            }
        }
    }

    private void LoadCandySticker() {
        itemListSticker.clear();
        kindeffect = "sticker2";
        AssetManager am = getAssets();

        String[] listFile = null;
        try {
            listFile = am.list(kindeffect);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listFile != null) {
            ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
            gridviewdeco.setAdapter(myImageAdapter);
            for (String file : listFile) {
                myImageAdapter.add(kindeffect + "/" + file);

            }
        }
    }


    private void LoadTextSample() {
        itemListSticker.clear();
        // Sample text images are plain stickers from the sticker3 folder, tagged "sticker3" when
        // added.
        kindeffect = "sticker3";
        AssetManager am = getAssets();

        String[] listFile = null;
        try {
            listFile = am.list(kindeffect);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listFile != null) {
            ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
            gridviewdeco.setAdapter(myImageAdapter);
            for (String file : listFile) {
                myImageAdapter.add(kindeffect + "/" + file);

            }
        }
    }

    private void LoadAlpha() {
        itemListSticker.clear();
        // Alphabet letters are also handled as stickers and tagged "alpha".
        kindeffect = "alpha";
        AssetManager am = getAssets();

        String[] listFile = null;
        try {
            listFile = am.list(kindeffect);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listFile != null) {
            ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
            gridviewdeco.setAdapter(myImageAdapter);
            for (String file : listFile) {
                myImageAdapter.add(kindeffect + "/" + file);

            }
        }
    }

    public void ApplyFilter(String strName) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Below API 11 it sets the inNativeAlloc field by reflection if it exists; any failure
            // is ignored.
            if (Build.VERSION.SDK_INT < 11) {
                try {
                    options.getClass().getField("inNativeAlloc").setBoolean(options, true);
                } catch (Exception e) {
                }
            }

            // inScaled false decodes the asset at its own pixel size, with no density scaling.
            options.inScaled = false;

            AssetManager assetManager = getApplicationContext().getAssets();
            try (InputStream istr = assetManager.open(strName)) {
                // On IOException or OutOfMemoryError, bmFilter keeps its previous frame. If
                // decoding returns null, the blend gets null.
                bmFilter = BitmapFactory.decodeStream(istr, null, options);
            } catch (IOException | OutOfMemoryError e) {
            }

            // A new frame starts unshifted, so the slider and label are reset to zero.
            sbhue.setProgress(180);
            tvhue.setText(getResources().getString(R.string.hue) + " " + 0);
            hue = 0;
            // The overlay blend replaces the current GPU filter, so a look filter chosen earlier
            // is dropped.
            mGPUImageView.setFilter(createBlendFilter(this, GPUImageOverlayBlendFilter.class, bmFilter));
            mGPUImageView.requestRender();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Couldn't add this frame, please select other frame.", Toast.LENGTH_LONG).show();
        }
    }

    public void ApplySticker(String strName) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (Build.VERSION.SDK_INT < 11) {
                try {
                    options.getClass().getField("inNativeAlloc").setBoolean(options, true);
                } catch (Exception e) {
                }
            }

            // Stickers are decoded at their asset pixel size. Only their layout size changes
            // below.
            options.inScaled = false;
            Bitmap btmp = null;

            AssetManager assetManager = getApplicationContext().getAssets();
            try (InputStream istr = assetManager.open(strName)) {
                btmp = BitmapFactory.decodeStream(istr, null, options);
            } catch (IOException | OutOfMemoryError e) {
            }

            // Each sticker is a new PhotoView, so repeated taps stack several copies.
            PhotoView imageView = (PhotoView) ComponentFactory.create(0, EffectsActivity.this);
            imageView.setListener(EffectsActivity.this, rlcontrol, rltext, rlMore, rlstickercontrol, ivBoder);

            imageView.setImage(btmp);
            // Sized to widthIcon wide, keeping the aspect ratio: with widthIcon 540, a 300x600
            // sticker becomes 540 x (540*600/300) = 540x1080. If decoding failed, btmp is null and
            // the outer catch shows the toast.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon, widthIcon * btmp.getHeight() / btmp.getWidth());
            imageView.setLayoutParams(params);
            imageView.setXY(50, 150);
            llimage.addView(imageView);
            listImage.add(imageView);
            // Tagged with the folder name, so removeList and getPhotoView only ever match the
            // "text" overlays.
            imageView.setTag(kindeffect);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Couldn't add this sticker, please select other sticker.", Toast.LENGTH_LONG).show();
        }
    }

    public void Effect2Photo(int index) {
        // Positions from the effect1 list index listFilter; any other kind indexes listComplex.
        if (kindeffect.equals("effect1"))
            switchFilterTo(listFilter.get(index).getFtype(), EffectsActivity.this);
        else
            switchFilterTo(listComplex.get(index).getFtype(), EffectsActivity.this);
    }

    private void pressBack() {
        // Back acts as undo: it removes the last overlay from both llimage and listImage.
        if (listImage.size() > 0) {
            try {
                if (listImage.get(listImage.size() - 1) instanceof PhotoView) {
                    @SuppressWarnings("deprecation")
                    PhotoView tmp = (PhotoView) listImage
                            .get(listImage.size() - 1);
                    // Clears the overlay's background before it is detached.
                    tmp.setBackgroundDrawable(null);
                }
            } catch (Exception e) {
            }

            llimage.removeView(listImage.get(listImage.size() - 1));
            listImage.remove(listImage.get(listImage.size() - 1));

        } else {

            // With no overlays left, back resets the GPU filter to none and only shows a toast.
            // The activity does not finish here; it finishes through the home dialog.
            switchFilterTo(FilterType.NONE, EffectsActivity.this);
            Toast.makeText(this, "finish all!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior, so back never closes the screen.
        pressBack();
    }

    @SuppressLint("SimpleDateFormat")
    public String saveImage() {
        // The GPU view's frame is painted as the background of rleffects, which has the same size
        // and place. That way the filtered photo appears in rlsave's drawing cache, which does not
        // capture the GPU surface itself.
        rleffects.setBackgroundDrawable(new BitmapDrawable(mGPUImageView.getCurrent()));

        rlsave.setDrawingCacheEnabled(true);
        rlsave.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Snapshots rlsave with the blur background, the filtered photo and all overlays, at width
        // x height pixels.
        Bitmap bm = rlsave.getDrawingCache();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String currentDateandTime = sdf.format(new Date());
        String currentSeconds = String.valueOf(System.currentTimeMillis());
        // The name is an 8-digit day stamp followed by the millisecond clock, so two saves in a
        // row get different names.
        String filename = currentDateandTime + currentSeconds + ".jpg";

        File root = new File(Utils.targetPath);
        // If directory don't exist, create new.
        if (root.exists() == false) {
            // Creates the save folder and any missing parents on first use.
            root.mkdirs();
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 100 in memory, then writes the bytes in one go.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            File f = new File(root.getAbsolutePath() + File.separator
                    + filename);

            f.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
                fo.flush();
            }

            try {
                // Registers the file with the media store so galleries list it. Failures are
                // ignored, since the file is already written.
                addImageGallery(root.getAbsolutePath() + File.separator + filename);
            } catch (Exception e) {
            }

            // Returns the full path on success and "" on any failure, which the callers check.
            return root.getAbsolutePath() + File.separator + filename;
        } catch (Exception e) {
            return "";
        } finally {
            // Always runs, even on failure: it turns the cache back off and removes the painted
            // GPU frame, so the screen returns to its normal look.
            rlsave.setDrawingCacheEnabled(false);
            rleffects.setBackgroundDrawable(null);
        }

    }

    private void addImageGallery(String url) {
        // Adds a media store row holding the file path and the JPEG MIME type under the external
        // images URI.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, url);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @SuppressLint("SimpleDateFormat")
    public String saveImageTmp() {
        // Same snapshot as saveImage, but it overwrites the temp photo file instead of creating a
        // new file in the save folder.
        rleffects.setBackgroundDrawable(new BitmapDrawable(mGPUImageView.getCurrent()));

        rlsave.setDrawingCacheEnabled(true);
        rlsave.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        Bitmap bm = rlsave.getDrawingCache();

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            File f = new File(Utils.mOriginalPhotoPath);
            f.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
                fo.flush();
            }
            return Utils.mOriginalPhotoPath;
        } catch (Exception e) {
            return "";
        } finally {
            rlsave.setDrawingCacheEnabled(false);
            rleffects.setBackgroundDrawable(null);
        }
    }

    /**
     * Adapter for the effect lists. Its items live in the shared itemListSticker; getItem and
     * getItemId return placeholders because the click handler reads itemListSticker by position.
     */
    public class ImageAdapterEffect extends BaseAdapter {
        Context mContext;
        public static final int ACTIVITY_CREATE = 10;

        public ImageAdapterEffect(Context c) {
            mContext = c;

        }

        void add(String path) {
            // Appends to the activity's shared list, not to anything held by the adapter.
            itemListSticker.add(path);
        }

        public int getCount() {
            return itemListSticker.size();
        }

        public Object getItem(int position) {

            return null;
        }

        public long getItemId(int position) {

            return 0;
        }

        /**
         * Inflates a fresh row on every call, without reusing convertView. Each call decodes a
         * thumbnail bounded by heightIcon.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View retval = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.viewitem, null);
            ImageView imageView = (ImageView) retval.findViewById(R.id.image);

            // Only the effect folders get a name label, taken from a string array by the same
            // position as the asset path.
            if (kindeffect.equals("effect1")) {
                String[] effectName = getResources().getStringArray(
                        R.array.effect_array);
                TextView text = (TextView) retval.findViewById(R.id.text);
                text.setText(effectName[position]);

                Utils.overrideFonts(EffectsActivity.this, text, tf);
                RelativeLayout rlbar = (RelativeLayout) retval
                        .findViewById(R.id.rlicontext);
                rlbar.setVisibility(View.VISIBLE);
            } else if (kindeffect.equals("effect2")) {
                String[] effectName = getResources().getStringArray(
                        R.array.effect_complex);
                TextView text = (TextView) retval.findViewById(R.id.text);
                text.setText(effectName[position]);

                Utils.overrideFonts(EffectsActivity.this, text, tf);
                RelativeLayout rlbar = (RelativeLayout) retval
                        .findViewById(R.id.rlicontext);
                rlbar.setVisibility(View.VISIBLE);
            }

            Bitmap bm = BitmapLoader.loadFromAsset(
                    mContext,
                    new int[]{heightIcon, heightIcon},
                    itemListSticker.get(position));
            imageView.setImageBitmap(bm);
            return retval;
        }
    }

    /**
     * Thumbnail-only adapter for the sticker, sample text and alphabet lists; it reads the same
     * shared path list as the other adapters.
     */
    public class ImageAdapterSticker extends BaseAdapter {
        Context mContext;
        public static final int ACTIVITY_CREATE = 10;

        public ImageAdapterSticker(Context c) {
            mContext = c;

        }

        void add(String path) {
            itemListSticker.add(path);
        }

        public int getCount() {
            return itemListSticker.size();
        }

        public Object getItem(int position) {

            return null;
        }

        public long getItemId(int position) {

            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View retval = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.viewitem, null);
            ImageView imageView = (ImageView) retval.findViewById(R.id.image);

            RelativeLayout rlbar = (RelativeLayout) retval
                    .findViewById(R.id.rlicontext);
            // Hides the label bar, since stickers have no names.
            rlbar.setVisibility(View.GONE);
            Bitmap bm = BitmapLoader.loadFromAsset(
                    mContext,
                    new int[]{heightIcon, heightIcon},
                    itemListSticker.get(position));
            imageView.setImageBitmap(bm);
            return retval;
        }
    }

    /**
     * Same thumbnail-only behavior as ImageAdapterSticker, built over the shared path list.
     */
    public class ImageAdapterFrame extends BaseAdapter {
        Context mContext;
        public static final int ACTIVITY_CREATE = 10;

        public ImageAdapterFrame(Context c) {
            mContext = c;

        }

        void add(String path) {
            itemListSticker.add(path);
        }

        public int getCount() {
            return itemListSticker.size();
        }

        public Object getItem(int position) {

            return null;
        }

        public long getItemId(int position) {

            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View retval = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.viewitem, null);
            ImageView imageView = (ImageView) retval.findViewById(R.id.image);

            RelativeLayout rlbar = (RelativeLayout) retval
                    .findViewById(R.id.rlicontext);
            rlbar.setVisibility(View.GONE);
            Bitmap bm = BitmapLoader.loadFromAsset(
                    mContext,
                    new int[]{heightIcon, heightIcon},
                    itemListSticker.get(position));
            imageView.setImageBitmap(bm);
            return retval;
        }
    }

    /**
     * Another thumbnail-only adapter over the shared path list, the same as ImageAdapterSticker.
     */
    public class ImageAdapterDraw extends BaseAdapter {
        Context mContext;
        public static final int ACTIVITY_CREATE = 10;

        public ImageAdapterDraw(Context c) {
            mContext = c;
        }

        void add(String path) {
            itemListSticker.add(path);
        }

        public int getCount() {
            return itemListSticker.size();
        }

        public Object getItem(int position) {

            return null;
        }

        public long getItemId(int position) {

            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View retval = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.viewitem, null);
            ImageView imageView = (ImageView) retval.findViewById(R.id.image);

            RelativeLayout rlbar = (RelativeLayout) retval
                    .findViewById(R.id.rlicontext);
            rlbar.setVisibility(View.GONE);
            Bitmap bm = BitmapLoader.loadFromAsset(
                    mContext,
                    new int[]{heightIcon, heightIcon},
                    itemListSticker.get(position));
            imageView.setImageBitmap(bm);
            return retval;
        }
    }

    public void callShowDialog() {
        // Reopens the picker only while no photo is loaded.
        if (bmOriginal == null) {
            showDialogClick();
        }
    }

    public void removeList(String tag) {
        // Drops matching entries from listImage only; the views stay in llimage. A null tag
        // throws, and the catch skips that entry.
        for (int i = 0; i < listImage.size(); i++) {

            try {
                if (listImage.get(i).getTag().equals(tag)) {
                    listImage.remove(i);
                }

            } catch (Exception e) {
            }
        }
    }

    public void loadListColors() {
        // Copies the color_array strings; setColor builds one swatch for each entry.
        colorList = new ArrayList<String>();
        String[] colorName = getResources().getStringArray(R.array.color_array);

        for (int i = 0; i < colorName.length; i++) {
            colorList.add(colorName[i]);
        }
    }

    private void setColor() {
        // Each swatch is a 50 dp square with a small margin inside the llcolor strip.
        int swatchSize = Utils.convertDpToPixel(50, this);
        for (String color : colorList) {
            try {
                // Asks for finalization and collection before each swatch; any exception is
                // ignored.
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();
            } catch (Exception e) {
            }

            @SuppressWarnings("deprecation")
            final ImageView swatch = new ImageView(this);
            swatch.setBackgroundColor(Color.parseColor(color));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    swatchSize, swatchSize);
            lp.setMargins(5, 0, 10, 5);
            llcolor.addView(swatch, lp);
            // The tag holds the color string, which the click reads back into kindcolor.
            swatch.setTag(color);
            swatch.setPadding(5, 0, 10, 5);
            swatch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        rltext.setVisibility(View.GONE);

                        // With no text, a color tap only clears the text overlay. Otherwise it
                        // re-renders the text in the new color, reusing the existing text view if
                        // there is one.
                        if (textContent.isEmpty()) {
                            removeList("text");
                            Utils.recycleImagesFromView(llimage, "text");
                        } else {
                            // The color is stored before rendering, so a later font change keeps
                            // it.
                            kindcolor = swatch.getTag().toString();

                            if (kindfont.equals(""))
                                kindfont = "font/Roboto-Light.ttf";

                            Typeface tf = Typeface.createFromAsset(getAssets(), kindfont);
                            Bitmap btmp = Utils.convertStringtoBitmap(textContent, Color.parseColor(kindcolor), tf);

                            PhotoView imageView = getPhotoView("text");
                            removeList("text");

                            if (imageView == null) {
                                imageView = (PhotoView) ComponentFactory.create(0, EffectsActivity.this);
                                imageView.setListener(EffectsActivity.this, rlcontrol, rltext, rlMore, rlstickercontrol, ivBoder);

                                if (btmp.getWidth() > widthIcon * 2) {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
                                    imageView.setLayoutParams(params);
                                } else {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
                                    imageView.setLayoutParams(params);
                                }

                                imageView.setXY(50, 150);
                                imageView.setTag("text");
                                llimage.addView(imageView);
                            } else {
                                if (btmp.getWidth() > widthIcon * 2) {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
                                    imageView.setLayoutParams(params);
                                } else {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
                                    imageView.setLayoutParams(params);
                                }
                            }

                            imageView.setImage(btmp);
                            listImage.add(imageView);
                            RemoveBoder();
                            AddBoder(imageView);
                        }
                    } catch (Exception e) {
                        // An invalid color string or a failed render ends up here as a toast; the
                        // previous text overlay stays.
                        Toast.makeText(getApplicationContext(), "Your device don't support this color", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void setFont() {

        AssetManager am = this.getAssets();
        String[] listFile = null;
        try {
            // One sample entry is built for each file under the font asset folder. If listing
            // fails, the strip stays empty.
            listFile = am.list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (listFile != null) {
            for (String file : listFile) {

                try {
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();
                } catch (Exception e) {
                }

                LayoutInflater inflater = LayoutInflater.from(llfont.getContext());
                View view = inflater.inflate(R.layout.textitem, null);
                @SuppressWarnings("deprecation")
                final TextView tView = (TextView) view.findViewById(R.id.text);
                // Each sample is drawn in its own typeface, so the user sees the font itself.
                Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + file);
                tView.setTypeface(tf);
                tView.setTextColor(Color.parseColor("#ffffff"));
                tView.setTextSize(50);
                tView.setText("text");
                // The TextView is a child of the inflated row, and a view can only have one
                // parent, so it is detached before being added to llfont.
                ViewGroup parent = (ViewGroup) tView.getParent();
                if (parent != null) {
                    parent.removeView(tView);
                }
                tView.setPadding(20, 0, 20, 0);
                // The tag holds the asset path, which the click reads into kindfont and passes to
                // Typeface.createFromAsset.
                tView.setTag("font/" + file);
                llfont.addView(tView);

                tView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            rltext.setVisibility(View.GONE);

                            if (textContent.isEmpty()) {
                                removeList("text");
                                Utils.recycleImagesFromView(llimage, "text");
                            } else {
                                // Falls back to white if no color has been chosen yet, then
                                // re-renders the current text in the tapped font.
                                if (kindcolor.equals(""))
                                    kindcolor = "#ffffff";

                                kindfont = tView.getTag().toString();

                                Typeface tf = Typeface.createFromAsset(getAssets(), kindfont);
                                Bitmap btmp = Utils.convertStringtoBitmap(textContent, Color.parseColor(kindcolor), tf);

                                PhotoView imageView = getPhotoView("text");
                                removeList("text");

                                if (imageView == null) {
                                    imageView = (PhotoView) ComponentFactory.create(0, EffectsActivity.this);
                                    imageView.setListener(EffectsActivity.this, rlcontrol, rltext, rlMore, rlstickercontrol, ivBoder);

                                    if (btmp.getWidth() > widthIcon * 2) {
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
                                        imageView.setLayoutParams(params);
                                    } else {
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
                                        imageView.setLayoutParams(params);
                                    }

                                    imageView.setXY(50, 150);
                                    imageView.setTag("text");
                                    llimage.addView(imageView);
                                } else {
                                    if (btmp.getWidth() > widthIcon * 2) {
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
                                        imageView.setLayoutParams(params);
                                    } else {
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
                                        imageView.setLayoutParams(params);
                                    }
                                }

                                imageView.setImage(btmp);
                                listImage.add(imageView);
                                RemoveBoder();
                                AddBoder(imageView);
                            }
                        } catch (Exception e) {
                            // A font asset that fails to load ends up here; the previous text
                            // overlay stays.
                            Toast.makeText(getApplicationContext(), "Your device don't support this font", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }
    }

    public PhotoView getPhotoView(String tag) {
        // Returns the first PhotoView in listImage with the tag, or null. Entries that throw on
        // their tag or cast are skipped.
        for (int i = 0; i < listImage.size(); i++) {

            try {
                if (listImage.get(i).getTag().equals(tag)) {
                    return (PhotoView) listImage.get(i);
                }

            } catch (Exception e) {
            }
        }
        return null;

    }

    /**
     * Shows the loading dialog, runs an empty background step, then saves in onPostExecute on the
     * main thread, since saveImage reads views and their drawing cache.
     */
    class SaveImage extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            // Dismisses any dialog left from an earlier task before replacing the shared field.
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            } catch (Exception e) {
            }

            try {
                progressDialog = new Dialog(EffectsActivity.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.dialog_loading);
                progressDialog.show();
                // Non-cancelable, so the user cannot close it while the save is running.
                progressDialog.setCancelable(false);
            } catch (Exception e1) {
            }
        }

        @Override
        protected String doInBackground(Void... dataArr) {
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            String s = saveImage();
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            // On success it sets Utils.isSave and opens AlbumActivity. On failure it only shows a
            // toast and the user stays on this screen.
            if (s != "") {
                Utils.isSave = true;
                Toast.makeText(getApplicationContext(), "Salvou Com sucesso - Save successful", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent().setClass(EffectsActivity.this, AlbumActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs the filter switch for the tapped position stored in posi, with the shared loading
     * dialog shown around it.
     */
    public class Dobackground extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            } catch (Exception e) {
            }

            try {
                progressDialog = new Dialog(EffectsActivity.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.dialog_loading);
                progressDialog.show();
                progressDialog.setCancelable(false);
            } catch (Exception e1) {
            }
        }

        @Override
        protected Void doInBackground(Void... dataArr) {
            // Reads posi from the activity, so it uses whichever position was tapped last before
            // the task ran.
            Effect2Photo(posi);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Dismisses the dialog once the switch has run; errors while dismissing are ignored.
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    private void bannerAds() {
        try {
            // Any failure, such as a missing adView in the layout, is swallowed so the editor
            // still loads.
            AdView adView = (AdView) this.findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    public void initAds() {
        try {
            // Builds and loads an interstitial after the share chooser returns. The listener shows
            // it as soon as it loads; a failed load does nothing.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    displayInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayInterstitial() {
        // Shows the ad only once it has loaded.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    // --- PhotoView.OnPhotoListener ---
    @Override
    public void onModifyPhoto(PhotoView view) {

    }


    public void loadListFilter() {
        // Builds one FilterKind per effect_array name, mapping the position to a filter type.
        // Position 0 is no filter, and names past index 20 get no type set here.
        listFilter = new ArrayList<FilterKind>();
        String[] effectName = getResources().getStringArray(R.array.effect_array);

        for (int i = 0; i < effectName.length; i++) {
            FilterKind fk = new FilterKind();
            fk.setName(effectName[i]);

            if (i == 0)
                fk.setFtype(FilterType.NONE);
            else if (i == 1)
                fk.setFtype(FilterType.I_XPROII);
            else if (i == 2)
                fk.setFtype(FilterType.I_AMARO);
            else if (i == 3)
                fk.setFtype(FilterType.I_BRANNAN);
            else if (i == 4)
                fk.setFtype(FilterType.I_EARLYBIRD);
            else if (i == 5)
                fk.setFtype(FilterType.I_HEFE);
            else if (i == 6)
                fk.setFtype(FilterType.I_HUDSON);
            else if (i == 7)
                fk.setFtype(FilterType.I_INKWELL);
            else if (i == 8)
                fk.setFtype(FilterType.I_LOMO);
            else if (i == 9)
                fk.setFtype(FilterType.I_LORDKELVIN);
            else if (i == 10)
                fk.setFtype(FilterType.I_NASHVILLE);
            else if (i == 11)
                fk.setFtype(FilterType.I_RISE);
            else if (i == 12)
                fk.setFtype(FilterType.I_SIERRA);
            else if (i == 13)
                fk.setFtype(FilterType.I_SUTRO);
            else if (i == 14)
                fk.setFtype(FilterType.I_TOASTER);
            else if (i == 15)
                fk.setFtype(FilterType.I_VALENCIA);
            else if (i == 16)
                fk.setFtype(FilterType.I_WALDEN);
            else if (i == 17)
                fk.setFtype(FilterType.I_1977);
            else if (i == 18)
                fk.setFtype(FilterType.VIGNETTE);
            else if (i == 19)
                fk.setFtype(FilterType.LOOKUP_AMATORKA);
            else if (i == 20)
                fk.setFtype(FilterType.MONOCHROME);

            listFilter.add(fk);
        }
    }

    public void loadListComplex() {
        // The same mapping for effect_complex, covering positions 0 to 9. Names past index 9 get
        // no type set here.
        listComplex = new ArrayList<FilterKind>();
        String[] effectName = getResources().getStringArray(R.array.effect_complex);

        for (int i = 0; i < effectName.length; i++) {
            FilterKind fk = new FilterKind();
            fk.setName(effectName[i]);

            if (i == 0)
                fk.setFtype(FilterType.NONE);
            else if (i == 1)
                fk.setFtype(FilterType.SKETCH);
            else if (i == 2)
                fk.setFtype(FilterType.CARTOON);
            else if (i == 3)
                fk.setFtype(FilterType.EMBOSS);
            else if (i == 4)
                fk.setFtype(FilterType.SATURATION);
            else if (i == 5)
                fk.setFtype(FilterType.EDGE);
            else if (i == 6)
                fk.setFtype(FilterType.GRAYSCALE);
            else if (i == 7)
                fk.setFtype(FilterType.SHARPEN);
            else if (i == 8)
                fk.setFtype(FilterType.INVERT);
            else if (i == 9)
                fk.setFtype(FilterType.SEPIA);

            listComplex.add(fk);
        }
    }

    private void switchFilterTo(final FilterType type, Context context) {
        // Each case builds a new filter, installs it as the GPU view's only filter and requests a
        // redraw. This drops any overlay frame. Types with no case leave the current filter as it
        // is.
        switch (type) {
            case NONE: {
                GPUImageFilter mFilter = new NoneFilter();
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_1977: {
                GPUImageFilter mFilter = new IF1977Filter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_AMARO: {
                GPUImageFilter mFilter = new IFAmaroFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_BRANNAN: {
                GPUImageFilter mFilter = new IFBrannanFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_EARLYBIRD: {
                GPUImageFilter mFilter = new IFEarlybirdFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_HEFE: {
                GPUImageFilter mFilter = new IFHefeFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_HUDSON: {
                GPUImageFilter mFilter = new IFHudsonFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_INKWELL: {
                GPUImageFilter mFilter = new IFInkwellFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_LOMO: {
                GPUImageFilter mFilter = new IFLomoFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_LORDKELVIN: {
                GPUImageFilter mFilter = new IFLordKelvinFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_NASHVILLE: {
                GPUImageFilter mFilter = new IFNashvilleFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_RISE: {
                GPUImageFilter mFilter = new IFRiseFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_SIERRA: {
                GPUImageFilter mFilter = new IFSierraFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_SUTRO: {
                GPUImageFilter mFilter = new IFSutroFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_TOASTER: {
                GPUImageFilter mFilter = new IFToasterFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_VALENCIA: {
                GPUImageFilter mFilter = new IFValenciaFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_WALDEN: {
                GPUImageFilter mFilter = new IFWaldenFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_XPROII: {
                GPUImageFilter mFilter = new IFXprollFilter(context);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case SEPIA: {
                GPUImageFilter mFilter = new GPUImageSepiaFilter();
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case VIGNETTE: {
                // Vignette centered at (0.5, 0.5) in black, fading from 0.3 to 0.75 of the
                // distance from the center.
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                GPUImageFilter mFilter = new GPUImageVignetteFilter(centerPoint,
                        new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case TONE_CURVE:
                // Loads the tone curve from a raw resource. Any failure is swallowed and the
                // previous filter stays.
                try {
                    GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
                    toneCurveFilter.setFromCurveFileInputStream(context
                            .getResources().openRawResource(
                                    R.raw.tone_cuver_sample));
                    mGPUImageView.setFilter(toneCurveFilter);
                    mGPUImageView.requestRender();
                } catch (Exception e) {
                }
                break;
            case LOOKUP_AMATORKA: {
                GPUImageLookupFilter amatorka = new GPUImageLookupFilter();
                // The lookup filter takes its color table from the lookup_amatorka drawable.
                amatorka.setBitmap(BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.lookup_amatorka));
                mGPUImageView.setFilter(amatorka);
                mGPUImageView.requestRender();
                break;
            }
            case MONOCHROME: {
                // Full-intensity monochrome tinted with RGBA (0.6, 0.45, 0.3, 1.0).
                GPUImageFilter mFilter = new GPUImageMonochromeFilter(1.0f,
                        new float[]{0.6f, 0.45f, 0.3f, 1.0f});
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case EDGE: {
                GPUImageFilter mFilter = new GPUImageSobelEdgeDetection();
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case GRAYSCALE: {
                GPUImageFilter mFilter = new GPUImageGrayscaleFilter();
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case SHARPEN: {
                GPUImageSharpenFilter mFilter = new GPUImageSharpenFilter();
                // Sharpness is set to 4.0 before the filter is installed.
                mFilter.setSharpness(4.0f);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case EMBOSS: {
                GPUImageFilter mFilter = new GPUImageEmbossFilter();
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }

            case INVERT: {
                GPUImageFilter mFilter = new GPUImageColorInvertFilter();
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }

            case SATURATION: {
                // A saturation of 0.3 desaturates the photo.
                GPUImageFilter mFilter = new GPUImageSaturationFilter(0.3f);
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }

            case SKETCH: {
                GPUImageFilter mFilter = new IFSketchFilter();
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case CARTOON: {
                GPUImageFilter mFilter = new GPUImageKuwaharaFilter();
                mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
        }
    }

    public void RemoveBoder() {
        // Strips every child from every PhotoView in llimage, so no overlay holds ivBoder
        // afterwards and nothing counts as selected.
        for (int i = 0; i < llimage.getChildCount(); i++) {
            try {
                if (llimage.getChildAt(i) instanceof PhotoView) {
                    PhotoView pv = (PhotoView) llimage.getChildAt(i);
                    pv.removeAllViews();
                }
            } catch (Exception e) {
            }
        }
    }

    public void AddBoder(PhotoView pv) {
        // Adds the shared border to one overlay. Callers run RemoveBoder first so ivBoder has no
        // parent when it is added.
        pv.addView(ivBoder);
    }

    public void RotateLeftSticker() {
        // Every transform helper targets the first PhotoView in llimage that has any child, which
        // after RemoveBoder and AddBoder is the one holding ivBoder. It stops after one change;
        // with nothing selected it does nothing.
        for (int i = 0; i < llimage.getChildCount(); i++) {
            try {
                if (llimage.getChildAt(i) instanceof PhotoView) {
                    PhotoView pv = (PhotoView) llimage.getChildAt(i);
                    if (pv.getChildCount() != 0) {
                        // Passes -10.0f, the left turn; RotateRightSticker passes +10.0f.
                        pv.RotateView(-10.0f);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void RotateRightSticker() {
        for (int i = 0; i < llimage.getChildCount(); i++) {
            try {
                if (llimage.getChildAt(i) instanceof PhotoView) {
                    PhotoView pv = (PhotoView) llimage.getChildAt(i);
                    if (pv.getChildCount() != 0) {
                        pv.RotateView(10.0f);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void ZoomInSticker() {
        for (int i = 0; i < llimage.getChildCount(); i++) {
            try {
                if (llimage.getChildAt(i) instanceof PhotoView) {
                    PhotoView pv = (PhotoView) llimage.getChildAt(i);
                    if (pv.getChildCount() != 0) {
                        // Passes +0.1f to ZoomView; ZoomOutSticker passes -0.1f.
                        pv.ZoomView(0.1f);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void ZoomOutSticker() {
        for (int i = 0; i < llimage.getChildCount(); i++) {
            try {
                if (llimage.getChildAt(i) instanceof PhotoView) {
                    PhotoView pv = (PhotoView) llimage.getChildAt(i);
                    if (pv.getChildCount() != 0) {
                        pv.ZoomView(-0.1f);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void MoveLeftSticker() {
        for (int i = 0; i < llimage.getChildCount(); i++) {
            try {
                if (llimage.getChildAt(i) instanceof PhotoView) {
                    PhotoView pv = (PhotoView) llimage.getChildAt(i);
                    if (pv.getChildCount() != 0) {
                        // Passes -10 to MoveViewHorizontal; the right, up and down helpers use
                        // +10, -10 and +10 on the matching axis.
                        pv.MoveViewHorizontal(-10);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void MoveRightSticker() {
        for (int i = 0; i < llimage.getChildCount(); i++) {
            try {
                if (llimage.getChildAt(i) instanceof PhotoView) {
                    PhotoView pv = (PhotoView) llimage.getChildAt(i);
                    if (pv.getChildCount() != 0) {
                        pv.MoveViewHorizontal(10);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void MoveUpSticker() {
        for (int i = 0; i < llimage.getChildCount(); i++) {
            try {
                if (llimage.getChildAt(i) instanceof PhotoView) {
                    PhotoView pv = (PhotoView) llimage.getChildAt(i);
                    if (pv.getChildCount() != 0) {
                        pv.MoveViewVertical(-10);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void MoveDownSticker() {
        for (int i = 0; i < llimage.getChildCount(); i++) {
            try {
                if (llimage.getChildAt(i) instanceof PhotoView) {
                    PhotoView pv = (PhotoView) llimage.getChildAt(i);
                    if (pv.getChildCount() != 0) {
                        pv.MoveViewVertical(10);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void DeleteSticker() {
        // Deletes the selected overlay: it removes the border, detaches the overlay from llimage
        // and drops it from listImage, so back will not try to remove it again.
        for (int i = 0; i < llimage.getChildCount(); i++) {
            try {
                if (llimage.getChildAt(i) instanceof PhotoView) {
                    PhotoView pv = (PhotoView) llimage.getChildAt(i);
                    if (pv.getChildCount() != 0) {
                        rlstickercontrol.setVisibility(View.GONE);
                        pv.removeAllViews();
                        llimage.removeView(pv);
                        listImage.remove(pv);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private GPUImageFilter createBlendFilter(Context context, Class<? extends GPUImageTwoInputFilter> filterClass, Bitmap btmp) {
        // Creates the two-input filter by reflection, which needs a public no-argument
        // constructor, and sets the frame as its second input. On any failure it returns null, and
        // the callers pass that to setFilter.
        GPUImageTwoInputFilter filter = null;
        try {
            filter = filterClass.newInstance();
            filter.setBitmap(btmp);
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

    public Bitmap setColorEffect() {
        Bitmap bitmap = null;
        try {
            // Copies the photo into a new ARGB_8888 bitmap of the same size and draws white 1 dp
            // lines along its four edges. An exception or OutOfMemoryError shows a toast and
            // returns null.
            int w = bmOriginal.getWidth();
            int h = bmOriginal.getHeight();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            canvas.drawBitmap(bmOriginal, new Matrix(), null);

            Paint bp = new Paint();
            bp.setAntiAlias(true);
            bp.setFilterBitmap(true);
            bp.setDither(true);

            bp.setColor(Color.parseColor("#ffffff"));
            bp.setStrokeWidth(Utils.convertDpToPixel(1, this));

            canvas.drawLine(0, 0, w, 0, bp);
            canvas.drawLine(0, 0, 0, h, bp);
            canvas.drawLine(w, h, w, 0, bp);
            canvas.drawLine(w, h, 0, h, bp);

        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(getApplicationContext(), "Couln't make photo with color.", Toast.LENGTH_LONG).show();
            bitmap = null;
        }
        return bitmap;

    }
}
