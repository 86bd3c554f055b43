/*
 * Shows the student's remarks as a list fetched from the server and opens a detail dialog for a
 * tapped remark. On create, GetAllAsyncTask posts the stored account values to the stuRemarks
 * endpoint, and getMatchList parses the result into alCustom, which becomes both the adapter's
 * data and the list the click handler reads by position. The detail dialog splits the remark's
 * date into day, month name and year, and uses GetURL with isValid to make a web address in the
 * remark text tappable. It also offers an attachment icon that leads through the confirmation
 * dialog in ViewsDialog to opening the file in another app. Back navigation restarts StudentHome
 * as a new task.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomRemarkAdaptor;
import com.db.nascorp.anandaacademy.AdaptorClasses.Custom_Remark;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentRemark extends AppCompatActivity {

    Custom_Remark custom_circulars;
    ListView listLeave;
    ImageView imgBack;
    /**
     * getMatchList replaces this list on every successful load. The click handler indexes it by
     * list position, so it must stay in the same order as the adapter's data.
     */
    private ArrayList<Custom_Remark> alCustom = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_remark);
        listLeave = (ListView) findViewById(R.id.list_remark);
        alCustom = new ArrayList<>();
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentRemark.this, StudentHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        // Loading finishes asynchronously, and the list has no adapter until onPostExecute sets
        // one, so no item click can arrive before alCustom is filled.
        new GetAllAsyncTask().execute();
        listLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

                final Dialog dialog = new Dialog(StudentRemark.this);
                dialog.setContentView(R.layout.remark_dialog);
                TextView tvDay = (TextView) dialog.findViewById(R.id.tv_day);
                TextView tvMonth = (TextView) dialog.findViewById(R.id.tvMonth);
                TextView tvYear = (TextView) dialog.findViewById(R.id.tvYear);
                TextView tvType = (TextView) dialog.findViewById(R.id.tvtype);
                TextView tvBy = (TextView) dialog.findViewById(R.id.tvby);
                TextView tvRemark = (TextView) dialog.findViewById(R.id.tvremark);
                // The remark branch below replaces this movement method; if the remark is empty,
                // this one stays and the text is left as the layout sets it.
                tvRemark.setMovementMethod(ScrollingMovementMethod.getInstance());
                final ImageView imgCross = (ImageView) dialog.findViewById(R.id.img_cross);
                ImageView imgSave = (ImageView) dialog.findViewById(R.id.img_save);



                imgSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewsDialog(alCustom.get(position).getAttatch());
                    }
                });
                // abc is the marker getMatchList stores when a remark has no attachment key, so
                // the save icon is hidden exactly for those remarks.
                if (alCustom.get(position).getAttatch().equals("abc")) {
                    imgSave.setVisibility(View.GONE);
                } else {
                    imgSave.setVisibility(View.VISIBLE);
                }
                imgCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                String date = alCustom.get(position).getDate();
                tvType.setText(alCustom.get(position).getType());
                tvBy.setText("Remark By : " + alCustom.get(position).getGivenBy());
                // An empty remark leaves tvRemark untouched. Any occurrence of http, even inside a
                // longer word, selects the link branch.
                if (alCustom.get(position).getRemark().length() != 0) {
                    if (alCustom.get(position).getRemark().indexOf("http") != -1) {
                        String r = alCustom.get(position).getRemark();
                        // The trailing space puts whitespace after the last word, so GetURL's scan
                        // for the end of a link finds one even when the link ends the remark.
                        String d = "Description : " + r + " ";
                        SpannableString urlString = GetURL(d);
                        tvRemark.setText(urlString);
                        tvRemark.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        tvRemark.setText((alCustom.get(position).getRemark()));
                        tvRemark.setMovementMethod(new ScrollingMovementMethod());
                    }
                }
                // The date is expected as three hyphen-separated parts in year, month, day order;
                // for parts Y, 04 and 09 the dialog shows 09, Apr and Y.
                String[] separated = date.split("-");
                String year = separated[0];
                String month = separated[1];
                String day = separated[2];
                tvDay.setText(day);
                tvYear.setText(year);
                // Only the two-digit months 01 to 12 get a name; any other month part leaves
                // tvMonth with its layout text.
                if (month.equals("01")) {
                    tvMonth.setText("Jan");
                } else if (month.equals("02")) {
                    tvMonth.setText("Feb");
                } else if (month.equals("03")) {
                    tvMonth.setText("Mar");
                } else if (month.equals("04")) {
                    tvMonth.setText("Apr");
                } else if (month.equals("05")) {
                    tvMonth.setText("May");
                } else if (month.equals("06")) {
                    tvMonth.setText("Jun");
                } else if (month.equals("07")) {
                    tvMonth.setText("Jul");
                } else if (month.equals("08")) {
                    tvMonth.setText("Aug");
                } else if (month.equals("09")) {
                    tvMonth.setText("Sep");
                } else if (month.equals("10")) {
                    tvMonth.setText("Oct");
                } else if (month.equals("11")) {
                    tvMonth.setText("Nov");
                } else if (month.equals("12")) {
                    tvMonth.setText("Dec");
                }
                dialog.show();
            }
        });
    }
    /**
     * Asks for confirmation before opening an attachment, where dtat is the attachment JSON text
     * stored by getMatchList. Because setCancelable(false) is applied, neither the back key nor an
     * outside touch closes the dialog; only its two buttons do.
     */
    private void ViewsDialog(String dtat) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
            Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    try {
                        // Only open the file if the attachment is valid JSON
                        JSONObject jsonObject = new JSONObject(dtat);

                        // The whole JSON text is appended as the key parameter after the stored
                        // base host, and the resulting address is handed to whichever app handles
                        // ACTION_VIEW.
                        String url_dta = "https://" + SPUrl.getValue(getApplicationContext(), "burl") + "/file?key=" + dtat;
                        Log.v("url_dta", url_dta);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_dta));

                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            dialog.show();

    }
    /**
     * Loads the remark list once: onPreExecute and onPostExecute run on the UI thread, and
     * doInBackground performs the blocking POST between them.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            // The form fields un, pwd, sid and pid take the values SPUser holds under un, p, si
            // and pi, read on the UI thread before the request starts.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(StudentRemark.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(StudentRemark.this, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(StudentRemark.this, "si")));
            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(StudentRemark.this, "pi")));
            progressDialog = new ProgressDialog(StudentRemark.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The host comes from the value SPUrl holds under burl; only the path after it selects
            // the remarks endpoint.
            String url_get = "https://" + SPUrl.getValue(StudentRemark.this, "burl") + "/gw/mob/stuRemarks";
            response = CustomHttpClient.executeHttpPost(url_get, urlParameter);
            Log.v("url", "https://" + SPUrl.getValue(StudentRemark.this, "burl") + "/gw/mob/stuRemarks");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);
            // The progress dialog is dismissed before parsing, so it closes even when parsing
            // throws.
            progressDialog.dismiss();
            try {
                // A null response is reported as a network error, and a status other than 1 shows
                // the server's err text. Any parse failure, such as a missing data or remarks key,
                // is only printed and leaves the list as it was.
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray array = data.getJSONArray("remarks");
                        // The remarks array is turned back into text and reparsed by getMatchList,
                        // which also replaces alCustom with the new list.
                        listLeave.setAdapter(new CustomRemarkAdaptor(StudentRemark.this, getMatchList("" + array)));
                    } else {

                        Toast.makeText(StudentRemark.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(StudentRemark.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds a fresh remark list from a JSON array string, stores it in alCustom and also returns
     * it. optString turns missing string keys into empty strings. If an element fails, the items
     * parsed before it stay in the list that is returned.
     */
    private ArrayList<Custom_Remark> getMatchList(String s) {
        JSONArray jsonArray;
        try {
            System.out.print("username=" + s);
            jsonArray = new JSONArray(s);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Custom_Remark customRemark = new Custom_Remark();
                customRemark.setId(jsonObject.optString("id"));
                customRemark.setGivenBy(jsonObject.optString("givenBy"));
                customRemark.setCategary(jsonObject.optString("category"));
                customRemark.setRemark(jsonObject.optString("remarks"));
                customRemark.setDate(jsonObject.optString("date"));
                customRemark.setType(jsonObject.optString("type"));
                if (jsonObject.has("attachment")) {
                    // An attachment is kept as its JSON text, which ViewsDialog later parses and
                    // sends as the file key.
                    customRemark.setAttatch(jsonObject.getJSONObject("attachment").toString());
                } else {
                    customRemark.setAttatch("abc");
                }
                alCustom.add(customRemark);
            }
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(StudentRemark.this, StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
    /**
     * Makes the last valid URL in text clickable. The text is split on single whitespace
     * characters and each piece is checked with isValid. For a valid piece, a is the start of its
     * last occurrence in text and b the first whitespace after it, so substring(a, b) is the link;
     * for example, a piece at 14 with the next space at 30 spans 14 to 30. Each match overwrites a
     * and b, so only the last valid piece gets the span; with no valid piece, both stay 0 and the
     * span is empty.
     */
    private SpannableString GetURL(String text) {
        final String[] s = text.split("\\s");
        SpannableString ss = new SpannableString(text);
        int i, a = 0, b = 0;
        String FinalURL = "";
        for (i = 0; i < s.length; i++) {
            if (isValid(s[i])) {
                a = text.lastIndexOf(s[i]);
                // The URL ends at the next whitespace; without one the previous end is kept
                for (int j = a + 1; j < text.length(); j++) {
                    if (Character.isWhitespace(text.charAt(j))) {
                        b = j;
                        break;
                    }
                }
                FinalURL = text.substring(a, b);

            } else {
                System.out.print(s[i] + " ");
            }
        }
        // The anonymous ClickableSpan can only capture a final variable, so the link is copied
        // into one.
        final String finalURLRsponse = FinalURL;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {


                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalURLRsponse));
                startActivity(intent);
            }
        };


        ss.setSpan(clickableSpan, a, b, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;

    }

    /**
     * Returns true only when java.net.URL accepts the string, which needs a known protocol such as
     * http or https, and toURI also succeeds; a plain word such as Description throws and gives
     * false.
     */
    public static boolean isValid(String url) {
        try {
            URL obj = new URL(url);
            obj.toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
