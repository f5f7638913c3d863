/*
 * Shows the interns page: creating the view shows a progress dialog and sends one Volley POST
 * request. The JSON reply becomes MeetPojo items, which a MeetAdapter shows in the RecyclerView.
 * The reply is either the plain text "failure", which is shown as a toast, or an object whose
 * project_details array holds one entry per intern with Name, Dept, College, Image and Feedback.
 * Each outcome dismisses the progress dialog, and leaving the view cancels the pending request and
 * stops the queue created for it.
 */
package com.belnenix.dointern;

import android.app.ProgressDialog;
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

public class MeetOurInterns extends Fragment {
    RecyclerView.Adapter recyclerAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Filled by the reply handler in collect, then handed as it is to the adapter.
     */
    List<MeetPojo> detailsList;
    ProgressDialog progressDialog;
    /**
     * Created in collect; onDestroyView cancels its tagged request and stops it.
     */
    RequestQueue requestQueue;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_meet_our_interns, container, false);

        recyclerView = (RecyclerView)view.findViewById(R.id.recycle);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Getting our Interns...");
        // Shown before the request goes out; whichever reply path runs dismisses it.
        progressDialog.show();
        detailsList = new ArrayList<>();
        //vertical
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        //start
        collect();
        return view;
    }

    //fetching the interns list from the server
    public void collect()
    {
        // The POST sends no form parameters, so only the server reply decides what is shown.
        StringRequest stringRequest= new StringRequest(Request.Method.POST,"https://interns-api.example/Intern/Meet/meet.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only an exact match counts; any other text goes to the JSON parser.
                        if(response.equals("failure")) {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(),response, Toast.LENGTH_LONG).show();
                        }
                        else{
                            progressDialog.dismiss();
                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                // getJSONArray throws JSONException when project_details is
                                // missing, and the catch below handles it.
                                JSONArray jsonArray = jsonObject.getJSONArray("project_details");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    MeetPojo pojo = new MeetPojo();
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    // Each getString throws if its key is missing from an entry,
                                    // which ends the loop; entries added before that stay in the
                                    // list.
                                    pojo.setUsername(jsonObject2.getString("Name"));     // .setUsername to set use name
                                    pojo.setDept(jsonObject2.getString("Dept"));
                                    pojo.setCollege(jsonObject2.getString("College"));
                                    pojo.setUserimage(jsonObject2.getString("Image"));
                                    pojo.setReview(jsonObject2.getString("Feedback"));
                                    detailsList.add(pojo);                              //adding the val to details list

                                }
                            } catch (JSONException e) {
                                Toast.makeText(getActivity(),e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // This runs even after a parse error, so the list shows the entries
                            // read before it. For example, a bad third entry still leaves the
                            // first two shown.
                            recyclerAdapter = new MeetAdapter(detailsList,getActivity());  //sending val to adaptor
                            recyclerView.setAdapter(recyclerAdapter);                     //showing the list in the RecyclerView through the adapter
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors end the same way as "failure": the dialog is dismissed
                // and the error message is toasted.
                progressDialog.dismiss();
                Toast.makeText(getActivity(),error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Each call to collect() creates its own request queue, stopped with the view.
        requestQueue=Volley.newRequestQueue(getActivity());
        // The tag lets onDestroyView cancel this request by tag.
        stringRequest.setTag(this);


        requestQueue.add(stringRequest);    //adding request to the queue

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply to a page already left would find no activity: drop it and end the queue.
        progressDialog.dismiss();
        requestQueue.cancelAll(this);
        // Stops the queue's worker threads; calling collect again would build a new queue.
        requestQueue.stop();
    }

}
