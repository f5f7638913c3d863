/*
 * Fragment that loads blog posts with one Volley POST, turns the "project_details" JSON array of
 * the reply into Blog_Details objects and lists them in a RecyclerView through BlogAdapter.
 * onCreateView shows a progress dialog and sets up the list before calling collect, because the
 * response listener dismisses that dialog and sets the list's adapter. Either reply path dismisses
 * the dialog; a failure body, a parse error or a network error shows as a toast. onDestroyView
 * dismisses the dialog, cancels the tagged request and stops the queue that collect built.
 */
package com.belnenix.dointern;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Blog extends Fragment {

    String type;

    RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter recyclerAdapter;

    /**
     * Filled only by collect's listener; onCreateView makes a new list, so a rebuilt view does not
     * add the posts to the rows of an earlier view.
     */
    List<Blog_Details> detailsList;
    ProgressDialog progressDialog;
    Context context;
    RequestQueue requestQueue;

    int count = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_blog, container, false);
        detailsList= new ArrayList<>();

        // Shown before the request is sent, so it covers the whole wait for the reply.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Getting Blog Details...");
        progressDialog.show();

        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_blog);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Must come after recyclerView is set up, since the response listener calls setAdapter on
        // it.
        collect();

        return view;
    }

    public void collect()
    {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://blog-host.example/Intern/Blog/blog.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                                            // The server reports failure with the plain body
                                            // "failure"; every other body is parsed as JSON.
                                            if(s.equals("failure"))
                                            {

                                                progressDialog.dismiss();
                                                Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
                                            }
                                           else {

                                                progressDialog.dismiss();

                                                try {
                                                    JSONObject jsonObject = new JSONObject(s);
                                                    // Each item must have the string keys Title, Time,
                                                    // Viewers, Image and Description; getString throws
                                                    // JSONException when one is missing.
                                                    JSONArray jsonArray = jsonObject.getJSONArray("project_details");
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        Blog_Details details = new Blog_Details();
                                                        JSONObject json = jsonArray.getJSONObject(i);
                                                        details.setHeading(json.getString("Title"));
                                                        details.setPosted(json.getString("Time"));
                                                        details.setViews(json.getString("Viewers"));
                                                        details.setUrl(json.getString("Image"));
                                                        details.setDescrip(json.getString("Description"));

                                                        detailsList.add(details);
                                                    }


                                                } catch (JSONException e) {

                                                    // A parse error ends the loop but keeps the posts
                                                    // added before it, and the adapter below is still
                                                    // set. For example, if the third item has no
                                                    // "Image", the first two posts are still shown.
                                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                                }

                                                // A new adapter is made over the same list on each
                                                // reply.
                                                recyclerAdapter = new BlogAdapter(detailsList, getActivity());

                                                recyclerView.setAdapter(recyclerAdapter);

                                            }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        progressDialog.dismiss();

                        Toast.makeText(getActivity(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        // Each call creates a new request queue, stopped with the view.
        requestQueue = Volley.newRequestQueue(getActivity());
        // The tag lets onDestroyView cancel this request with cancelAll(this).
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply to a page already left would find no activity: drop it and end the queue.
        progressDialog.dismiss();
        requestQueue.cancelAll(this);
        requestQueue.stop();
    }
}
