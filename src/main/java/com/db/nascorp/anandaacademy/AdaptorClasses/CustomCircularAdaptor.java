/*
 * Binds a list of Custom_Circulars into ListView rows showing title, description, status, a
 * split-out day, month and year, and an attachment icon. Tapping the attachment icon asks for
 * confirmation in a dialog, then opens the file URL built from the stored base URL and the
 * attachment key in an external viewer. Tapping "more" opens a detail dialog, and GetURL with
 * isValid turns the last URL in a linked description into a clickable span. When the adapter was
 * built with status 1, that tap also posts a read receipt through the inner Update task. The click
 * handlers write the row-specific values id and attatchment into adapter fields, and Update reads
 * id from there.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class CustomCircularAdaptor extends BaseAdapter {
    Activity activity;
    private JSONObject jbobj;
    /**
     * Circular id for the next Update. The more-click handler writes it just before execute, and
     * onPreExecute reads it synchronously inside execute on the UI thread, so each task takes the
     * id of the row that was tapped.
     */
    private int id = 0;
    private String attatchment;
    /**
     * Set by the constructor; only the value 1 makes the more-click send the read update, and any
     * other value just shows the dialog.
     */
    private int Status = 1;
    private Activity context;
    private ArrayList<Custom_Circulars> alCustom;

    public CustomCircularAdaptor(Activity passContet, ArrayList<Custom_Circulars> alitem, int status) {
        this.context = passContet;
        this.alCustom = alitem;
        this.Status = status;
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

    /**
     * Inflates a fresh row on every call, so every listener below captures this call's final
     * position. getCdate must be non-null and have at least three dash-separated parts, or the
     * split further down throws.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();

        View rowView = inflater.inflate(R.layout.list_circular_row, null, true);
        RelativeLayout rl_oval = (RelativeLayout) rowView.findViewById(R.id.rl_oval);
        // The oval area is always hidden by this adapter.
        rl_oval.setVisibility(View.GONE);
        TextView tvtitle = (TextView) rowView.findViewById(R.id.tv_title);
        TextView tvdetail = (TextView) rowView.findViewById(R.id.tv_detail);
        TextView tvday = (TextView) rowView.findViewById(R.id.tv_day);
        TextView tvMonth = (TextView) rowView.findViewById(R.id.tvMonth);
        TextView tvYear = (TextView) rowView.findViewById(R.id.tvYear);
        TextView tvMore = (TextView) rowView.findViewById(R.id.tvMore);
        TextView tvStatus = (TextView) rowView.findViewById(R.id.tv_status);
        // The status label appears only for a non-null, non-empty status; otherwise GONE removes
        // it from the layout rather than leaving a blank space.
        if (alCustom.get(position).getStatus() != null && alCustom.get(position).getStatus().length() != 0) {
            tvStatus.setText(alCustom.get(position).getStatus());
            tvStatus.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setVisibility(View.GONE);
        }
        ImageView img_save = (ImageView) rowView.findViewById(R.id.img_save);
        WebView wv = (WebView) rowView.findViewById(R.id.webview);
        tvtitle.setText(alCustom.get(position).getTitle());
        tvdetail.setText(alCustom.get(position).getDesc());
        String dateandtime = alCustom.get(position).getCdate();
        alCustom.get(position).getCdate();
        // The save icon is shown only when an attachment exists, so its click handler below never
        // runs for a null attachment.
        if (alCustom.get(position).getAttatchment() == null) {
            img_save.setVisibility(View.GONE);
        } else {
            img_save.setVisibility(View.VISIBLE);
        }
        // The more link is shown only for a non-null description, which is what lets the dialog
        // code call getDesc().length() without a null check.
        if (alCustom.get(position).getDesc() == null) {
            tvMore.setVisibility(View.GONE);
        } else {
            tvMore.setVisibility(View.VISIBLE);
        }
        img_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dialogs = new Dialog(context);
                dialogs.setContentView(R.layout.dialog_download);
                Button btn_no = (Button) dialogs.findViewById(R.id.btn_no);
                Button btn_yes = (Button) dialogs.findViewById(R.id.btn_yes);
                btn_no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogs.dismiss();
                    }
                });
                btn_yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogs.dismiss();

                        attatchment = "" + alCustom.get(position).getAttatchment();

                        String url = "https://" + SPUrl.getValue(context, "burl") + "/file?key=" + attatchment;

                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                        context.startActivity(i);

                    }
                });
                dialogs.show();
            }
        });
        tvMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // mark the circular as read on the server
                if (Status == 1) {
                    id = alCustom.get(position).getId();
                    new Update().execute();
                }

                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.custom_more);

                TextView tvtitles = (TextView) dialog.findViewById(R.id.tvtitles);
                TextView tvDetails = (TextView) dialog.findViewById(R.id.tvDetails);
                tvDetails.setMovementMethod(new ScrollingMovementMethod());
                ImageView img_cross = (ImageView) dialog.findViewById(R.id.img_cross);
                ImageView img_save = (ImageView) dialog.findViewById(R.id.img_save);
                tvtitles.setText(alCustom.get(position).getTitle());
                // An empty description leaves tvDetails with its layout text. A description
                // containing "http" anywhere is prefixed and linked, and any other description is
                // shown as plain scrolling text.
                if (alCustom.get(position).getDesc().length() != 0) {

                    boolean check = alCustom.get(position).getDesc().indexOf("http") != -1;
                    if (check == true) {
                        // The trailing space ensures whitespace follows the last word, so GetURL's
                        // forward scan also finds an end index when the URL is the description's
                        // final word.
                        String tvDet = "Description : " + alCustom.get(position).getDesc() + " ";
                        tvDetails.setText(GetURL(tvDet));
                        // LinkMovementMethod replaces the scrolling method set earlier so that the
                        // ClickableSpan receives taps.
                        tvDetails.setMovementMethod(LinkMovementMethod.getInstance());

                    } else {
                        tvDetails.setText(alCustom.get(position).getDesc());
                        tvDetails.setMovementMethod(new ScrollingMovementMethod());
                    }

                }

                if (alCustom.get(position).getAttatchment() == null) {
                    img_save.setVisibility(View.GONE);
                } else {
                    img_save.setVisibility(View.VISIBLE);
                }

                img_cross.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                img_save.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // Builds the same file URL as the row's download icon, but opens it
                        // directly from the detail dialog with no confirmation step.
                        attatchment = "" + alCustom.get(position).getAttatchment();

                        String url = "https://" + SPUrl.getValue(context, "burl") + "/file?key=" + attatchment;
                        Log.v("bhgvhvb", url);

                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                        context.startActivity(i);

                    }
                });
                dialog.show();
            }
        });
        // date is expected as yyyy-MM-dd
        String[] separated = dateandtime.split("-");
        String year = separated[0];
        String mon = separated[1];

        tvday.setText(separated[2]);
        tvYear.setText(year);
        // Only the two-digit months "01" to "12" map to a name; any other value leaves tvMonth
        // with its layout text.
        if (mon.equals("01")) {

            tvMonth.setText("Jan");
        } else if (mon.equals("02")) {
            tvMonth.setText("Feb");
        } else if (mon.equals("03")) {

            tvMonth.setText("Mar");
        } else if (mon.equals("04")) {

            tvMonth.setText("Apr");
        } else if (mon.equals("05")) {

            tvMonth.setText("May");
        } else if (mon.equals("06")) {

            tvMonth.setText("Jun");
        } else if (mon.equals("07")) {

            tvMonth.setText("Jul");
        } else if (mon.equals("08")) {
            tvMonth.setText("Aug");
        } else if (mon.equals("09")) {

            tvMonth.setText("Sep");
        } else if (mon.equals("10")) {

            tvMonth.setText("Oct");

        } else if (mon.equals("11")) {

            tvMonth.setText("Nov");
        } else if (mon.equals("12")) {
            tvMonth.setText("Dec");
        }

        return rowView;

    }

    // Makes the last URL found in the text clickable.
    private SpannableString GetURL(String string) {
        // Splits on single whitespace characters. Each word that isValid accepts is located with
        // lastIndexOf, so a URL repeated in the text is matched at its final occurrence, and a
        // later valid word overwrites a, b and urlResponse from an earlier one.
        String[] words = string.split("\\s");
        SpannableString spannableString = new SpannableString(string);
        boolean validURL = false;
        String urlResponse = "";
        int a = 0, b = 0;
        for (String word : words) {
            validURL = isValid(word);
            if (validURL) {
                a = string.lastIndexOf(word);
                // Scans forward from just after the URL's start to the first whitespace, which
                // gives the exclusive end b used by both substring and the span.
                for (int i = a + 1; i < string.length(); i++) {
                    if (Character.isWhitespace(string.charAt(i))) {
                        b = i;
                        break;
                    }
                }
                urlResponse = string.substring(a, b);

            } else {
                System.out.print(word + " ");
            }
        }

        final String finalURLRsponse = urlResponse;

        // The span covers a up to b, which is the URL text without the whitespace after it; if no
        // word was valid, a and b both stay 0.
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(finalURLRsponse));

                        context.startActivity(i);

                    }
                }, a, b, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );


        return spannableString;

    }

    /**
     * Plain words such as "Description" throw MalformedURLException because they have no protocol,
     * so only words that begin with a scheme such as http can pass.
     */
    public static boolean isValid(String url) {
        // valid only if it parses as a URL and a URI
        try {
            new URL(url).toURI();
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Posts the read receipt for the circular in id. onPreExecute gathers credentials and the id
     * on the UI thread, doInBackground does the blocking POST, and onPostExecute reports failures
     * with a toast.
     */
    class Update extends AsyncTask<Void, Void, Void> {
        private String response;
        private ProgressDialog progressDialog;
        private JSONObject jsObject;
        private ArrayList<NameValuePair> urlParameter;

        protected void onPreExecute() {
            super.onPreExecute();
            // Parameters are built fresh for each task, so every execution sends the un, p and si
            // values read from SPUser at that moment, as un, pwd and sid.
            urlParameter = new ArrayList<NameValuePair>();

            urlParameter.add(new BasicNameValuePair("un", SPUser
                    .getValue(context, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser
                    .getValue(context, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser
                    .getValue(context, "si")));
            urlParameter.add(new BasicNameValuePair("circularId", id + ""));
        }

        protected Void doInBackground(Void... arg0) {

            String url = "https://" + SPUrl.getValue(context, "burl") + "/gw/mob/stuUpdCircularRead";
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            Log.v("bvnvn", url);

            return null;

        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("jsonObject", jsonObject + "");
                    // Any status other than 1 shows the server's err text, including a missing
                    // status, which optInt reads as 0; success is silent.
                    if (jsonObject.optInt("status") != 1) {
                        Toast.makeText(context, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {

                // Malformed JSON is only logged, and the user sees nothing.
                e.printStackTrace();
            }

        }

    }
}
