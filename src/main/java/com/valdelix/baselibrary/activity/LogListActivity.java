/*
 * Lists the log folder's files and swaps the same ListView's adapter between file names and one
 * file's lines. showingLines records the mode: it gates item taps and decides whether back returns
 * to the list or closes the screen. files keeps the same order as the names shown, so a tap
 * position indexes it directly.
 */
package com.valdelix.baselibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valdelix.baselibrary.utils.LogRecordUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Hidden maintenance screen: lists the files LogRecordUtils wrote, newest first; a tap shows the
 * file's lines, back returns to the list.
 */
public class LogListActivity extends Activity {

    private ListView listView;
    private File[] files = new File[0];
    private boolean showingLines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!showingLines) {
                    showLines(files[position]);
                }
            }
        });
        // Height 0 with weight 1 lets the list fill the vertical layout.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showFiles();
    }

    @Override
    public void onBackPressed() {
        if (showingLines) {
            showFiles();
        } else {
            super.onBackPressed();
        }
    }

    private void showFiles() {
        File[] found = LogRecordUtils.getLogDir(this).listFiles();
        // listFiles returns null when the folder is missing or cannot be read; an empty array then
        // leaves the list empty.
        files = found == null ? new File[0] : found;
        // Reverse of File's path order, so names that sort later are listed first.
        Arrays.sort(files, Collections.reverseOrder());
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        showingLines = false;
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void showLines(File file) {
        List<String> lines = new ArrayList<>();
        // Reads the whole file into memory; on a read error the lines already read stay and the
        // error text is added as the last line.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            lines.add(e.toString());
        }
        showingLines = true;
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }
}
