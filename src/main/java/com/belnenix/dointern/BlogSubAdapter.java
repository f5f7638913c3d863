/*
 * Read-only RecyclerView adapter for BlogSubDetails: each blogsubcustom row shows a title, a
 * description and an image loaded by Picasso. Binding makes no network requests and sets no click
 * handlers, and the adapter keeps the caller's list itself rather than a copy.
 */
package com.belnenix.dointern;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class BlogSubAdapter extends RecyclerView.Adapter<BlogSubAdapter.ViewHolder> {

    ProgressDialog progressDialog;
    List<BlogSubDetails> details;
    String d,h,im;
    Context context;
    View view;
    String string;
    Integer result;
    String isbn;

    public BlogSubAdapter(List<BlogSubDetails> details, Context context) {
        this.details = details;
        this.context = context;
    }

    @Override
    public BlogSubAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blogsubcustom, parent, false);
        BlogSubAdapter.ViewHolder viewHolder = new BlogSubAdapter.ViewHolder(view);
        return viewHolder;
    }


    /**
     * Finds the title, description and image views of one row once, when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView Tit;
        TextView Des;
        String string;
        public ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            Tit = (TextView) v.findViewById(R.id.subHead);
            Des = (TextView) v.findViewById(R.id.subDes);
            imageView = (ImageView) v.findViewById(R.id.subImage);
        }
    }

    @Override
    public void onBindViewHolder(BlogSubAdapter.ViewHolder Viewholder, int position) {

        final BlogSubDetails post = details.get(position);
        Viewholder.Tit.setText(post.getTit());
        Viewholder.Des.setText(post.getDes());

        // getIma must not be null here, since trim is called on it. A link of only spaces such as
        // "  " trims to empty, so it loads no picture.
        String imageUrl = post.getIma();
        // noFade makes a recycled row's image swap in without a crossfade once Picasso loads the
        // URL. An empty link loads no picture: Picasso throws on an empty path.
        Picasso.with(context).load(imageUrl.trim().isEmpty() ? null : imageUrl).noFade().into(Viewholder.imageView);

    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so items added to the list show only
        // after the adapter is notified.
        return details.size();
    }


}
