/*
 * Builds a one-item list from the starting Intent's three string extras and shows it in a vertical
 * RecyclerView through BlogSubAdapter. An absent extra arrives as null, since getStringExtra
 * returns null for a missing key.
 */
package com.belnenix.dointern;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the post that a blog list's adapter opened, from its extras hd, des and image.
 */
public class DetailsBlogActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    List<BlogSubDetails> detailsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_blog);

        Intent it = getIntent();
        detailsList = new ArrayList<>();
        // The list only ever holds this one post; the RecyclerView is used for its single row.
        detailsList.add(new BlogSubDetails(it.getStringExtra("hd"), it.getStringExtra("des"), it.getStringExtra("image")));

        recyclerView = (RecyclerView) findViewById(R.id.recycle_details_blog);
        // Without a layout manager a RecyclerView lays out no rows, so the adapter's row would
        // never appear.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BlogSubAdapter(detailsList, this));
    }
}
