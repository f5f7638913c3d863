/*
 * Activity form of the blog list. onCreate sets up a RecyclerView and calls collect, which POSTs
 * to the blog endpoint and turns the "project_details" JSON array into Blog_Act_Details rows shown
 * through BlogActAdapter. No progress dialog is shown; the "failure" body, JSON errors and network
 * errors appear as toasts. onDestroy stops the queue that collect built.
 */
package com.belnenix.dointern;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class BlogActivity extends AppCompatActivity {

    String type;

    RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter recyclerAdapter;

    /**
     * collect appends to this list without clearing it, so a second call would list every post
     * twice.
     */
    List<Blog_Act_Details> detailsList;
    RequestQueue requestQueue;

    int count=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);

        detailsList= new ArrayList<>();

        layoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView = (RecyclerView) findViewById(R.id.recycle_activity_blog);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Called after the RecyclerView is configured, because the listener sets its adapter.
        collect();
    }

    public void collect()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://blog-host.example/Intern/Blog/blog.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        // The plain body "failure" marks a server-side failure; anything else is
                        // treated as JSON.
                        if(s.equals("failure"))
                        {
                            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
                        }
                        else {

                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // Each item needs string keys Title, Time, Viewers, Image and
                                // Description; a missing key throws and ends the loop.
                                JSONArray jsonArray = jsonObject.getJSONArray("project_details");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Blog_Act_Details details = new Blog_Act_Details();
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    details.setHeading(json.getString("Title"));
                                    details.setPosted(json.getString("Time"));
                                    details.setViews(json.getString("Viewers"));
                                    details.setUrl(json.getString("Image"));
                                    details.setDescrip(json.getString("Description"));

                                    detailsList.add(details);
                                }


                            } catch (JSONException e) {

                                // Posts parsed before the bad item stay in the list and are still
                                // shown by the adapter set below.
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            // The adapter starts activities, so it needs an activity context
                            recyclerAdapter = new BlogActAdapter(detailsList, BlogActivity.this);

                            recyclerView.setAdapter(recyclerAdapter);

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        // Each call builds a fresh request queue with the application context, stopped with this
        // activity.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }


}
