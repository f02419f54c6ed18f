package com.melnotia.blog.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the pages bookmarked from the toolbar by their titles. A tap opens the page's URL in
 * whatever handles it.
 */
public class BookmarkActivity extends AppCompatActivity {

    // SharedPreferences file of the bookmarks: the key is the page's URL, the value its title.
    public static final String PREFS = "bookmarks";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<String> urls = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (Map.Entry<String, ?> entry : getSharedPreferences(PREFS, MODE_PRIVATE).getAll().entrySet()) {
            urls.add(entry.getKey());
            titles.add(String.valueOf(entry.getValue()));
        }

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(position)))));
        setContentView(list);
    }
}
