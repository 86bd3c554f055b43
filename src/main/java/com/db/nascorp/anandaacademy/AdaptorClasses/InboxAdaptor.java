/*
 * Feeds InboxMessage items to a ListView. Each row is inflated from list_outbox_row and shows the
 * sender, subject and received text of the item at that position.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class InboxAdaptor extends BaseAdapter {
	
	/**
	 * Must be non-null, since getCount and getItem read it without a check.
	 */
	private ArrayList<InboxMessage> alCustom;
	Activity activity;
	private Activity context;
	
	public InboxAdaptor(Activity context, ArrayList<InboxMessage> alCustom) {
		super();
		this.context = context;
		this.alCustom = alCustom;		
	}

	@Override
	public int getCount() {
		return alCustom.size();
	}

	@Override
	public Object getItem(int position) {
		return alCustom.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids are not stable if the list changes order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row;
		LayoutInflater inflater = context.getLayoutInflater();
		row = inflater.inflate(R.layout.list_outbox_row, null, true);
		TextView tvTeacher = (TextView) row.findViewById(R.id.tvTeacher);
		TextView tvSubject = (TextView) row.findViewById(R.id.tvSubject);
		TextView tvDate = (TextView) row.findViewById(R.id.tvDate);
		CircleImageView imgTeacher = (CircleImageView) row.findViewById(R.id.img_teacher);

		// Each TextView gets the matching getter's value directly, without formatting.
		tvTeacher.setText(alCustom.get(position).getFrom());
		tvSubject.setText(alCustom.get(position).getSubject());
		tvDate.setText(alCustom.get(position).getRecieved());




		return row;
	}
}
