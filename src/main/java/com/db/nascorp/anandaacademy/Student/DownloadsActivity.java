/*
 * Shows the logged-in student's downloads. onCreate starts GetAllAsyncTask, which posts the stored
 * credentials to the stuDownloads endpoint and, on status 1, parses the data array through
 * getMatchList into alCustom and binds it with DownloadAdaptor. Tapping a row opens a dialog: a
 * description containing "http" gets a clickable link from GetURL, a long press copies the
 * description, and the save icon opens the attachment's file URL in another app. The click handler
 * reads alCustom by position, so it relies on getMatchList having made alCustom the same list the
 * adapter shows.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class DownloadsActivity extends AppCompatActivity {

    ListView listLeave;
    /**
     * getMatchList rebuilds this list on every load. Item clicks index into it, so it must stay
     * the list handed to the adapter.
     */
    private ArrayList<Custom_Remark> alCustom = new ArrayList<Custom_Remark>();
    Custom_Remark custom_circulars;
    private String attatchment;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);

        listLeave= findViewById(R.id.list_remark);

        alCustom = new ArrayList<>();
        // The request runs asynchronously, and the list has no adapter until onPostExecute sets
        // one.
        GetAllAsyncTask getAllAsyncTask= new GetAllAsyncTask();
        getAllAsyncTask.execute();

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent homeIntent = new  Intent(DownloadsActivity.this, StudentHome.class);
                // NEW_TASK with CLEAR_TASK drops every activity in the current task, so
                // StudentHome becomes the only screen and back does not return here.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeIntent);
                overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });


        listLeave.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final Dialog dialog = new Dialog(DownloadsActivity.this);
                dialog.setContentView(R.layout.custom_more);
                TextView tv_title = (TextView) dialog.findViewById(R.id.tvtitles);
                TextView tv_desc = (TextView) dialog.findViewById(R.id.tvDetails);
                ImageView img_cross = (ImageView) dialog.findViewById(R.id.img_cross);
                ImageView img_save = (ImageView) dialog.findViewById(R.id.img_save);
                tv_title.setText(alCustom.get(position).getTitle());
                tv_desc.setText(alCustom.get(position).getDesc());
                // An empty description keeps the plain text set above. A description containing
                // "http" anywhere gets link handling, and any other gets scrolling.
                if (alCustom.get(position).getDesc().length() != 0) {

                    if (alCustom.get(position).getDesc().indexOf("http") != -1) {
                        // The trailing space puts a whitespace character after a URL that ends the
                        // description, so GetURL's forward scan finds an end position.
                        String finalResult = "Description : " + alCustom.get(position).getDesc() + " ";

                        SpannableString ss = GetURL(finalResult);

                        tv_desc.setText(ss);
                        tv_desc.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        tv_desc.setText(alCustom.get(position).getDesc());
                        tv_desc.setMovementMethod(new ScrollingMovementMethod());
                    }
                }

                tv_desc.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        if (alCustom.get(position).getDesc().length() != 0 || alCustom.get(position).getDesc() == null) {
                            String text = alCustom.get(position).getDesc();

                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Source Text", text);
                            clipboard.setPrimaryClip(clip);

                            Toast.makeText(DownloadsActivity.this,"Message Copied !", Toast.LENGTH_LONG).show();

                        }
                        return false;
                    }
                });

                img_cross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                img_save.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Concatenating "" turns the attachment value into a String. The key is
                        // appended as is to a file URL built from the stored burl host.
                        attatchment = (alCustom.get(position).getAttatch()) +"";
                        String url = "https://" + SPUrl.getValue(DownloadsActivity.this, "burl")+"/file?key="+attatchment;
                        // ACTION_VIEW lets the system pick an app that handles the https URL; this
                        // activity does no downloading itself.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Parses a JSON array string into Custom_Remark objects, reading title, description, date and
     * attachment with optString, so missing keys become empty strings. The new list is assigned to
     * alCustom and returned. If the text is not a JSON array, alCustom is left unchanged and
     * returned; a later JSONException returns the entries built so far.
     */
    private ArrayList<Custom_Remark> getMatchList(String s) {
        JSONArray jsonArray;
        try {
            System.out.print("username=" + s);
            jsonArray = new JSONArray(s);
            alCustom = new ArrayList<Custom_Remark>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject;
                jsonObject = jsonArray.optJSONObject(i);
                Custom_Remark pu = new Custom_Remark();

                pu.setTitle(jsonObject.optString("title"));
                pu.setDesc(jsonObject.optString("description"));
                pu.setDates(jsonObject.optString("date"));
                pu.setAttatch(jsonObject.optString("attachment"));
                alCustom.add(pu);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return alCustom;
    }
    /**
     * Loads the downloads list. onPreExecute runs on the UI thread to collect credentials and show
     * a progress dialog, doInBackground does the POST off the UI thread, and onPostExecute
     * dismisses the dialog and then binds or reports the result.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private JSONObject jsObject;
        private ProgressDialog progressDialog;
        private String response;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<NameValuePair>();
            // The user name, password and student id come from SPUser under the keys un, p and si.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(DownloadsActivity.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(DownloadsActivity.this, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(DownloadsActivity.this, "si")));
            progressDialog = new ProgressDialog(DownloadsActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            response = CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(DownloadsActivity.this, "burl") + "/gw/mob/stuDownloads", urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            JSONArray jsonArray;
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt yields 0 when status is absent or not numeric, so such replies take
                    // the error branch and show the err text.
                    if (jsonObject.optInt("status") == 1) {
                        jsonArray = jsonObject.getJSONArray("data");
                        // The array is turned back into text and reparsed by getMatchList, which
                        // also replaces alCustom for the item click handler.
                        listLeave.setAdapter(new DownloadAdaptor(DownloadsActivity.this, getMatchList(jsonArray + "")));
                    } else {
                        Toast.makeText(DownloadsActivity.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(DownloadsActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back starts StudentHome on a cleared task instead of calling super, so this activity is
     * removed along with the rest of the task.
     */
    @Override
    public void onBackPressed() {
        Intent homeIntent = new  Intent(DownloadsActivity.this, StudentHome.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent);
        overridePendingTransition(
                R.anim.slide_in_right, R.anim.slide_out_right);
    }
    private SpannableString GetURL(final String result) {
        String[] words = result.split("\\s");

        SpannableString spanTxt = new SpannableString(result);

        int firstPostion = 0;
        int endPosition = 0;
        String finalURLRsponse = "";
        for (String word : words) {

            boolean valid = isValid(word);
            if (valid) {
                // lastIndexOf picks the final occurrence, so a URL repeated in the text is linked
                // only at its last position.
                firstPostion = result.lastIndexOf(word);
                // without following whitespace the previous end position is kept
                int end = endPosition;

                for (int i = firstPostion + 1; i < result.length(); i++) {
                    boolean variable = Character.isWhitespace(result.charAt(i));
                    if (variable) {
                        end = i;
                        break;
                    }
                }
                endPosition = end;

                finalURLRsponse = result.substring(firstPostion, endPosition);
            } else {
                System.out.print(word + " ");
            }

        }
        final String finalURLRsponse1 = finalURLRsponse;

        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent URLIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalURLRsponse1));
                startActivity(URLIntent);
            }
        }, firstPostion, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanTxt;
    }

    /**
     * Accepts a word only if java.net.URL recognizes its protocol and toURI also succeeds. Text
     * such as "a.b/x" without a scheme, or bare punctuation, returns false.
     */
    public static boolean isValid(String url) {
        /* Try creating a valid URL */
        try {
            new URL(url).toURI();
            return true;
        }

        // If there was an Exception
        // while creating URL object
        catch (Exception e) {
            return false;
        }
    }
}
