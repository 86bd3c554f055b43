/*
 * A ListView adapter that turns Dialogpojo items into rows showing title, subject and type, due
 * date, class and section, and description. Each row also has a nested RecyclerView of
 * attachments. getView inflates a new row for every call. When an item's attachment JSON is not
 * the "abc" marker, getMatchList turns it into CustomFee entries for a CustomListAdapter. GetURL
 * makes a link in the description clickable so that it opens in an external viewer. ViewsDialog
 * shows a two-button confirmation that can open a file URL built from "burl".
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomFee;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomListAdapter;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.Dialogpojo;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogAdaptordmgmt extends BaseAdapter {

    private String UrlRespose;
    private String sturl;
    private Activity context;
    private ArrayList<Dialogpojo> alCustom;
    /**
     * Each getMatchList call replaces this list, so every row's attachment adapter gets its own
     * list rather than a shared one.
     */
    private ArrayList<CustomFee> alCustom1 = new ArrayList<>();


    public DialogAdaptordmgmt(Activity context, ArrayList<Dialogpojo> alCustom) {
        this.context = context;
        this.alCustom = alCustom;

    }

    public int getCount() {
        return alCustom.size();
    }

    public Object getItem(int position) {
        return alCustom.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates and fills a new row view.
        View row = context.getLayoutInflater().inflate(R.layout.row_addapt, null, true);
        TextView tvName = (TextView) row.findViewById(R.id.tv_name);
        TextView tveDates = (TextView) row.findViewById(R.id.tv_type);
        TextView tvDescription = (TextView) row.findViewById(R.id.tv_desc);
        TextView tvClass = (TextView) row.findViewById(R.id.tv_class);
        TextView tvStatus = (TextView) row.findViewById(R.id.tv_section);
        RecyclerView rvemp = (RecyclerView) row.findViewById(R.id.listview);
        // "abc" is the marker for no attachments; in that case the RecyclerView is left without an
        // adapter. getAttatchmentd() must not return null here.
        if (!alCustom.get(position).getAttatchmentd().equals("abc")) {
            try {
                JSONArray attacharray = new JSONArray(alCustom.get(position).getAttatchmentd());
                CustomListAdapter mAdapter = new CustomListAdapter(context, getMatchList("" + attacharray));
                rvemp.setAdapter(mAdapter);
                rvemp.setHasFixedSize(true);
                rvemp.setLayoutManager(new LinearLayoutManager(context));

            } catch (JSONException e) {
                Log.v("exception12", "" + e);
                e.printStackTrace();
            }
        }

        // Users whose stored "utype" is "student" do not see the class-section line.
        if (SPUser.getValue(context, "utype").equals("student")) {
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
        }
        tvName.setText("Title : " + alCustom.get(position).getTitles());
        tveDates.setText("Subject : " + alCustom.get(position).getSubjects() + "/" + alCustom.get(position).getTypes());
        tvDescription.setText("Due Date : " + alCustom.get(position).getDuedates());
        tvStatus.setText("Class-Sec : " + alCustom.get(position).getClasse() + "-" + alCustom.get(position).getSections());
        // With an empty description, tvClass is left with whatever its layout gives it.
        if (alCustom.get(position).getDescripts().length() != 0) {
            // The trailing space makes sure a URL at the very end is followed by whitespace, so
            // the scan in GetURL always stops inside the text.
            String stringBuffer = "Description : " + alCustom.get(position).getDescripts() + " ";
            // Any occurrence of "http", even inside a word, sends the text to GetURL and enables
            // link clicks.
            if (alCustom.get(position).getDescripts().indexOf("http") != -1) {
                tvClass.setText(GetURL(stringBuffer));
                tvClass.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tvClass.setText(stringBuffer);
                tvClass.setMovementMethod(new ScrollingMovementMethod());
            }
        }

        return row;
    }

    /**
     * The dialog cannot be dismissed by tapping outside. The btn_no view only dismisses it. The
     * btn_yes view dismisses it and, if sturl parses as a JSON object, opens burl's /file?key= URL
     * with sturl appended. A JSONException is caught, and nothing opens.
     */
    private void ViewsDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        Button button_Yes = (Button) dialog.findViewById(R.id.btn_no);
        Button button_No = (Button) dialog.findViewById(R.id.btn_yes);

        button_Yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });
        button_No.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                try {
                    Log.v("ghhhhghj", "" + new JSONObject(sturl));
                    String attachment = "https://" + SPUrl.getValue(context, "burl") + "/file?key=" + sturl;
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(attachment));
                    context.startActivity(in);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        dialog.show();
    }

    public static boolean isValid(String url) {
        try {
            new URL(url).toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Makes the last URL found in the text clickable; the URL runs up to the next whitespace.
    private SpannableString GetURL(String mText) {
        // The split is on single whitespace characters, so runs of spaces produce empty words, and
        // those fail isValid.
        String[] words = mText.split("\\s");
        SpannableString spanString = new SpannableString(mText);
        String urlText = "";
        int start = 0;
        int urlEnd = 0;

        for (String word : words) {

            if (isValid(word)) {
                // lastIndexOf picks the last occurrence of the word, so if the same text appears
                // twice, the span is placed on the final copy.
                start = mText.lastIndexOf(word);
                int end = start + 1;
                while (true) {
                    // Text from getView ends with a space, so that call never reaches this branch;
                    // for such text, the scan always stops at whitespace.
                    if (end >= mText.length()) {
                        end = urlEnd;
                        break;
                    }
                    if (Character.isWhitespace(mText.charAt(end))) {
                        break;
                    }
                    end++;
                }
                urlText = mText.substring(start, end);
                urlEnd = end;

            } else {

                System.out.print(word + " ");
            }
        }
        // The click handler needs a final copy of the URL text.
        final String finalURLRsponse = urlText;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {


                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(finalURLRsponse));
                context.startActivity(in);

            }
        };
        spanString.setSpan(clickableSpan, start, urlEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Builds a new CustomFee list, one entry per attachment object. Each entry stores the whole
     * object as JSON text in component and its "filename" in period. If parsing fails, the entries
     * added so far are returned.
     */
    private ArrayList<CustomFee> getMatchList(String jsonString) {
        try {
            System.out.print("username=" + jsonString);
            JSONArray jsonArray = new JSONArray(jsonString);
            alCustom1 = new ArrayList<>();


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Log.v("jsonObject", "" + jsonObject);
                CustomFee pojoObject = new CustomFee();

                pojoObject.setComponent("" + jsonObject);
                pojoObject.setPeriod( jsonObject.optString("filename"));

                alCustom1.add(pojoObject);
            }


        } catch (JSONException e) {
            Log.v("esaasa", "" + e);
            e.printStackTrace();
        }
        return alCustom1;

    }
}
