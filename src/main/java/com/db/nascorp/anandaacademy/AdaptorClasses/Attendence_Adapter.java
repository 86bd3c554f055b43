/*
 * Feeds a RecyclerView with one card per Attendence_pojo, showing route, vehicle, dropped and
 * picked values as labeled text. onCreateViewHolder inflates root_layout, and ContactViewHolder
 * looks up the four TextViews once per inflated view. onBindViewHolder then fills those cached
 * views for whichever position the RecyclerView asks for.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.Attendence_pojo;

import java.util.List;

public class Attendence_Adapter extends RecyclerView.Adapter<Attendence_Adapter.ContactViewHolder> {

    private final Context context;
    /**
     * The list is held by reference, so changes to it appear only after the caller notifies the
     * adapter.
     */
    private List<Attendence_pojo> contactList;

    public Attendence_Adapter(Context context, List<Attendence_pojo> contactList) {
        this.contactList = contactList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {
        Attendence_pojo ci = contactList.get(i);

        // Dropped goes into Tv_vehcle_id and picked goes into Tv_root_id, so the view ids do not
        // match what they show; go by the labels when changing the layout.
        contactViewHolder.Tv_root_name.setText("Root    : "+ci.get_route_name());
        contactViewHolder.Tv_vehcle_name.setText("Vehicle : "+ci.get_vehicle_name());
        contactViewHolder.Tv_vehcle_id.setText("Dropped : "+ci.get_dropped());
        contactViewHolder.Tv_root_id.setText("Picked  : "+ci.get_picked());
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the RecyclerView.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.root_layout, viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        protected TextView Tv_root_name;
        protected TextView Tv_root_id;
        protected TextView Tv_vehcle_name;
        protected TextView Tv_vehcle_id;

        public ContactViewHolder(View v) {
            super(v);
            Tv_root_id =  (TextView) v.findViewById(R.id.Tv_root_id);
            Tv_root_name = (TextView) v.findViewById(R.id.Tv_root_name);
            Tv_vehcle_id = (TextView)  v.findViewById(R.id.Tv_vehcle_id);
            Tv_vehcle_name = (TextView)  v.findViewById(R.id.Tv_vehcle_name);
        }
    }
}
