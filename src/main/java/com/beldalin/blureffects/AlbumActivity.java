/*
 * Shows the saved photos as square thumbnails whose side is a third of the screen width. onCreate
 * lists the folder once and sorts the files by modification time. A BaseAdapter over that fixed
 * list then builds or reuses one ImageView per cell. Each file is decoded down to the cell size
 * only when the grid asks for that cell.
 */
package com.beldalin.blureffects;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.beldalin.blureffects.bitmap.BitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** A grid of the photos saved under Utils.targetPath, newest first. */
public class AlbumActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        // listFiles gives null when the folder is missing or unreadable; the list then stays empty
        // and the grid shows no cells.
        File[] files = new File(Utils.targetPath).listFiles();
        final List<File> photos = new ArrayList<File>();
        if (files != null)
            photos.addAll(Arrays.asList(files));
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a gives descending times, so the most recently modified file
                // comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        // On a 1080-pixel-wide screen each cell is 360x360.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = (GridView) findViewById(R.id.gridalbum);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return photos.size();
            }

            public Object getItem(int position) {
                return photos.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is; its bitmap is replaced below, so it never
                // keeps the old photo.
                ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(AlbumActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(BitmapLoader.load(AlbumActivity.this, new int[]{size, size},
                        photos.get(position).getAbsolutePath()));
                return imageView;
            }
        });
    }
}
