/*
 * Renders a list of Dialogpojo entries as rows showing title, subject/type, due date,
 * class-section and a description, each with an optional nested list of attachments. getView fills
 * each row and sends the attachment JSON through getMatchList, which turns it into CustomFee items
 * for a CustomListAdapter. When the description contains "http", GetURL turns it into a clickable
 * link. Long-pressing the description copies it to the clipboard. alCustom1 is shared adapter
 * state that getMatchList replaces on each call. ViewsDialog builds a yes/no dialog that opens a
 * file URL built from sturl.
 */
package com.db.nascorp.anandaacademy.Teacher;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomFee;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomListAdapter;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.R;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogAdaptord extends BaseAdapter {
    Activity activity;
    int in = 0;
    int index1 = 0;
    private String UrlRespose;
    private ArrayList<Dialogpojo> alCustom;
    /**
     * Replaced on every getMatchList call, so it holds only the attachments of the row built most
     * recently. Each row's CustomListAdapter receives the list object created for that row.
     */
    private ArrayList<CustomFee> alCustom1 = new ArrayList<>();
    private Activity context;
    private String sturl;

    public DialogAdaptord(Activity context, ArrayList<Dialogpojo> alCustom) {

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        // A new row_addapt view is inflated for every position, so nothing carries over from a
        // recycled row, including the nested RecyclerView's adapter.
        View view = layoutInflater.inflate(R.layout.row_addapt, null, true);

        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvType = (TextView) view.findViewById(R.id.tv_type);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        TextView tvClass = (TextView) view.findViewById(R.id.tv_class);
        TextView tvSection = (TextView) view.findViewById(R.id.tv_section);

        // The labels are built by plain concatenation, so a getter that returns null shows as the
        // text "null".
        tvName.setText("Title : " + alCustom.get(position).getTitles());
        tvType.setText("Subject : " + alCustom.get(position).getSubjects() + "/" + alCustom.get(position).getTypes());
        tvDesc.setText("Due Date : " + alCustom.get(position).getDuedates());
        tvSection.setText("Class-Sec : " + alCustom.get(position).getClasse() + "-" + alCustom.get(position).getSections());

        tvName.setVisibility(View.VISIBLE);
        tvType.setVisibility(View.VISIBLE);
        tvDesc.setVisibility(View.VISIBLE);
        tvSection.setVisibility(View.VISIBLE);
        // tvClass is made visible even when the description is empty and no text is set for it
        // below.
        tvClass.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.listview);
        // The string "abc" marks a row with no attachments and leaves the RecyclerView without an
        // adapter. Any other value must be a JSON array. If getAttatchmentd returns null, this
        // equals call throws NullPointerException.
        if (alCustom.get(position).getAttatchmentd().equals("abc")) {
        } else {
            try {
                // The array is parsed here and then turned back into text, which getMatchList
                // parses again. A malformed value is only logged, and the row shows no
                // attachments.
                JSONArray jsonArray = new JSONArray(alCustom.get(position).getAttatchmentd());
                recyclerView.setAdapter(new CustomListAdapter(context, getMatchList("" + jsonArray)));
                recyclerView.setHasFixedSize(true);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(mLayoutManager);
            } catch (JSONException e) {
                Log.v("exception12", "" + e);
                e.printStackTrace();
            }
        }

        // Only a non-empty description is shown. The trailing space added below lets GetURL find
        // the end of a URL that would otherwise end the text.
        if (alCustom.get(position).getDescripts().length() != 0) {
            String text = "Description : " + alCustom.get(position).getDescripts() + " ";
            // Any "http" substring switches to link mode, even inside a longer word.
            // LinkMovementMethod is required for the ClickableSpan to receive taps; plain text
            // gets scrolling instead.
            if (alCustom.get(position).getDescripts().indexOf("http") != -1) {
                tvClass.setText(GetURL(text));

                tvClass.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tvClass.setText(text);
                tvClass.setMovementMethod(new ScrollingMovementMethod());
            }
        }
        tvClass.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (alCustom.get(position).getDescripts().length() == 0 && alCustom.get(position).getDescripts() != null) {
                } else {
                    // Copies the raw description, without the "Description : " prefix. Returning
                    // false leaves the long press unconsumed.
                    String message = alCustom.get(position).getDescripts();
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Source Text", message);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Message Copied !", Toast.LENGTH_LONG).show();

                }
                return false;
            }
        });


        return view;
    }

    private void ViewsDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        Button btnNo = dialog.findViewById(R.id.btn_no);
        Button btnYes = dialog.findViewById(R.id.btn_yes);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(sturl);
                    Log.v("ghhhhghj", jsonObject.toString());
                    String url = "https://" + SPUrl.getValue(context, "burl") + "/file?key=" + sturl;
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /**
     * Accepts a word only if java.net.URL can parse it with a known protocol and it also converts
     * to a URI. Any exception, including the one a null argument causes, yields false.
     */
    public static boolean isValid(String url) {
        try {
            new URL(url).toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private SpannableString GetURL(String txt) {

        String words[] = txt.split("\\s");
        int start = 0;
        int location = 0;
        int end = 0;
        String url = "";
        SpannableString message_content = new SpannableString(txt);
        for (String word : words)    //enhanced for loop
        {
            if (isValid(word)) {
                location = txt.lastIndexOf(word);
                start = location;
                int i = start + 1;
                while (i < txt.length() && !Character.isWhitespace(txt.charAt(i))) {
                    i++;
                }
                // a URL running to the end of the text keeps the previous end
                if (i >= txt.length()) {
                    i = end;
                }
                end = i;
                url = txt.substring(start, end);
            } else {
                // Words that are not URLs are only echoed to standard output.
                System.out.print(word + " ");
            }
        }
        final String finalURLRsponse = url;
        message_content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(finalURLRsponse));
                context.startActivity(i);


            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return message_content;
    }

    /**
     * Builds a fresh alCustom1 from the attachment array. Each CustomFee gets the whole JSON
     * object as text in component and its filename in period. If the text does not parse, the
     * reset below is skipped and alCustom1 is returned unchanged, still holding the previous
     * call's items.
     */
    private ArrayList<CustomFee> getMatchList(String serverResponse) {
        JSONArray jsonArray;
        try {
            System.out.print("username=" + serverResponse);
            jsonArray = new JSONArray(serverResponse);
            alCustom1 = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                CustomFee customFee = new CustomFee();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Log.v("jsonObject", "" + jsonObject);

                customFee.setComponent("" + jsonObject);

                // optString returns an empty string when filename is absent, so such attachments
                // still appear as rows.
                customFee.setPeriod(jsonObject.optString("filename"));
                alCustom1.add(customFee);
            }


        } catch (JSONException e) {
            Log.v("esaasa",""+e);
            e.printStackTrace();
        }
        return alCustom1;
    }

}
