/*
 * Lists announcements with day, month, title and description, and opens a dialog with the full
 * text when "more" is tapped. getView splits each date on hyphens for the day and month boxes. The
 * tap handler may first report the announcement as read through the Update task, then builds the
 * dialog. Descriptions containing http go through GetURL, which marks one URL as a clickable link
 * that opens a viewer. A long press on the description copies it to the clipboard.
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AnouncementAdaptor extends BaseAdapter {
    private Activity context;
    private ArrayList<Custom_Announcement> alCustom;
    private String UrlRespose;
    Activity activity;
    /**
     * Shared across rows: the tap handler writes the tapped announcement's ID here just before
     * starting Update, and Update reads it in onPreExecute.
     */
    int id = 0;

    public AnouncementAdaptor(Activity context, ArrayList<Custom_Announcement> myList) {
        this.context = context;
        alCustom = myList;
    }

    public int getCount() {
        return alCustom.size();
    }

    public Object getItem(int i) {
        return alCustom.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {

        view = context.getLayoutInflater().inflate(R.layout.mgmt_ann_row, null, true);
        TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
        TextView tvMonth = (TextView) view.findViewById(R.id.tvMonth);
        TextView tvtype = (TextView) view.findViewById(R.id.tvtype);
        TextView tvby = (TextView) view.findViewById(R.id.tvby);
        TextView tv_more = (TextView) view.findViewById(R.id.tv_more);
        TextView tvstatus = (TextView) view.findViewById(R.id.tvstatus);
        // The status label shows only for a non-null, non-empty status; otherwise it keeps the
        // layout's own visibility.
        if (alCustom.get(position).getStatus() != null)
            if (alCustom.get(position).getStatus().length() != 0) {
                tvstatus.setVisibility(View.VISIBLE);
                tvstatus.setText(alCustom.get(position).getStatus());
            }
        String str = alCustom.get(position).getDate();

        tvtype.setText(alCustom.get(position).getTitle());
        tvby.setText(alCustom.get(position).getDesc());


        // The date must contain at least one hyphen, because index 1 is read without a check; for
        // "a-b-c" the day box shows a and the month box shows b.
        String[] mystring = str.split("-");

        String str1 = mystring[0];
        String str2 = mystring[1];
        tv_day.setText(str1);
        tvMonth.setText(str2);

        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Reading is reported only when the stored anns flag is "1"; execute runs
                // onPreExecute at once on this thread, so the ID set just above is the one sent.
                if (SPUser.getValue(context, "anns").equals("1")) {
                    id = alCustom.get(position).getId();
                    new Update().execute();
                }

                // A fresh dialog is built on every tap, with its own copies of the row's fields.
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.ann_dialog);

                TextView tv_day = (TextView) dialog.findViewById(R.id.tv_day);
                TextView tvMonth = (TextView) dialog.findViewById(R.id.tvMonth);
                TextView tvtype = (TextView) dialog.findViewById(R.id.tvtype);
                TextView tvby = (TextView) dialog.findViewById(R.id.tvby);
                ImageView im = (ImageView) dialog.findViewById(R.id.img_cross);

                im.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                String str = alCustom.get(position).getDate();

                tvtype.setText(alCustom.get(position).getTitle());


                // An empty description leaves the dialog text view as the layout defines it.
                if (alCustom.get(position).getDesc().length() != 0) {
                    if (alCustom.get(position).getDesc().indexOf("http") != -1) {
                        // The label is added and a trailing space appended so that a URL ending
                        // the description still has whitespace after it, which GetURL needs to
                        // find where the link ends.
                        String moreDesc = "Description : " + alCustom.get(position).getDesc() + " ";
                        tvby.setText(GetURL(moreDesc));

                        tvby.setMovementMethod(LinkMovementMethod.getInstance());

                    } else {
                        tvby.setText(alCustom.get(position).getDesc());
                        // Plain descriptions get scrolling instead, so long text stays readable
                        // inside the fixed dialog.
                        tvby.setMovementMethod(new ScrollingMovementMethod());

                    }

                }

                // Long-pressing the description copies the raw text, without the label, to the
                // clipboard and confirms with a toast.
                tvby.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (alCustom.get(position).getDesc().length() != 0 || alCustom.get(position).getDesc() == null) {
                            String textToCopy = alCustom.get(position).getDesc();
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Source Text", textToCopy);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, "Message Copied !", Toast.LENGTH_LONG).show();

                        }
                        // Returning false leaves the long press unconsumed, so other handling on
                        // the view still runs.
                        return false;
                    }
                });

                String[] mystring = str.split("-");

                String str1 = mystring[0];
                String str2 = mystring[1];
                tv_day.setText(str1);
                tvMonth.setText(str2);

                dialog.show();
            }


        });

        return view;
    }

    /**
     * The URL constructor rejects text without a known protocol, and toURI rejects characters
     * outside URI syntax; either failure makes the word not a link.
     */
    public static boolean isValid(String URL) {
        try {
            new URL(URL).toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Makes the last URL found in the text clickable
    private SpannableString GetURL(String str) {
        // Words are split on single whitespace characters, so each candidate URL is one word of
        // the text.
        String[] descSep = str.split("\\s");
        SpannableString spannedURL = new SpannableString(str);
        int startl = 0;
        int end = 0;
        String urlText = "";

        for (String word : descSep) {
            if (isValid(word)) {
                // lastIndexOf places the span on the last place the word occurs, even when the
                // same URL appears earlier as well.
                startl = str.lastIndexOf(word);
                int next = startl + 1;
                while (next < str.length()) {
                    char c = str.charAt(next);
                    if (Character.isWhitespace(c)) {
                        end = next;
                        break;
                    } else
                        next++;
                }
                // Each valid word overwrites startl, end and urlText, so only the last URL in the
                // text is kept.
                urlText = str.substring(startl, end);


            } else
                System.out.print(word + " ");
        }

        final String finalURLRsponse = urlText;

        // With no valid word, start and end both stay 0 and the span covers nothing.
        spannedURL.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalURLRsponse));
                context.startActivity(intent);
            }
        }, startl, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannedURL;
    }

    /**
     * Tells the server that announcement id has been read and shows a toast only on failure.
     */
    class Update extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private JSONObject jsObject;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The stored user name, password and session values and the announcement ID are sent
            // as form fields.
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(context, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(context, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(context, "si")));
            urlParameter.add(new BasicNameValuePair("ancId", id + ""));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The host comes from the stored burl value, and HTTPS is always used.
            String url = "https://" + SPUrl.getValue(context, "burl") + "/gw/mob/stuUpdAncRead";


            // The request runs off the UI thread; a null result means no response was received.
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            Log.v("bvnvn", url);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // A reply whose status is not 1 shows the server's err text; a missing reply shows
                // "Network error"; a reply that is not JSON only prints a stack trace.
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("jsonObject", jsonObject.toString());
                    if (jsonObject.optInt("status") != 1) {
                        Toast.makeText(context, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
