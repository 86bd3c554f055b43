/*
 * Backs a list of circulars in which each row shows a title and a description, plus a date split
 * from a hyphenated year-month-day string into day, month abbreviation and year. getView wires two
 * flows per row. The save icon asks for confirmation and then opens the attachment's file address
 * in a browser. The more link opens a detail dialog whose description can carry a tappable link
 * and can be copied by long press. The attatchment field carries attachment text between these
 * handlers, and GetURL with isValid builds the tappable span.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.R;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherCircularAdaptor extends BaseAdapter
{
	Activity activity;
	/**
	 * Attachment text of the most recently clicked row, written by the download confirmation and
	 * by the detail-dialog opener, and read later by the detail dialog's save icon.
	 */
	private String attatchment;
	private Activity context;
	/**
	 * Holds the last attachment text parsed as a JSON object; only a successful parse lets the
	 * file address be opened.
	 */
	private JSONObject jbobj;
	private ArrayList<Custom_TeacherCirculars> alCustom;

	/**
	 * The list reference is stored as given, so later changes to it appear once the adapter's
	 * views are rebuilt.
	 */
	public TeacherCircularAdaptor(Activity context, ArrayList<Custom_TeacherCirculars> alCustom)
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
		// The row index doubles as the id, so ids follow position rather than item.
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent)
	{
		// A fresh row is inflated on every call and the recycled view is ignored, so each row gets
		// new listeners bound to its own position.
		View rowdata = this.context.getLayoutInflater().inflate(R.layout.list_circular_row, null, true);

		TextView title = (TextView)rowdata.findViewById(R.id.tv_title);
		TextView details = (TextView)rowdata.findViewById(R.id.tv_detail);
		TextView day = (TextView)rowdata.findViewById(R.id.tv_day);
		TextView month = (TextView)rowdata.findViewById(R.id.tvMonth);
		TextView year = (TextView)rowdata.findViewById(R.id.tvYear);

		TextView tvMore = (TextView)rowdata.findViewById(R.id.tvMore);

		ImageView img_Save = (ImageView)rowdata.findViewById(R.id.img_save);

		title.setText(this.alCustom.get(position).getTitle());
		details.setText(this.alCustom.get(position).getDesc());

		// Expected as year, month and day joined by hyphens; it is split at the end of this method
		// and logged by the download handlers.
		final String cdate = this.alCustom.get(position).getCdate();

		// A null attachment hides the save icon, so the download dialog only opens for rows that
		// have one.
		if (this.alCustom.get(position).getAttatchment() == null)
			img_Save.setVisibility(View.GONE);
		else {
			img_Save.setVisibility(View.VISIBLE);
		}
		// The more link shows for any non-null description, including an empty one, whose dialog
		// text then stays as the layout sets it.
		if (this.alCustom.get(position).getDesc() == null)
			tvMore.setVisibility(View.GONE);
		else
			tvMore.setVisibility(View.VISIBLE);

		img_Save.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				final Dialog dialog = new Dialog(context);
				dialog.setContentView(R.layout.dialog_download);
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
						// String concatenation turns a null attachment into the text "null", which
						// fails JSON parsing and so opens nothing.
						attatchment = "" + alCustom.get(position).getAttatchment();

						try {
							// A JSONException here is caught and printed, the browser is skipped,
							// and the dialog still closes below.
							jbobj = new JSONObject(attatchment);
							Log.v("ghhhhghj", 
								jbobj.toString());
							// The raw attachment text becomes the key query value, and the host
							// comes from the stored "burl" setting.
							String fileUrl = "https://" + SPUrl.getValue(context, "burl") + "/file?key=" + attatchment;
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl));
							context.startActivity(browserIntent);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.v("fdggjh", cdate);
						dialog.dismiss();
					}
				});
				dialog.show(); } 
		});
		tvMore.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Log.v("dsts", alCustom.get(position).getDesc());
				// Stored here so the dialog's save icon, which runs later, reads this row's
				// attachment.
				attatchment = "" + alCustom.get(position).getAttatchment();
				Log.v("gfhjg", attatchment);
				final Dialog dialog = new Dialog(context);

				dialog.setContentView(R.layout.custom_more);

				TextView tvTitle = (TextView)dialog.findViewById(R.id.tvtitles);
				final TextView tvDetails = (TextView)dialog.findViewById(R.id.tvDetails);
				ImageView imgCross = (ImageView)dialog.findViewById(R.id.img_cross);
				ImageView img_save = (ImageView)dialog.findViewById(R.id.img_save);

				tvTitle.setText(alCustom.get(position).getTitle());

				Log.v("sadasd", alCustom.get(position).getDesc());
				// An empty description leaves the dialog text as the layout sets it; the appended
				// trailing space guarantees whitespace after the last word for GetURL.
				if (alCustom.get(position).getDesc().length() != 0) {
					String upString = "Description : " + alCustom.get(position).getDesc() + " ";
					// Any "http" substring selects link mode, where LinkMovementMethod lets the
					// ClickableSpan receive taps; other text only scrolls.
					if (alCustom.get(position).getDesc().indexOf("http") != -1) {
						tvDetails.setText(GetURL(upString));
						tvDetails.setMovementMethod(LinkMovementMethod.getInstance());
					}
					else {
						tvDetails.setText(upString);
						tvDetails.setMovementMethod(new ScrollingMovementMethod());
					}
				}

				tvDetails.setOnLongClickListener(new View.OnLongClickListener()
				{
					// Copies the whole description, not the prefixed text, and returns false so
					// the long press is not consumed.
					public boolean onLongClick(View arg0) {
						if ((alCustom.get(position).getDesc().length() != 0) || (alCustom.get(position).getDesc() == null)) {
							String data = alCustom.get(position).getDesc();
							ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);

							ClipData clip = ClipData.newPlainText("Source Text", data);
							clipboard.setPrimaryClip(clip);

							Toast.makeText(context, "Message Copied !", Toast.LENGTH_LONG).show();
						}
						return false;
					}
				});
				if (alCustom.get(position).getAttatchment() == null)
					img_save.setVisibility(View.GONE);
				else {
					img_save.setVisibility(View.VISIBLE);
				}
				imgCross.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				img_save.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) {
						try {
							// Uses the shared attatchment value set when this dialog opened, with
							// the same JSON check and file address as the row's download, but
							// without a confirmation and without closing the dialog.
							jbobj = new JSONObject(attatchment);

							String fileUrl = "https://" + SPUrl.getValue(context, "burl") + "/file?key=" + attatchment;
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl));
							context.startActivity(browserIntent);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.v("fdggjh", cdate);
					}
				});
				dialog.show();
			}
		});
		// Needs at least three hyphen-separated parts, or indexing throws
		// ArrayIndexOutOfBoundsException; parts[2] is shown whole as the day.
		String[] parts = cdate.split("-");
		String YEar = parts[0];
		String month1 = parts[1];

		day.setText(parts[2]);
		year.setText(YEar);

		// Only two-digit months "01" to "12" match, so a part such as "3" leaves the month view
		// unchanged.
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
	private SpannableString GetURL(String Allstr) {
		// Splits on single whitespace characters, so "Description" and ":" are tested too and fail
		// isValid for lack of a protocol.
		String words[] = Allstr.split("\\s");

		String finalWord = "";
		int start1 = 0; int end1 = 0;

		SpannableString ss = new SpannableString(Allstr);
		for (String word : words) {
			if (isValid(word)) {
				// lastIndexOf finds the last occurrence of the word, and each valid word
				// overwrites start1 and end1, so the last valid URL wins. For example, a
				// 12-character URL at index 18 ends at the space at 30, giving span 18 to 30.
				start1 = Allstr.lastIndexOf(word);
				// Any whitespace ends the span, so a URL followed by a newline ends there.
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
		// If no word is valid, start1 and end1 stay 0, the span is empty and nothing is tappable.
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
		ss.setSpan(clickableSpan, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * new URL rejects text with no known protocol, and toURI rejects characters that URI syntax
	 * forbids; any exception yields false.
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
}
