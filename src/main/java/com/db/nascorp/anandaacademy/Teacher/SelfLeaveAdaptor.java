/*
 * Shows a teacher's own leave requests as list rows and lets a row whose status contains "New" be
 * deleted on the server. getView fills each row from the SelfLeaveData at that position, colours
 * it by status and wires the delete icon. Tapping the icon stores that row's id and position in
 * the adapter fields leaveId and pos, asks for confirmation, then runs AllAsyncTask. The task
 * posts the stored credentials with the leave id off the main thread and, on a success status,
 * removes the entry at pos and refreshes the list.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Rows come straight from the list passed in, so removing an entry here also changes the caller's
 * list; SelfLeaveFragment's item-click handler reads that same list, so its positions stay aligned
 * after a delete.
 */
class SelfLeaveAdaptor extends BaseAdapter {
    Activity activity;
    private Activity context;
    private ArrayList<SelfLeaveData> alCustom;
    /**
     * Position and server id of the row whose delete icon was last tapped; AllAsyncTask reads
     * both, leaveId when building its request and pos when removing the row.
     */
    private int pos;
    private String leaveId;

    public SelfLeaveAdaptor(Activity context, ArrayList<SelfLeaveData> alCustom) {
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

        LayoutInflater inflater = context.getLayoutInflater();
        View listView;
        // A fresh row is inflated on every call and convertView is never reused, so each row
        // starts from the layout's default colour, icon and delete-icon visibility.
        listView = inflater.inflate(R.layout.list_student_row, null, true);

        final TextView tvDate = (TextView) listView.findViewById(R.id.tv_date_desc);
        final TextView tvReasonType = (TextView) listView.findViewById(R.id.tv_reason_type);
        final TextView tvReason = (TextView) listView.findViewById(R.id.tv_reason);
        RelativeLayout rl = (RelativeLayout) listView.findViewById(R.id.rl_image);
        ImageView img = (ImageView) listView.findViewById(R.id.img_type);
        ImageView img_del = (ImageView) listView.findViewById(R.id.img_del);

        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured at tap time rather than in the dialog callback; a second tap on another
                // row before confirming overwrites both values.
                leaveId = alCustom.get(position).getId();
                pos = position;
                new AlertDialog.Builder(context)
                        .setTitle("Delete")
                        .setMessage("Do you really want to delete?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                AllAsyncTask task = new AllAsyncTask();
                                task.execute();
                            }})
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });

        tvDate.setText(alCustom.get(position).getFroms() +" to "+alCustom.get(position).getTos());
        tvReasonType.setText(alCustom.get(position).getType());
        tvReason.setText(alCustom.get(position).getRsn());
        // status must be non-null because contains is called on it; a status matching none of the
        // three words keeps the layout's default colour and icon.
        String status = alCustom.get(position).getStatus();

        // Matching is by substring, so a status such as "Approved by admin" still counts; only the
        // "New" branch shows the delete icon.
        if (status.contains("Approved")){
            rl.setBackgroundColor(Color.parseColor("#52b95d"));
            img.setImageResource(R.drawable.checked);
        }else if (status.contains("Rejected")){
            rl.setBackgroundColor(Color.parseColor("#e94053"));
            img.setImageResource(R.drawable.error);
        }else   if (status.contains("New")){
            img_del.setVisibility(View.VISIBLE);
            rl.setBackgroundColor(Color.parseColor("#f0ab46"));
            img.setImageResource(R.drawable.hourglass);
        }

        return listView;
    }


    /**
     * Deletes leaveId on the server: onPreExecute builds the form and shows a progress dialog,
     * doInBackground posts it, and onPostExecute handles the reply back on the main thread.
     */
    class AllAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            // Credentials come from SPUser under keys "un" and "p"; "ut" marks the caller as a
            // teacher.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(context, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(context, "p")));
            urlParameter.add(new BasicNameValuePair("lid", leaveId));
            urlParameter.add(new BasicNameValuePair("ut", "teacher"));
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String url = "https://"+ SPUrl.getValue(context, "burl")+"/gw/mob/empDelLeaveReq";
            // A null response is reported as a network error in onPostExecute.
            response = CustomHttpClient
                    .executeHttpPost(url, urlParameter);
            Log.v("ufdhghrl", url);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

                progressDialog.dismiss();

            try {
                if (response != null) {
                    JSONObject object = new JSONObject(response);
                    // optInt gives 0 when status is missing or not a number, so only an explicit 1
                    // counts as success; otherwise the server's err text is shown, or an empty
                    // toast if err is absent.
                    if (object.optInt("status") == 1) {
                        Toast.makeText(context, "Deleted successfully", Toast.LENGTH_SHORT).show();
                            // remove(Object) drops the first element equal to the one at pos;
                            // SelfLeaveData has no equals of its own, so that is this exact entry,
                            // and notifyDataSetChanged redraws without it.
                            alCustom.remove(alCustom.get(pos));
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, object.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Network error", Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                // Parse errors are only printed; the dialog has already been dismissed, so the
                // user gets no message.
                e.printStackTrace();
            }

        }
    }

}
