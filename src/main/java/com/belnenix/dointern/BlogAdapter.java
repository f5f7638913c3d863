/*
 * RecyclerView adapter for the Blog fragment's Blog_Details rows; the fragment passes
 * getActivity() as its context. Binding a row shows the post time, the image loaded by Picasso and
 * the server's view count string. Tapping the image reloads the shared fields from that post, and
 * collect posts the count plus one with the heading. The tap then opens DetailsBlogActivity with
 * the heading, description and image link as extras. Each collect call builds its own queue and
 * stops it when the reply or error arrives.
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

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.ViewHolder> {

    ProgressDialog progressDialog;
    List<Blog_Details> details;
    Context context;
    View view;
    String string;
    /**
     * Shared across all rows. collect() reads h and viewcount, so onClick sets them from the
     * tapped item first.
     */
    String h,d,im,viewcount;
    /**
     * Integer form of viewcount, parsed at each bind and each tap; collect adds one before
     * sending.
     */
    Integer count;

    public BlogAdapter(List<Blog_Details> details, Context context) {
        this.details = details;
        this.context = context;
    }

    @Override
    public BlogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blogcustom, parent, false);
        BlogAdapter.ViewHolder viewHolder = new BlogAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * Caches the image, time and viewer-count views found in one blogcustom row.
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
    public void onBindViewHolder(BlogAdapter.ViewHolder Viewholder, int position) {

        // Captured by the click listener below, so a tap uses the post this holder was last bound
        // to.
        final Blog_Details post = details.get(position);

        Viewholder.Time.setText("Updated on: "+post.getPosted());

        String imageUrl = post.getUrl();
        // An empty link loads no picture: Picasso throws on an empty path.
        Picasso.with(context).load(imageUrl.trim().isEmpty() ? null : imageUrl).noFade().into(Viewholder.imageView);

        viewcount = post.getViews();
        // Throws NumberFormatException if Viewers is not a whole-number string; "0" parses to 0.
        count=Integer.valueOf(viewcount);
        // Shows the server's string as it is, not the parsed count.
        Viewholder.Viewers.setText(viewcount);

        Viewholder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Other binds may have changed viewcount and count since this row was bound; a
                 // Viewers value of "41" sets count back to 41 here.
                 h = post.getHeading();
                 d = post.getDescrip();
                 im = post.getUrl();
                viewcount=post.getViews();
                count=Integer.valueOf(viewcount);
                collect();

                // The activity starts without waiting for the count upload to finish.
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
        // With count 41 from the tap, this sends "42"; the row keeps showing "41" until the list
        // is loaded again.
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

                        // Only the exact body "failure9" is shown; other replies and network
                        // errors are dropped after the queue stops.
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
