/*
 * Backs a list of inbox messages, building each row from a SingleInbox entry: read-status tick,
 * sender, subject, time, message text with one tappable link, and attachments. Every row holds two
 * copies of the message, a yellow and a green layout, and only one is shown, chosen by whether the
 * sender is "Me"; both copies are filled with the same data. getView calls GetURL for message text
 * containing "http" and getMatchList for attachment JSON, and isValid decides which words GetURL
 * treats as links. The value "abc" in the attachment field means there are no attachments.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.R;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over a caller-supplied list; getItemId is simply the position.
 */
public class SingleInboxAdaptor extends BaseAdapter {

    private String sturl;
    Activity activity;
    /**
     * Rebuilt by each getMatchList call, so each RecyclerView adapter gets its own list.
     */
    private ArrayList<CustomFee> matchList = new ArrayList<>();

    private Activity context;
    private ArrayList<SingleInbox> alCustom;
    public SingleInboxAdaptor(Activity context, ArrayList<SingleInbox> alCustom) {
        this.context=context;
        this.alCustom=alCustom;
    }

    @Override
    public int getCount() {
        return alCustom.size();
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
    public View getView(int i, View view, ViewGroup parent) {
        // A new row is inflated on every call, so the row never carries state from an earlier
        // position.
        View singleInboxView = context.getLayoutInflater().inflate(R.layout.list_inbox, null, true);
        TextView tv_from = singleInboxView.findViewById(R.id.tv_from);
        TextView tv_subject = singleInboxView.findViewById(R.id.tv_subject);
        TextView tv_message = singleInboxView.findViewById(R.id.tv_message);
        TextView tv_time = singleInboxView.findViewById(R.id.tv_time);
        RecyclerView IncomingrecyclerView=singleInboxView.findViewById(R.id.recycleview1);
        TextView tv_attatchment=singleInboxView.findViewById(R.id.tv_attatchment);
        RelativeLayout rl_yellow=singleInboxView.findViewById(R.id.rl_yello);
        RelativeLayout rl_green=singleInboxView.findViewById(R.id.rl_green);
        TextView tv_b_from = singleInboxView.findViewById(R.id.tv_fromb);
        TextView tv_b_subject = singleInboxView.findViewById(R.id.tv_subjectb);
        TextView tv_b_message = singleInboxView.findViewById(R.id.tv_messageb);
        TextView tv_b_time = singleInboxView.findViewById(R.id.tv_timeb);
        TextView tv_b_attatchment=singleInboxView.findViewById(R.id.tv_attatchmentb);
        RecyclerView InwardrecyclerView=singleInboxView.findViewById(R.id.recycleview);
        ImageView imgStatus=singleInboxView.findViewById(R.id.imgStatus);


        // Read id 1 shows the light double-check icon and 2 the dark one; null or any other value
        // leaves imgStatus as the layout defines it.
        if (alCustom.get(i).getReadId() != null&&alCustom.get(i).getReadId()==1) {
            imgStatus.setVisibility(View.VISIBLE);
            imgStatus.setImageResource(R.drawable.ic_double_check_light);
        } else if (alCustom.get(i).getReadId() != null&&alCustom.get(i).getReadId()==2) {
            imgStatus.setVisibility(View.VISIBLE);
            imgStatus.setImageResource(R.drawable.ic_double_check);
        }
        // getFrom() must not be null here. "Me" shows the green layout and anything else the
        // yellow one.
        if(alCustom.get(i).getFrom().equals("Me")){
            rl_green.setVisibility(View.VISIBLE);
            rl_yellow.setVisibility(View.GONE);
        }else{
            rl_green.setVisibility(View.GONE);
            rl_yellow.setVisibility(View.VISIBLE);
        }
        tv_from.setText(alCustom.get(i).getFrom());
        tv_subject.setText(alCustom.get(i).getSubject());
        tv_time.setText(alCustom.get(i).getTime());
            // An empty message leaves tv_message with its layout text; "http" anywhere in it
            // routes it through GetURL so the link can be tapped, and otherwise the text only
            // scrolls.
            if(alCustom.get(i).getMsg().length()!=0){
                // The trailing space matters: GetURL ends a link at whitespace, so a URL at
                // the very end of the message still gets an end index.
                String description = "Description : "+ alCustom.get(i).getMsg()+" ";
                if (alCustom.get(i).getMsg().contains("http")){
                    tv_message.setText(GetURL(description));
                    tv_message.setMovementMethod(LinkMovementMethod.getInstance());
                }else{
                    tv_message.setText(description);
                    tv_message.setMovementMethod(new ScrollingMovementMethod());
                }



            }

            // A JSON parse failure is only logged, leaving this RecyclerView without an adapter.
            if(!alCustom.get(i).get_attatchment().equals("abc")){
                try {
                    JSONArray jsonArray=new JSONArray(alCustom.get(i).get_attatchment());
                    // The array is turned back into a string so getMatchList can parse it again
                    // into CustomFee items.
                    CustomListAdapter customListAdapter = new CustomListAdapter(context, getMatchList("" + jsonArray));
                    IncomingrecyclerView.setAdapter(customListAdapter);
                    IncomingrecyclerView.setHasFixedSize(true);
                    IncomingrecyclerView.setLayoutManager(new LinearLayoutManager(context));
                } catch (JSONException e) {
                    Log.v("exception12", "" + e);
                    e.printStackTrace();
                }
            }

            tv_b_from.setText(alCustom.get(i).getFrom());
            tv_b_subject.setText(alCustom.get(i).getSubject());
            tv_b_time.setText(alCustom.get(i).getTime());
            // The copy in the second layout also shows the raw attachment string as text.
            tv_b_attatchment.setText(alCustom.get(i).get_attatchment());

            // Same steps as for the first layout, but with a fresh list from getMatchList.
            if(!alCustom.get(i).get_attatchment().equals("abc")){
                try {
                    JSONArray jsonArray=new JSONArray(alCustom.get(i).get_attatchment());
                    CustomListAdapter customListAdapter = new CustomListAdapter(context, getMatchList("" + jsonArray));
                    InwardrecyclerView.setAdapter(customListAdapter);
                    InwardrecyclerView.setHasFixedSize(true);
                    InwardrecyclerView.setLayoutManager(new LinearLayoutManager(context));
                } catch (JSONException e) {
                    Log.v("exception12", "" + e);
                    e.printStackTrace();
                }
            }



            if(alCustom.get(i).getMsg().length()!=0){
                String description = "Description : "+ alCustom.get(i).getMsg()+" ";
                if (alCustom.get(i).getMsg().indexOf("http")!=-1){
                    tv_b_message.setText(GetURL(description));
                    tv_b_message.setMovementMethod(LinkMovementMethod.getInstance());
                }else{
                    tv_b_message.setText(description);
                    tv_b_message.setMovementMethod(new ScrollingMovementMethod());
                }
            }

        return singleInboxView;
    }

    /**
     * Each array element becomes a CustomFee whose component holds the element's whole JSON text
     * and whose period holds its "filename" value; on a parse error the list holds whatever was
     * added before the error.
     */
    private ArrayList<CustomFee> getMatchList(String attachments) {
        try {
            System.out.print("username="+attachments);

            JSONArray jsonArray = new JSONArray(attachments);

            matchList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject ImageObject = jsonArray.optJSONObject(i);

                Log.v("jsonObject",""+ImageObject);

            CustomFee model=new CustomFee();
                model.setComponent(""+ImageObject);
                model.setPeriod(ImageObject.optString("filename"));

                matchList.add(model);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return matchList;
    }

    // Makes the last URL found in the message clickable
    private SpannableString GetURL(String message) {
        // Words are split on single whitespace characters, so runs of spaces yield empty strings,
        // which isValid rejects.
        String words[] = message.split("\\s");
        String addressURL="";
        int addStartIndex=0,addEndIndex=0;
        SpannableString spannableString = new SpannableString(message);
        for (String word: words)
        {
            if(isValid(word)){

                // lastIndexOf finds the word's last occurrence, so a repeated URL is linked at its
                // final position.
                addStartIndex=message.lastIndexOf(word);
                int endIndex=addEndIndex;
                // The scan for the next whitespace starts one past the URL start; the trailing
                // space added in getView guarantees it ends with a hit.
                for (int i = addStartIndex+1; i <message.length() ; i++) {
                    char ch = message.charAt(i);
                    if (Character.isWhitespace(ch)) {
                        endIndex=i;
                        break;
                    }
                }
                addressURL=message.substring(addStartIndex,endIndex);
                addEndIndex=endIndex;
            }else{
                System.out.print(word+" ");
            }
        }

        String finalURLRsponse = addressURL;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The address is captured in a final local so the click handler opens that URL in
                // whatever activity handles ACTION_VIEW.
                Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(finalURLRsponse));
                context.startActivity(intent);
            }
        },addStartIndex,addEndIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * A word counts as a URL only when java.net.URL accepts its protocol and syntax and it also
     * converts to a URI; any exception means false.
     */
    public static boolean isValid(String url)

    {
        try {
            new URL(url).toURI();
            return true;
        }

        catch (Exception e) {
            return false;
        }
    }
}
