/*
 * Stand-in for the photo-album library's MediaActivity (the library is not served): a list of the
 * photos and videos under the folder in extra "MEDIA_PATH", newest first; a tap opens one in a
 * viewer app through the app's FileProvider. Back starts the activity named in extra
 * "RETURN_ACTIVITY", if given, and closes.
 */
package com.photoalbum.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MediaActivity extends Activity {

    private final List<File> mFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("MEDIA_PATH");
        File[] files = path == null ? null : new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (mimeType(file) != null) {
                    mFiles.add(file);
                }
            }
        }
        Collections.sort(mFiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        List<String> names = new ArrayList<>();
        for (File file : mFiles) {
            names.add(file.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = mFiles.get(position);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // The app's FileProvider covers its own files folders.
                    Uri uri = FileProvider.getUriForFile(MediaActivity.this, getPackageName() + ".media", file);
                    intent.setDataAndType(uri, mimeType(file));
                    startActivity(intent);
                } catch (IllegalArgumentException | ActivityNotFoundException e) {
                    // outside the shared folders, or no viewer installed
                }
            }
        });
        setContentView(listView);
    }

    /** image/jpeg, image/png or video/mp4 by the name's ending; null for anything else. */
    private static String mimeType(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        String returnActivity = getIntent().getStringExtra("RETURN_ACTIVITY");
        if (returnActivity != null) {
            startActivity(new Intent().setClassName(this, returnActivity));
        }
        finish();
    }
}
