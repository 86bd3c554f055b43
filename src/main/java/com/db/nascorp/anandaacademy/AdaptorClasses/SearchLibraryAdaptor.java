/*
 * Lists SearchLib results in a ListView. It inflates list_search for each row and copies the five
 * string getters into matching TextViews without formatting.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

public class SearchLibraryAdaptor extends BaseAdapter {
	
	/**
	 * The caller's list is held without a null check, so a null list fails in getCount.
	 */
	private ArrayList<SearchLib> alCustom;
	Activity activity;
	private Activity context;
	
	public SearchLibraryAdaptor(Activity context, ArrayList<SearchLib> alCustom) {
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
		// Ids are positions, so they shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row;
		LayoutInflater inflater = context.getLayoutInflater();
		row = inflater.inflate(R.layout.list_search, null, true);
		TextView accno = (TextView) row.findViewById(R.id.tv_accno);
		TextView book = (TextView) row.findViewById(R.id.tv_book);
		TextView library = (TextView) row.findViewById(R.id.tv_library);
		TextView status = (TextView) row.findViewById(R.id.tv_status);
		TextView rack = (TextView) row.findViewById(R.id.tv_rack);

		
		// Null values from the getters show as empty text, since TextView.setText treats a null
		// CharSequence as empty.
		accno.setText(alCustom.get(position).getAccesNo());
		book.setText(alCustom.get(position).getTitle());
		library.setText(alCustom.get(position).getLibrary());
		status.setText(alCustom.get(position).getStatus());
		rack.setText(alCustom.get(position).getRack());
		
		return row;
	}
}
