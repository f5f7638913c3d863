/*
 * RecyclerView adapter for Blog_Act_Details rows; BlogActivity creates it and passes itself as the
 * context. Each bound row shows the post time, an image loaded by Picasso and the view count.
 * Tapping the image copies the post into the shared fields, and collect adds one to the count and
 * POSTs the new count with the heading. The same tap then starts DetailsBlogActivity with the
 * heading, description and image link. onBindViewHolder, onClick and collect all read and write
 * the fields h, d, im, viewcount and count, so those fields hold only the latest bound or tapped
 * post.
 */
package com.belnenix.dointern;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlogActAdapter extends RecyclerView.Adapter<BlogActAdapter.ViewHolder> {

    ProgressDialog progressDialog;
    List<Blog_Act_Details> details;
    Context context;
    View view;
    String string;
    String h,d,im,viewcount;
    Integer count;

    /**
     * Keeps the caller's list itself rather than a copy, so each bind reads whatever that list
     * holds at the time.
     */
    public BlogActAdapter(List<Blog_Act_Details> details, Context context) {
        this.details = details;
        this.context = context;
    }

    @Override
    public BlogActAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blogcustom, parent, false);
        BlogActAdapter.ViewHolder viewHolder = new BlogActAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * Looks up the image, time and viewer-count views of one blogcustom row once, so binding does
     * no view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView Title;
        TextView Descrip;
        String string;
        public ImageView imageView;
        TextView Viewers;
        TextView Time;

        public ViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.back);
            Time = (TextView) v.findViewById(R.id.timeShow);
            Viewers = (TextView) v.findViewById(R.id.viewrs);

        }
    }


    @Override
    public void onBindViewHolder(BlogActAdapter.ViewHolder Viewholder, int position) {

        // The click listener captures this post, so a tap acts on the post this holder was last
        // bound to.
        final Blog_Act_Details post = details.get(position);

        Viewholder.Time.setText("Updated on: "+post.getPosted());

        String imageUrl = post.getUrl();
        // An empty link loads no picture: Picasso throws on an empty path.
        Picasso.with(context).load(imageUrl.trim().isEmpty() ? null : imageUrl).noFade().into(Viewholder.imageView);

        viewcount = post.getViews();
        // Integer.valueOf throws NumberFormatException unless the server's Viewers string is a
        // whole number: "41" parses, but "1.2k" does not.
        count=Integer.valueOf(viewcount);
        Viewholder.Viewers.setText(viewcount);

        Viewholder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Binding other rows after this one overwrites the shared fields, so the tap
                // reloads them from this post before collect reads h and count.
                h = post.getHeading();
                d = post.getDescrip();
                im = post.getUrl();
                viewcount=post.getViews();
                count=Integer.valueOf(viewcount);
                // The upload is only queued here; the detail screen opens at once without waiting
                // for the server's reply.
                collect();

                Intent it = new Intent(context, DetailsBlogActivity.class);
                it.putExtra("hd", h);
                it.putExtra("des", d);
                it.putExtra("image", im);
                context.startActivity(it);

            }
        });
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    // Increments the view count of the selected post and sends it to the server
    public void collect() {
        // Relies on onClick having set count from the tapped post. For example, a count of 41
        // becomes 42, and the string "42" is sent.
        count=count+1;
        viewcount = String.valueOf(count);
        // Kept for this request: a later tap or bind changes the shared fields before Volley
        // reads the parameters on its own thread.
        final String sentCount = viewcount, sentHead = h;
        // Stopped once its one request is answered, so taps leave no threads behind.
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://blog-host.example/Intern/Blog/uploadViewcount.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        requestQueue.stop();

                        // Only the exact body "failure9" is reported; any other reply is ignored.
                        if(s.equals("failure9"))
                        {
                            Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        requestQueue.stop();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key_count", sentCount);
                params.put("key_head", sentHead);
                return params;
            }

        };
        requestQueue.add(stringRequest);
    }

}
