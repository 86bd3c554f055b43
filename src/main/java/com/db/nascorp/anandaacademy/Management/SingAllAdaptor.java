/*
 * Adapts a list of SingleInbox messages for a ListView. Each row shows the subject, sender and
 * time, plus a nested RecyclerView of attachments. getMatchList builds that attachment list from
 * the message's JSON, and CustomListAdapter displays it. The description goes into the last text
 * view. When the description contains "http", GetURL finds the last word that isValid accepts as a
 * URL and wraps it in a ClickableSpan, which opens the URL with ACTION_VIEW.
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.Activity;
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomFee;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomListAdapter;
import com.db.nascorp.anandaacademy.AdaptorClasses.SingleInbox;
import com.db.nascorp.anandaacademy.R;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SingAllAdaptor extends BaseAdapter {
    Activity activity;
    private Activity context;
    private ArrayList<SingleInbox> alCustom;
    /**
     * Replaced by each successful getMatchList call, so each row's attachment adapter keeps its
     * own list.
     */
    private ArrayList<CustomFee> alCustom1 = new ArrayList<>();

    public SingAllAdaptor(Activity context,  ArrayList<SingleInbox> alCustom) {

        this.context=context;
        this.alCustom=alCustom;
    }

    @Override
    public int getCount() {
        return alCustom.size() ;
    }

    @Override
    public Object getItem(int i) {
        return alCustom.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so the attachment
        // RecyclerView is set up again for every row bound.
        View rowView=context.getLayoutInflater().inflate(R.layout.list_all,null,true);
        TextView tv_from = (TextView) rowView.findViewById(R.id.tv_fromb);
        TextView tv_subject = (TextView) rowView.findViewById(R.id.tv_subjectb);
        TextView tv_message = (TextView) rowView.findViewById(R.id.tv_messageb);
        TextView tv_time = (TextView) rowView.findViewById(R.id.tv_timeb);

        RecyclerView recycleview = (RecyclerView) rowView.findViewById(R.id.recycleview);
        // The view ids do not match their contents. tv_from gets the subject, tv_subject the
        // sender, tv_message the time, and tv_time the description.
        tv_from.setText(alCustom.get(i).getSubject());
        tv_subject.setText("From : "+ alCustom.get(i).getFrom());
        tv_message.setText("On : "+ alCustom.get(i).getTime());

        // Attachments are parsed only when the value differs from the marker "abc".
        if (!alCustom.get(i).get_attatchment().equals("abc")){
           try {
                JSONArray arrfiles = new JSONArray(alCustom.get(i).get_attatchment());
                // The parsed array is turned back into text for getMatchList, which parses it
                // again.
                recycleview.setAdapter(new CustomListAdapter(context, getMatchList(arrfiles + "")));
                recycleview.setHasFixedSize(true);
                recycleview.setLayoutManager(new LinearLayoutManager(context));

            } catch (JSONException e) {
               Log.v("exception12",""+e);
               e.printStackTrace();
            }
        }



        // An empty description leaves tv_time with whatever text the layout gives it.
        if (alCustom.get(i).getMsg().length() != 0 ) {
            // The trailing space means the URL scan in GetURL always reaches whitespace before the
            // end of the string.
            String message = "Description : "+ (alCustom.get(i).getMsg() + " ");
            if (alCustom.get(i).getMsg().indexOf("http") != -1) {
                tv_time.setText(GetURL(message));
                // LinkMovementMethod is what passes taps to the ClickableSpan. The plain branch
                // uses scrolling instead.
                tv_time.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tv_time.setText(message);
                tv_time.setMovementMethod(new ScrollingMovementMethod());
            }
        }

        return rowView;
    }
    /**
     * Each attachment object becomes a CustomFee. The component holds the whole object as JSON
     * text and the period holds its "filename". For example, {"filename":"a.pdf"} gives period
     * "a.pdf".
     */
    private ArrayList<CustomFee> getMatchList(String str) {

        JSONArray arr = null;
        try {
            System.out.print("username=" + str);
            arr = new JSONArray(str);
            alCustom1 = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jsonObject = arr.optJSONObject(i);


                Log.v("jsonObject",""+jsonObject);
                CustomFee alBean = new CustomFee();
                alBean.setComponent(""+jsonObject);
                alBean.setPeriod(jsonObject.optString("filename"));

                alCustom1.add(alBean);
            }

        } catch (JSONException e) {
            Log.v("esaasa",""+e);
            e.printStackTrace();
        }

        return alCustom1;
    }

    // Makes the last valid URL in the text clickable.
    private SpannableString GetURL(final String key) {
        String[] words = key.split("\\s");
        SpannableString ss = new SpannableString(key);
        String urlResponse = "";

        int to = 0;
        int from = 0;

        for (String word : words) {
            if (isValid(word)) {
                // lastIndexOf uses the last occurrence of the word. In the example it gives 17.
                from = key.lastIndexOf(word);
                int end = from + 1;
                while (true) {
                    // If the scan runs off the end, end falls back to the previous to value.
                    if (end >= key.length()) {
                        end = to;
                        break;
                    }
                    // Any whitespace ends the scan, as it splits the words above.
                    if (Character.isWhitespace(key.charAt(end))) {
                        break;
                    }
                    end++;
                }
                urlResponse = key.substring(from, end);
                to = end;
            } else {
                System.out.print(word + " ");
            }
        }
        final String finalURLRsponse = urlResponse;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalURLRsponse));
                context.startActivity(intent);
            }
        };
        // Only the last valid word gets the span, here 17 to 31. If no word is valid, from and to
        // stay 0 and urlResponse stays "", so the span covers no characters.
        ss.setSpan(clickableSpan, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * new URL rejects text with no protocol or an unknown one. toURI rejects text that breaks URI
     * syntax. Any exception gives false.
     */
    public static boolean isValid(String s) {
        try {
            new URL(s).toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
