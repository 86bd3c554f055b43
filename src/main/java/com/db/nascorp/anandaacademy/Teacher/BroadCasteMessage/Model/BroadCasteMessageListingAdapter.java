/*
 * Lists broadcast messages, one inflated row per Message, showing the title, the description, a
 * date split into day, month and year, and the message status unless Status is 1. Tapping a row
 * opens a dialog with the full details. When Status is 1, the tap also starts an Update task that
 * posts the message id to the server. An attachment link in that dialog leads to a confirmation
 * dialog that opens the file URL in an outside app. The Id field is the state shared between the
 * click handler and Update: it is written just before execute and read in onPreExecute.
 */
package com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.Model;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.db.nascorp.anandaacademy.Student.BroadCasteCommunication.Model.Message;
import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BroadCasteMessageListingAdapter extends BaseAdapter {
    private List<Message> listMessages;
    private Activity context;
    /**
     * Status 1 selects the mode where row status text is hidden and opening a message posts its
     * id; any other value shows each row's status and never posts.
     */
    private int Status = 1;
    /**
     * Id of the last tapped message; Update reads this field rather than the message, so it must
     * be set before execute is called.
     */
    private int Id = 1;

    public BroadCasteMessageListingAdapter(Activity context, List<Message> listMessages, int Status) {
        this.listMessages = listMessages;
        this.context = context;
        this.Status = Status;
    }

    @Override
    public int getCount() {
        // The list must not be null, since it is sized directly.
        return listMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return listMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView = context.getLayoutInflater().inflate(R.layout.broad_caste_message_listing, null, true);
        RelativeLayout Card1 = (RelativeLayout) rowView.findViewById(R.id.Card1);
        TextView TvTitle = (TextView) rowView.findViewById(R.id.TvTitle);
        TextView TvDescription = (TextView) rowView.findViewById(R.id.TvDescription);
        TextView TvDay = (TextView) rowView.findViewById(R.id.tv_day);
        TextView TvMonth = (TextView) rowView.findViewById(R.id.tvMonth);
        TextView TvYear = (TextView) rowView.findViewById(R.id.tvYear);
        TextView TvStatus = (TextView) rowView.findViewById(R.id.TvStatus);
        Message message = listMessages.get(position);
        TvTitle.setText(message.getTitle());
        TvDescription.setText(message.getDesc());
        if (message.getDate() != null) {
            // date is expected as day-month-year
            String[] parts = message.getDate().split("-");
            // A date without two dashes, or with a non-numeric middle part, throws here or in the
            // month lookup below.
            TvDay.setText(parts[0]);
            TvYear.setText(parts[2]);
            DateFormatSymbols dfs = new DateFormatSymbols();
            String[] months = dfs.getMonths();
            // For a middle part of "11", index 10 picks the eleventh month name from the default
            // locale, then its first three letters are taken and upper-cased.
            TvMonth.setText(months[Integer.valueOf(parts[1]) - 1].substring(0, 3).toUpperCase());
        }
        if (Status != 1) {
            TvStatus.setVisibility(View.VISIBLE);
            TvStatus.setText(message.getStatus());
        } else {
            TvStatus.setVisibility(View.GONE);
        }
        Card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    // Only in Status 1 mode is the server told; this row's id is copied into the
                    // shared field first, because Update builds its request from that field.
                    if (Status == 1) {
                        Id = message.getId();
                        new Update().execute();
                    }

                    Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.broadcastemessagedescription);


                    TextView TvText = (TextView) dialog.findViewById(R.id.TvText);
                    TextView tvAttatachment = (TextView) dialog.findViewById(R.id.tv_attatachment);
                    // With an attachment, its filename becomes an underlined link; without one the
                    // link view is removed from the layout.
                    if (message.getAttachment() != null) {
                        tvAttatachment.setText(message.getAttachment().getFilename());
                        tvAttatachment.setPaintFlags(tvAttatachment.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        tvAttatachment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The attachment object, serialized to JSON by Gson, becomes the
                                // key passed to ViewsDialog.
                                ViewsDialog(new Gson().toJson(message.getAttachment()));
                            }
                        });
                    } else {
                        tvAttatachment.setVisibility(View.GONE);
                    }
                    TextView TvStatus = (TextView) dialog.findViewById(R.id.TvStatus);
                    ImageView ImgCross = (ImageView) dialog.findViewById(R.id.imgCross);
                    ImgCross.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Each label is added only when its field is non-null, with <Br> breaking
                    // lines; if the title is null the later += calls still start from the empty
                    // string, and Html.fromHtml turns the bold tags and breaks into styled text.
                    String strText = "";
                    if (message.getTitle() != null)
                        strText = "<b>Title</b> : " + message.getTitle() + "<Br>";
                    if (message.getCreatedBy() != null)
                        strText += "<b>Created By </b> : " + message.getCreatedBy() + "<Br>";
                    if (message.getDate() != null)
                        strText += "<b>Created Date </b> : " + message.getDate() + "<Br>";
                    if (message.getDesc() != null)
                        strText += "<b>Description </b> : " + message.getDesc();
                    TvText.setText(Html.fromHtml(strText));
                    // The dialog's status line is hidden when the status is null or empty.
                    if (message.getStatus() != null && message.getStatus().length() != 0) {
                        TvStatus.setText(message.getStatus());
                    } else {
                        TvStatus.setVisibility(View.GONE);
                    }
                    dialog.show();
                }
            }
        });
        return rowView;
    }

    /**
     * Asks for confirmation before opening an attachment; setCancelable(false) blocks back-press
     * and outside taps, so only the two buttons close the dialog.
     */
    private void ViewsDialog(String URL) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The URL joins the base host stored under burl, the /file path and the given JSON
                // string as the key parameter; ACTION_VIEW hands it to whichever app handles https
                // links.
                String url = "https://" + SPUrl.getValue(context, "burl") + "/file?key=" + URL;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
            }
        });
        dialog.show();
    }

    /**
     * Posts the tapped message id with the stored user values to stuUpdClsBrdRead; parameters are
     * built on the UI thread, the request runs in the background, and the reply is checked back on
     * the UI thread.
     */
    class Update extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(context, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(context, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(context, "si")));
            // Id is read here, as the task starts, so a later tap that changes Id does not alter
            // this request.
            urlParameter.add(new BasicNameValuePair("brdId", Id + ""));
            Log.v("urlParameter", "brdId=" + Id);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url = "https://" + SPUrl.getValue(context, "burl") + "/gw/mob/stuUpdClsBrdRead";
            // The raw reply is kept as-is; onPostExecute treats null as a network failure.
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            Log.v("bvnvn", url);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // A reply whose status is anything but 1 shows the server's err text, and a
                // missing status counts as 0 through optInt; success shows nothing.
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("status") != 1) {
                        Toast.makeText(context, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
