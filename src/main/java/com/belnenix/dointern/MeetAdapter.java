package com.belnenix.dointern;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Binds each MeetPojo to a meetcustom row. The list is kept by reference, so any later change to
 * it needs an adapter notify call to appear.
 */
public class MeetAdapter extends RecyclerView.Adapter<MeetAdapter.ViewHolder> {
    List<MeetPojo> details;
    Context context;
    Integer result;
    String isbn;
    String string;
    ProgressDialog progressDialog;
    public MeetAdapter(List<MeetPojo> details, Context context) {
        this.details = details;
        this.context = context;
    }
    @Override
    public MeetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Creating a view to inflate the resource layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meetcustom,parent,false);
        //Initializing the ViewHolder Object
        ViewHolder viewHolder = new ViewHolder(view);
        //returning the object created
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MeetAdapter.ViewHolder holder, int position) {
        //Pojo object to get purticular position details
        MeetPojo pojo = details.get(position);
        //Setting Listed details

        holder.Name.setText(pojo.getUsername());
        holder.Department.setText(pojo.getDept());
        holder.College.setText(pojo.getCollege());
        holder.reve.setText(pojo.getReview());

        String userimage = pojo.getUserimage();
        // Picasso drops an earlier pending load for the same target, so a recycled row does not
        // receive the previous item's picture. noFade() skips the fade-in on rebinding. An empty
        // link loads no picture: Picasso throws on an empty path.
        Picasso.with(context)
                .load(userimage.trim().isEmpty() ? null : userimage)
                .noFade()
                .into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        // Row count follows the list's size at the moment the RecyclerView asks.
        return details.size();
    }

    /**
     * Looks up each row's views once when the row is created, so binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends  RecyclerView.ViewHolder  {
        public CircleImageView imageView;
        //Declaring variables

        TextView Name;
        TextView reve;
        TextView Department;
        TextView College;

        //Creating ViewHolder Constructor with View as arguments
        public ViewHolder(View itemView) {
            super(itemView);
            //Initializing Views
            Name = (TextView)itemView.findViewById(R.id.name);
            reve = (TextView)itemView.findViewById(R.id.feed);
            Department = (TextView) itemView.findViewById(R.id.department);
            College = (TextView) itemView.findViewById(R.id.colle);
            imageView = (CircleImageView) itemView.findViewById(R.id.userPic);

        }
    }
}
