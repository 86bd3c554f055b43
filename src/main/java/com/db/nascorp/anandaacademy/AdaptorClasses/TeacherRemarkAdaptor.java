/*
 * Backs a list of teacher remarks in which each row shows student name, category, class-section
 * and a year-month-day date split into parts. Tapping a row opens a detail dialog with the same
 * fields plus type, enrollment number, author and the remark text. A remark containing "http" gets
 * a tappable link through GetURL and isValid, and a long press copies the remark. An attachment
 * value of "abc" hides the save icons. The dialog's save icon calls ViewsDialog, which confirms
 * and then opens the attachment's file address in a browser.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.R;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherRemarkAdaptor extends BaseAdapter
{
	Activity activity;
	private Activity context;
	/**
	 * Read on every getView and inside click handlers, so positions must stay valid while dialogs
	 * are open.
	 */
	private ArrayList<Custom_Remark> alCustom;

	public TeacherRemarkAdaptor(Activity context, ArrayList<Custom_Remark> alCustom)
	{
		this.context = context;
		this.alCustom = alCustom;
	}

	public int getCount() {
		return this.alCustom.size();
	}

	public Object getItem(int position) {
		return this.alCustom.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent)
	{
		// A new row is inflated each time and the recycled view is ignored, so each row's click
		// handler captures its own position.
		View rowdata = this.context.getLayoutInflater().inflate(R.layout.teacher_remark_row, null, true);
		TextView day = (TextView)rowdata.findViewById(R.id.tv_day);
		TextView month = (TextView)rowdata.findViewById(R.id.tvMonth);
		TextView year = (TextView)rowdata.findViewById(R.id.tvYear);
		TextView tvclass = (TextView)rowdata.findViewById(R.id.tvclass);
		TextView tvCategary = (TextView)rowdata.findViewById(R.id.tvcategary);
		TextView tvclasss = (TextView)rowdata.findViewById(R.id.tvtype);

		RelativeLayout Rl = (RelativeLayout)rowdata.findViewById(R.id.RlMain);
		// The whole row area is the tap target; the dialog re-reads the item at click time rather
		// than copying values.
		Rl.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				final Dialog dialog = new Dialog(context);
				dialog.setContentView(R.layout.tea_remark_dialog);
				TextView tv_day = (TextView)dialog.findViewById(R.id.tv_day);
				TextView tvMonth = (TextView)dialog.findViewById(R.id.tvMonth);
				TextView tvYear = (TextView)dialog.findViewById(R.id.tvYear);
				TextView tvSName = (TextView)dialog.findViewById(R.id.tvtype);
				TextView tvby = (TextView)dialog.findViewById(R.id.tvby);
				TextView tvremark = (TextView)dialog.findViewById(R.id.tvremark);
				// Set before the text is known; the branches below replace it with link or
				// scrolling movement when the remark is non-empty.
				tvremark.setMovementMethod(ScrollingMovementMethod.getInstance());
				TextView tvclass = (TextView)dialog.findViewById(R.id.tvclass);
				TextView tvcategary = (TextView)dialog.findViewById(R.id.tvcategary);
				TextView tvsType = (TextView)dialog.findViewById(R.id.tvtypes);
				TextView tvenroll = (TextView)dialog.findViewById(R.id.tvenroll);
				ImageView img_cross = (ImageView)dialog.findViewById(R.id.img_cross);

				img_cross.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				ImageView img_save = (ImageView)dialog.findViewById(R.id.img_save);

				img_save.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) {
						// Passes the attachment text itself; ViewsDialog decides whether it is
						// usable.
						ViewsDialog(alCustom.get(position).getAttatch());
					}
				});
				// The text "abc" marks a remark with no attachment; a null attachment would throw
				// NullPointerException here.
				if (alCustom.get(position).getAttatch().equals("abc"))
					img_save.setVisibility(View.GONE);
				else {
					img_save.setVisibility(View.VISIBLE);
				}
				String date = alCustom.get(position).getDate();

				tvSName.setText(alCustom.get(position).getSName());
				tvclass.setText("Class-Sec : " + alCustom.get(position).getClasse() + "-" + alCustom.get(position).getSection());
				tvcategary.setText("Category : " + alCustom.get(position).getCategary());
				tvsType.setText("Type : " + alCustom.get(position).getType());
				tvenroll.setText("En.No. : " + alCustom.get(position).getEnrollno());
				tvby.setText("Remark By : " + alCustom.get(position).getGivenBy());
				// This "Remark :" text survives only for an empty remark; any other remark is
				// overwritten below with a "Description :" prefix.
				tvremark.setText("Remark :  " + alCustom.get(position).getRemark());

				if (alCustom.get(position).getRemark().length() != 0) {
					// The trailing space ensures whitespace follows the last word, which GetURL
					// needs to close a span.
					String StrRemark1 = "Description : " + alCustom.get(position).getRemark() + " ";

					// A plain substring test picks link mode; LinkMovementMethod is required for
					// the ClickableSpan to react to taps.
					if (alCustom.get(position).getRemark().indexOf("http") != -1) {
						tvremark.setText(GetURL(StrRemark1));
						tvremark.setMovementMethod(LinkMovementMethod.getInstance());
					}
					else {
						tvremark.setText(StrRemark1);
						tvremark.setMovementMethod(new ScrollingMovementMethod());
					}
				}

				tvremark.setOnLongClickListener(new View.OnLongClickListener()
				{
					public boolean onLongClick(View arg0)
					{
						// Copies the raw remark without its prefix, and returns false so the long
						// press is not consumed.
						if ((alCustom.get(position).getRemark().length() != 0) || (alCustom.get(position).getRemark() == null)) {
							String data = alCustom.get(position).getRemark();
							ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);

							ClipData clip = ClipData.newPlainText("Source Text", data);
							clipboard.setPrimaryClip(clip);

							Toast.makeText(context, "Message Copied !", Toast.LENGTH_LONG).show();
						}
						return false;
					}
				});
				// Requires at least three hyphen parts, or indexing throws
				// ArrayIndexOutOfBoundsException; the dialog repeats the row's date split on its
				// own views.
				String[] parts = date.split("-");
				String Year = parts[0];
				String month = parts[1];

				tv_day.setText(parts[2]);
				tvYear.setText(Year);

				// Only zero-padded "01" to "12" match; any other month part leaves tvMonth as the
				// layout sets it.
				if (month.equals("01"))
					tvMonth.setText("Jan");
				else if (month.equals("02"))
					tvMonth.setText("Feb");
				else if (month.equals("03"))
					tvMonth.setText("Mar");
				else if (month.equals("04"))
					tvMonth.setText("Apr");
				else if (month.equals("05"))
					tvMonth.setText("May");
				else if (month.equals("06"))
					tvMonth.setText("Jun");
				else if (month.equals("07"))
					tvMonth.setText("Jul");
				else if (month.equals("08"))
					tvMonth.setText("Aug");
				else if (month.equals("09"))
					tvMonth.setText("Sep");
				else if (month.equals("10"))
					tvMonth.setText("Oct");
				else if (month.equals("11"))
					tvMonth.setText("Nov");
				else if (month.equals("12"))
					tvMonth.setText("Dec");
				dialog.show();
			}
		});
		ImageView img_Save = (ImageView)rowdata.findViewById(R.id.img_save);
		// Same "abc" marker as the dialog, so row and dialog agree on whether a save icon shows.
		if (this.alCustom.get(position).getAttatch().equals("abc"))
			img_Save.setVisibility(View.GONE);
		else {
			img_Save.setVisibility(View.VISIBLE);
		}
		String rowDate = this.alCustom.get(position).getDate();

		// tvclass shows the student name and tvclasss shows class-section, which reverses the
		// dialog's use of these ids.
		tvclass.setText(this.alCustom.get(position).getSName());
		tvCategary.setText("Category : " + this.alCustom.get(position).getCategary());
		tvclasss.setText("Class-Sec : " + this.alCustom.get(position).getClasse() + "-" + this.alCustom.get(position).getSection());

		// The same parsing as the dialog: parts[0] is the year, parts[1] the month and parts[2]
		// the day, shown whole.
		String[] parts = rowDate.split("-");
		String YEar = parts[0];

		String month1 = parts[1];

		day.setText(parts[2]);
		year.setText(YEar);

		if (month1.equals("01"))
			month.setText("Jan");
		else if (month1.equals("02"))
			month.setText("Feb");
		else if (month1.equals("03"))
			month.setText("Mar");
		else if (month1.equals("04"))
			month.setText("Apr");
		else if (month1.equals("05"))
			month.setText("May");
		else if (month1.equals("06"))
			month.setText("Jun");
		else if (month1.equals("07"))
			month.setText("Jul");
		else if (month1.equals("08"))
			month.setText("Aug");
		else if (month1.equals("09"))
			month.setText("Sep");
		else if (month1.equals("10"))
			month.setText("Oct");
		else if (month1.equals("11"))
			month.setText("Nov");
		else if (month1.equals("12")) {
			month.setText("Dec");
		}
		return rowdata;
	}

	// Makes the last valid URL in the text clickable.
	private SpannableString GetURL(String Allstr)
	{
		// Each single-whitespace-separated token is tested, so label words such as "Description"
		// fail isValid.
		String words[] = Allstr.split("\\s");
		String finalWord = "";
		int start1 = 0; int end1 = 0;

		SpannableString ss = new SpannableString(Allstr);
		for (String word : words) {
			if (isValid(word)) {
				// Each valid word overwrites start1 and end1, so only the last valid URL becomes
				// clickable. A word found at index 20 whose next whitespace is at 35 spans 20 to
				// 35.
				start1 = Allstr.lastIndexOf(word);
				// The span ends at the first whitespace after the word. The appended trailing
				// space guarantees one exists for the final word.
				for (int h = start1 + 1; h < Allstr.length(); h++) {
					char ch = Allstr.charAt(h);
					if (!Character.isWhitespace(ch))
						continue;
					end1 = h;
					break;
				}

				finalWord = Allstr.substring(start1, end1);
			}
			else
			{
				System.out.print(word + " ");
			}
		}
		// Captured as final so the span's click handler opens exactly the text that was spanned;
		// with no valid word this is empty and the span has zero length.
		final String finalURLRsponse = finalWord;
		ClickableSpan clickableSpan = new ClickableSpan()
		{
			public void onClick(View widget)
			{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse(finalURLRsponse));
				context.startActivity(browserIntent);
			}
		};
		// Exclusive bounds keep the span from stretching over text inserted at its ends.
		ss.setSpan(clickableSpan, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Combines two checks: the URL constructor needs a known protocol, and toURI enforces URI
	 * syntax; any exception counts as invalid.
	 */
	public static boolean isValid(String str)
	{
		try
		{
			URL url = new URL(str);
			url.toURI();
		}
		catch (Exception ex)
		{
			return false;
		}

		return true;
	}
	/**
	 * Confirmation dialog for opening an attachment; it is separate from the detail dialog, which
	 * stays open behind it.
	 */
	private void ViewsDialog(final String attachment) {
		final Dialog dialog = new Dialog(this.context);

		// The no-title feature must be requested before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so back or an outside touch does not close it; only the two buttons do.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog);

		Button btn_no = (Button)dialog.findViewById(R.id.btn_no);
		Button btn_yes = (Button)dialog.findViewById(R.id.btn_yes);

		btn_no.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_yes.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				// Dismissed before parsing, so a JSONException still closes the dialog but opens
				// nothing.
				dialog.dismiss();

				try
				{
					// the attachment key must be valid JSON before it is opened
					new JSONObject(attachment);

					// The raw attachment text is the key parameter, with the host read from the
					// stored "burl" setting.
					String urls = "https://" + SPUrl.getValue(context, "burl") + "/file?key=" + attachment;
					Log.v("url_dta", urls);
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls));
					context.startActivity(browserIntent);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}
}
