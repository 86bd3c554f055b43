/*
 * Builds the rows for OutboxDetail's message list. Each row holds two copies of the same content,
 * and the green layout is shown when the sender is "Me", otherwise the yellow one. Attachments
 * come as a JSON array string, or the marker "abc" when the message had none; getMatchList turns
 * them into CustomFee items for two RecyclerViews. Message text containing "http" goes through
 * GetURL, which makes one URL token clickable and opens it with ACTION_VIEW.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomFee;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomListAdapter;
import com.db.nascorp.anandaacademy.R;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutboxDAdaptor extends BaseAdapter {

    Activity activity;
    private ArrayList<Outbox_pojo> alCustom;
    private Activity context;
    /**
     * Replaced on every getMatchList call, so each of the two RecyclerViews in a row receives its
     * own list.
     */
    private ArrayList<CustomFee> alCustom1 = new ArrayList<CustomFee>();

    public OutboxDAdaptor(Activity context, ArrayList<Outbox_pojo> alCustom) {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // convertView is never reused; every call inflates a new row. Visibility and text
        // therefore start from the layout defaults, which is why the branches below only set what
        // they change.
        View rowView = inflater.inflate(R.layout.out_row, null, true);
        final TextView tv_from = (TextView) rowView.findViewById(R.id.tv_from);
        final TextView tv_subject = (TextView) rowView.findViewById(R.id.tv_subject);
        final TextView tv_message = (TextView) rowView.findViewById(R.id.tv_message);
        final TextView tv_time = (TextView) rowView.findViewById(R.id.tv_time);
        final TextView tv_attatchment = (TextView) rowView.findViewById(R.id.tv_attatachment);
        RecyclerView recyclerView = (RecyclerView) rowView.findViewById(R.id.recycler_view);
        RelativeLayout rl_yello = (RelativeLayout) rowView.findViewById(R.id.rl_yello);
        RelativeLayout rl_green = (RelativeLayout)rowView.findViewById(R.id.rl_green);
        final TextView tv_fromb = (TextView) rowView.findViewById(R.id.tv_fromb);
        final TextView tv_subjectb = (TextView) rowView.findViewById(R.id.tv_subjectb);
        final TextView tv_messageb = (TextView) rowView.findViewById(R.id.tv_messageb);
        final TextView tv_timeb = (TextView) rowView.findViewById(R.id.tv_timeb);
        final TextView tv_attatchmentb = (TextView) rowView.findViewById(R.id.tv_attatachmentb);
        RecyclerView recyclerView1 = (RecyclerView) rowView.findViewById(R.id.recycler_view1);
        ImageView imgStatus = (ImageView)rowView.findViewById(R.id.imgStatus);
        // readId is checked for null before comparing, because comparing a null Integer with an
        // int unboxes it and throws. 1 and 2 choose different double-check icons; any other value,
        // including 0, leaves imgStatus as laid out.
        if(alCustom.get(position).getReadId()!=null && alCustom.get(position).getReadId()==1){
            imgStatus.setVisibility(View.VISIBLE);
            imgStatus.setImageResource(R.drawable.ic_double_check_light);
        }else if(alCustom.get(position).getReadId()!=null && alCustom.get(position).getReadId()==2){
            imgStatus.setVisibility(View.VISIBLE);
            imgStatus.setImageResource(R.drawable.ic_double_check);
        }
        // "abc" is what OutboxDetail stores when a message has no "attachments" key; any other
        // value is parsed as an array. A parse failure is logged, and both RecyclerViews stay
        // without an adapter.
        if (!alCustom.get(position).get_attatchment().equals("abc")) {
            try {
                JSONArray  jsonArray = new JSONArray(alCustom.get(position).get_attatchment());
                recyclerView.setAdapter(new CustomListAdapter(context, getMatchList(jsonArray + "")));
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView1.setAdapter(new CustomListAdapter(context, getMatchList(jsonArray + "")));
                recyclerView1.setHasFixedSize(true);
                recyclerView1.setLayoutManager(new LinearLayoutManager(context));
            } catch (JSONException e) {
                Log.v("exception12",""+e);
                e.printStackTrace();
            }
        }
        // An exact, case-sensitive match on "Me" chooses the green layout.
        if(alCustom.get(position).getFrom().equals("Me")){
            rl_green.setVisibility(View.VISIBLE);
            rl_yello.setVisibility(View.GONE);
        }else{
            rl_green.setVisibility(View.GONE);
            rl_yello.setVisibility(View.VISIBLE);
        }
        // tv_from shows the subject and tv_subject the "From : " sender line; the b views below
        // repeat this.
        tv_from.setText(alCustom.get(position).getSubject());
        tv_subject.setText("From : "+alCustom.get(position).getFrom());
        tv_time.setText("On : "+alCustom.get(position).getSon());
        // The raw message is set first and then replaced with a "Description : " version when it
        // is non-empty.
        tv_message.setText(alCustom.get(position).getMsg());
        if (alCustom.get(position).getMsg().length() != 0) {
            // The trailing space ensures a URL at the end of the message is followed by
            // whitespace, which GetURL needs to find its end. For the message "see " plus a
            // 12-character link, the link starts at 18 and the added space is at 30, so the span
            // is [18, 30).
            String details = "Description : " + alCustom.get(position).getMsg() + " ";
            if (alCustom.get(position).getMsg().indexOf("http") != -1) {
                // LinkMovementMethod is what delivers taps to the ClickableSpan; plain text gets
                // scrolling instead.
                tv_message.setText(GetURL(details));
                tv_message.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tv_message.setText(details);
                tv_message.setMovementMethod(new ScrollingMovementMethod());
            }
        }

        tv_fromb.setText(alCustom.get(position).getSubject());
        tv_subjectb.setText("From : "+alCustom.get(position).getFrom());
        tv_timeb.setText("On : "+alCustom.get(position).getSon());

        // tv_messageb never receives the raw text, so it keeps its layout text when the message is
        // empty.
        if (alCustom.get(position).getMsg().length() != 0) {
            String details = "Description : " + alCustom.get(position).getMsg() + " ";
            if (alCustom.get(position).getMsg().indexOf("http") != -1) {
                tv_messageb.setText(GetURL(details));
                tv_messageb.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tv_messageb.setText(details);
                tv_messageb.setMovementMethod(new ScrollingMovementMethod());
            }
        }
        return rowView;
    }
    /**
     * Splits the text on single whitespace characters and tests each token with isValid. For each
     * valid token it finds the token's last occurrence and extends the range to the next
     * whitespace. Each valid token overwrites the range, so only the last one is linked. When no
     * token is valid, urlFound stays "" and both indexes stay 0.
     */
    private SpannableString GetURL(String details) {
        String urlFound="";
        int indexA=0;
        int indexB=0;
        SpannableString ss = new SpannableString(details);
        String[] l1=details.split("\\s");
        for(String ref : l1){
            if(isValid(ref)){
                // lastIndexOf means a token that appears twice is linked at its later position.
                indexA=details.lastIndexOf(ref);
                // the URL ends at the next whitespace; without one the previous end is kept
                for(int i=indexA+1;i<details.length();i++){
                    if(Character.isWhitespace(details.charAt(i))){
                        indexB=i;
                        break;
                    }
                }
                urlFound=details.substring(indexA, indexB);
            }else{
                System.out.print(ref+" ");
            }

        }

        // Copied into a final local so the anonymous ClickableSpan can use it.
        final String finalURLRsponse = urlFound;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the found text as a Uri with whatever activity handles ACTION_VIEW,
                // started from the adapter's Activity.
                Intent in2 = new Intent(Intent.ACTION_VIEW, Uri.parse(finalURLRsponse));
                context.startActivity(in2);
            }
        };
        ss.setSpan(clickableSpan, indexA, indexB, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;

    }

    /**
     * Returns true only when java.net.URL accepts the token, which requires a scheme it has a
     * handler for (such as http or https), and toURI also parses it. Any exception gives false.
     */
    public static boolean isValid(String url)
    {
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

    /**
     * Builds a new list with one CustomFee per attachment object. The object's full JSON text goes
     * into component and its "filename" into period, for CustomListAdapter.
     */
    private ArrayList<CustomFee> getMatchList(String jsonData) {
        try {
            System.out.print("username=" + jsonData);
            JSONArray jsonArray = new JSONArray(jsonData);
            alCustom1 = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Log.v("jsonObject", "" + jsonObject);
                CustomFee customFee = new CustomFee();
                customFee.setComponent("" + jsonObject);
                customFee.setPeriod(jsonObject.optString("filename"));
                alCustom1.add(customFee);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom1;
    }

}
