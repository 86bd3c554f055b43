/*
 * Adapts StudentLibrary items to a ListView, one list_history row per item. Number, title and type
 * are shown as given, and the date is reformatted from yyyy-MM-dd to dd-MM-yyyy when it parses.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LibraryHistoryAdaptor extends BaseAdapter {
	
	/**
	 * Must be non-null; getCount, getItem and getView index it directly.
	 */
	private ArrayList<StudentLibrary> alCustom;
	Activity activity;
	private Activity context;
	
	public LibraryHistoryAdaptor(Activity context, ArrayList<StudentLibrary> alCustom) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row;
		LayoutInflater inflater = context.getLayoutInflater();
		row = inflater.inflate(R.layout.list_history, null, true);
		TextView accno_holder = (TextView) row.findViewById(R.id.tv_accno_holder);
		TextView accno = (TextView) row.findViewById(R.id.tv_accno);
		TextView name_holder = (TextView) row.findViewById(R.id.tvname_holder);
		TextView name = (TextView) row.findViewById(R.id.tvname);
		TextView due_holder = (TextView) row.findViewById(R.id.due_holder);
		TextView due = (TextView) row.findViewById(R.id.tvdue);
		TextView issue_holder = (TextView) row.findViewById(R.id.tvissue_holder);
		TextView issue = (TextView) row.findViewById(R.id.tvissue);

		accno.setText(alCustom.get(position).getNo());
		name.setText(alCustom.get(position).getTitle());
		due.setText(alCustom.get(position).getType());

		String issueDate = alCustom.get(position).getDates();
		// The default lenient parser accepts out-of-range fields and reads only a leading match.
		// 2023-13-01 becomes 01-01-2024, and 2023-04-09 10:30 becomes 09-04-2023.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date issued = null;

		try {
			// Input that does not match the pattern leaves issued null.
			issued = formatter.parse(issueDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat formatter2 = new SimpleDateFormat("dd-MM-yyyy");
		// A failed parse keeps the raw text, so the column shows whatever the item held; for
		// example, 09/04/2023 stays as is.
		issueDate = issued == null ? issueDate : formatter2.format(issued);
		issue.setText(issueDate);
		
		return row;
	}
}
