/*
 * Adapter that lists group communications; each row shows a title, a date split into day, month
 * and year, a description or SMS text, and a status line. The Status mode decides what the status
 * line holds: 1 shows each item's status, and 2 shows its creator and also marks an item read on
 * the server when it is opened. Tapping a row calls DailogueWorking, which builds an HTML detail
 * dialog and links the attachment to the file endpoint. In mode 2 it then stores the item's comId
 * in the shared id field and starts MarkReadAsyncTask, which sends that id with the stored
 * credentials.
 */
package com.db.nascorp.anandaacademy.Student.GroupChat.Model;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GroupCommunicationListingAdapter extends RecyclerView.Adapter<GroupCommunicationListingAdapter.CustomViewHolder> {

    private List<CommunicationModel> listMessages;
    private Context context;
    /**
     * Holds the comId of the item opened most recently. MarkReadAsyncTask reads it in
     * onPreExecute, which execute() runs at once on the calling thread.
     */
    private int id = 0;
    /**
     * The mode that every row and dialog reads. The default of 2 is always replaced by the
     * constructor argument.
     */
    int Status = 2;

    public GroupCommunicationListingAdapter(Context context, List<CommunicationModel> listMessages, int Status) {
        this.listMessages = listMessages;
        this.context = context;
        this.Status = Status;
    }

    @Override
    public int getItemCount() {
        return (null != listMessages ? listMessages.size() : 0);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_communication_list_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final CommunicationModel message = listMessages.get(position);
        Log.v("exam", "" + new Gson().toJson(message));

        holder.TvTitle.setText(message.getTitle());

        // Expects day-month-year parts separated by dashes, with a numeric month. parts[0] is
        // shown as the day and parts[2] as the year. A month part of 3 selects months[2], March,
        // which is shown as MAR. Fewer than three parts, or a month that is not a number, throws
        // here, and nothing catches it.
        if (message.getDate() != null) {
            String[] split = message.getDate().split("-");
            holder.tv_day.setText(split[0]);
            holder.tvYear.setText(split[2]);

            // DateFormatSymbols uses the default locale, so the three-letter month follows the
            // device language, cut from the full month name and upper-cased.
            DateFormatSymbols dfs = new DateFormatSymbols();
            String[] months = dfs.getMonths();
            String s = months[Integer.valueOf(split[1]) - 1];
            holder.tvMonth.setText(s.substring(0, 3).toUpperCase());
        }


        // The description wins over the SMS text; the SMS is used only when the description is
        // null.
        if (message.getDesc() != null) {
            holder.TvDescription.setText(message.getDesc());

        } else if (message.getSms() != null) {
            holder.TvDescription.setText(message.getSms());
        }


        // Visibility is reset on each bind because a recycled holder may still be GONE from an
        // earlier row.
        holder.TvStatus.setVisibility(View.VISIBLE);
        // The line is shown only when the field for the current mode is non-empty. For example, in
        // mode 2 a row with an empty createdBy hides the line.
        if (Status == 1 && message.getStatus() != null && message.getStatus().length() != 0) {
            holder.TvStatus.setText(message.getStatus());
        } else if (Status == 2 && message.getCreatedBy() != null && message.getCreatedBy().length() != 0) {
            holder.TvStatus.setText(message.getCreatedBy());
        } else {
            holder.TvStatus.setVisibility(View.GONE);
        }

        // The lambda captures this row's message, so a tap opens the dialog for the item bound at
        // that moment.
        holder.Card1.setOnClickListener(view -> DailogueWorking(message));
    }


    /**
     * Builds and shows the detail dialog for one item. In mode 2 it also starts the mark-read
     * request.
     */
    private void DailogueWorking(CommunicationModel communicationModel) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.activity_group_communication_details);
        // Because the dialog is not cancelable, back presses and outside touches are ignored, and
        // only imgCross closes it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The dialog fills the width, wraps its height and has a transparent window background, so
        // the layout's own background is what shows.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setAttributes(wlp);
        dialog.show();

        ImageView imgCross = (ImageView) dialog.findViewById(R.id.imgCross);
        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        TextView tv_Attachment = (TextView) dialog.findViewById(R.id.tv_Attachment2);
        // getAttachment must not be null here. An empty string hides the link. Otherwise the
        // string is parsed as JSON and its filename is shown; invalid JSON is only printed and
        // leaves the layout's default text.
        if (communicationModel.getAttachment().length() != 0) {
            try {
                JSONObject jsonObject = new JSONObject(communicationModel.getAttachment());
                tv_Attachment.setText(jsonObject.optString("filename"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            tv_Attachment.setVisibility(View.GONE);
        }

        // The listener is set even when the link is hidden. The whole attachment JSON, as its
        // toString, is added unencoded as the key query value, and ACTION_VIEW hands the URL to
        // whichever app handles it.
        tv_Attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = new JSONObject(communicationModel.getAttachment());
                    String url = "https://" + SPUrl.getValue(context, "burl") + "/file?key=" + jsonObject;
                    Log.v("urls", url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        TextView TvTitle = (TextView) dialog.findViewById(R.id.TvTitle);
        // The details are built as one HTML string, with <b> labels and <Br> breaks, and are
        // rendered once by Html.fromHtml.
        String data = "";
        if (communicationModel.getTitle() != null) {
            data = "<b>Title : </b>" + communicationModel.getTitle();
        }


        if (communicationModel.getDate() != null) {
            if (communicationModel.getDate().length() != 0) {
                data = data + "<Br><b>Date : </b>" + communicationModel.getDate();
            }

        }
        if (Status == 2) {
            if (communicationModel.getCreatedBy() != null) {
                if (communicationModel.getCreatedBy().length() != 0) {

                    data = data + "<Br><b>CreatedBy : </b>" + communicationModel.getCreatedBy();
                }
            }
        }


        // The description is added whenever it is non-null, even when empty, while Date, CreatedBy
        // and SMS also need non-empty text.
        if (communicationModel.getDesc() != null) {
            data = data + "<Br><b>Description : </b>" + communicationModel.getDesc();

        }

        if (communicationModel.getSms() != null) {
            if (communicationModel.getSms().length() != 0) {
                data = data + "<Br><b>SMS : </b>" + communicationModel.getSms();
            }
        }

        // In mode 1 the Status line depends on the description being non-null, and the status
        // value is joined in as it is.
        if (Status == 1) {
            if (communicationModel.getDesc() != null) {
                data = data + "<Br><b>Status  : </b>" + communicationModel.getStatus();
            }
        }
        TvTitle.setText(Html.fromHtml(data));


        // The id must be set before execute(), because onPreExecute puts it into the form as
        // comId.
        id = communicationModel.getComId();
        if (Status == 2) {
            new MarkReadAsyncTask().execute();
        }


    }


    /**
     * Posts the user credentials, pid and comId to the stuUpdGroupCommRead endpoint, with a
     * progress dialog shown during the call. A successful reply is silent; only failures produce a
     * toast.
     */
    class MarkReadAsyncTask extends AsyncTask<Void, Void, Void> {
        private String response;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(context, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(context, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(context, "si")));
            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(context, "pi")));
            urlParameter.add(new BasicNameValuePair("comId", "" + id));
            // The password is kept out of the log.
            StringBuilder logged = new StringBuilder();
            for (NameValuePair pair : urlParameter) {
                if (!"pwd".equals(pair.getName())) logged.append(pair).append(' ');
            }
            Timber.tag("urlParameter").v("" + logged);
            // The progress dialog uses the adapter's Context, so the adapter must be built with an
            // Activity context for the dialog to show.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }


        @Override
        protected Void doInBackground(Void... params) {
            String url = "https://" + SPUrl.getValue(context, "burl") + "/gw/mob/stuUpdGroupCommRead";
            String urls = url.replaceAll(" ", "%20").replace(" ", "%20");
            Log.v("urls", url);
            response = CustomHttpClient.executeHttpPost(urls, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {

                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("jsonObject", "" + jsonObject);
                    // A status of 1 means success and shows nothing. Any other value, including a
                    // missing status read as 0, shows the err text.
                    if (jsonObject.optInt("status") != 1) {
                        Toast.makeText(context, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                // Parsing failures are only printed, so the item stays unmarked without any
                // message to the user.
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the row's views once. The ids must exist in group_communication_list_item, or the
     * fields stay null and binding throws.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView TvTitle;
        TextView TvDescription;
        TextView tv_day;
        TextView tvMonth;
        TextView tvYear;
        RelativeLayout Card1;
        TextView TvStatus;

        public CustomViewHolder(final View view) {
            super(view);
            tv_day = (TextView) view.findViewById(R.id.tv_day);
            tvMonth = (TextView) view.findViewById(R.id.tvMonth);
            tvYear = (TextView) view.findViewById(R.id.tvYear);
            Card1 = (RelativeLayout) view.findViewById(R.id.Card1);
            TvTitle = (TextView) view.findViewById(R.id.TvTitle);
            TvStatus = (TextView) view.findViewById(R.id.TvStatus);
            TvDescription = (TextView) view.findViewById(R.id.TvDescription);
        }
    }
}
