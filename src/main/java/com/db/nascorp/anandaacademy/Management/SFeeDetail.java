/*
 * Shows a fee-collection dashboard. On creation it reads a cached JSON snapshot from shared
 * preferences and fills today's per-payment-mode amounts. When the snapshot's "totalCollection"
 * array is non-empty, getData also sets today's total and draws a line chart of pending fees per
 * category and a pie chart of total collection. Parsing in onCreate fills the fields jbarray,
 * jbfirst, jbsecond and str_total, which getData, setData, setYAxisValues and setXAxisValues later
 * read, so chart building must follow that parsing. Picking a date stores it in dates and starts
 * FeeAsyncTask, which posts the date to the server and rewrites the total and mode views with that
 * day's figures.
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SFeeDetail extends AppCompatActivity {

    private static final String TAG = "RecyclerViewExample";
    ImageView imgDAte;
    /**
     * jdata is the "data" array under "pending". jbarray holds the "totalCollection" entries, each
     * read for a "name" label and a "y" amount that feed the pie chart.
     */
    private JSONArray jdata, jbarray;
    /**
     * jbfirst holds the first pending series' values and jbsecond the "categories" labels. Index i
     * of one pairs with index i of the other in the line chart and in arrayf.
     */
    private JSONArray jbfirst, jbsecond;
    /**
     * Pairs each category with its pending fee by index. For example, categories ["I","II"] with
     * data ["100","250"] give [{"classs":"I","fee":"100"},{"classs":"II","fee":"250"}]; it is only
     * logged here.
     */
    private JSONArray arrayf;
    private JSONObject jsonobj;
    TextView tvDate, tvCash, tvCard, tvOnline, tvNeft, tvAdjust, tvBank, tvDD, tvCheq;
    private HashMap<String, String> map;
    RelativeLayout tv_get_more_details;
    /**
     * dates is the picked day in d-M-yyyy form, written by the picker and read by FeeAsyncTask.
     * str_total is today's total from the cached snapshot and stays null if that key is absent.
     */
    private String dates, str_total;
    private TextView tvTotal;

    ArrayList<String> PieEntryLabels;
    ArrayList<PieEntry> entries;
    PieChart pieChart;
    PieData pieData;
    PieDataSet pieDataSet;
    private LineChart mChart;

    private ImageView imgBack;

    /**
     * A single field reused for each legend item built in getData's first legend loop.
     */
    private LegendEntry entry;

    /**
     * Wires navigation (back arrow, details link, thumbnail to the list screen, date label and
     * icon to the picker), labels today's date, then fills the views from the cached snapshot
     * before deciding whether to build the charts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sfee_detail);

        RelativeLayout rl_thumb = findViewById(R.id.rl_thumb);
        tvDate = findViewById(R.id.tv_date);
        tv_get_more_details = findViewById(R.id.tv_get_more_details);
        imgDAte = findViewById(R.id.img_date);
        tvAdjust = findViewById(R.id.tv_adjust);
        tvNeft = findViewById(R.id.tv_neft);
        tvBank = findViewById(R.id.tv_bank);
        tvTotal = findViewById(R.id.tv_total_value);
        tvOnline = findViewById(R.id.tv_online);
        tvDD = findViewById(R.id.tv_dd);
        tvCheq = findViewById(R.id.tv_checq);
        tvCash = findViewById(R.id.tv_cash);
        tvCard = findViewById(R.id.tv_card);


        tv_get_more_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detail = new Intent(SFeeDetail.this, Fee_detail.class);
                startActivity(detail);

            }
        });
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iBack = new Intent(SFeeDetail.this, ManagementHome.class);
                iBack.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(iBack);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            }
        });

        Calendar calendar = Calendar.getInstance();
        int mday = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1. No zero padding is applied, so day 5 of
        // month index 2 shows as "5-3-" followed by the year.
        int mmonth = calendar.get(Calendar.MONTH) + 1;
        int myear = calendar.get(Calendar.YEAR);
        tvDate.setText(mday + "-" + mmonth + "-" + myear);


        rl_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent list = new Intent(SFeeDetail.this, SfeeList.class);
                startActivity(list);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate();
            }
        });
        imgDAte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate();
            }
        });


        SharedPreferences pref = getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE);
        String strJson = pref.getString("jsonobj", null);
        // Any JSONException below jumps to the catch and skips every later step in this block, so
        // views not yet filled keep their layout text.
        try {
            jsonobj = new JSONObject(strJson);
            Log.v("jhdhshjkh", jsonobj.toString());

            // The snapshot is expected to hold "totalCollection" (array), "today" with "modes" and
            // optional "total", and "pending" with "data" (series array) and "categories".
            jbarray = jsonobj.getJSONArray("totalCollection");

            JSONObject today = jsonobj.getJSONObject("today");
            JSONObject modes = today.getJSONObject("modes");
            if (today.has("total")) {
                str_total = today.getString("total");
            }
            JSONObject pending = jsonobj.getJSONObject("pending");
            jdata = pending.getJSONArray("data");
            // Only the first series of pending data is used; any further series are ignored.
            jbfirst = jdata.getJSONObject(0).getJSONArray("data");
            jbsecond = pending.getJSONArray("categories");

            arrayf = new JSONArray();
            // The loop runs over jbfirst's length and reads jbsecond at the same index, so the two
            // arrays are expected to be equally long.
            if (jbfirst.length() != 0 && jbsecond.length() != 0) {
                for (int i = 0; i < jbfirst.length(); i++) {
                    map = new HashMap<>();
                    map.put("classs", jbsecond.getString(i));
                    map.put("fee", jbfirst.getString(i));
                    JSONObject jsObject = new JSONObject(map);
                    arrayf.put(jsObject);

                }
            }
            Log.v("ghvgbh", arrayf.toString());


            // Each mode's view changes only when its key is present, and the keys must match the
            // server's strings exactly, including spaces and the slash.
            if (modes.has("ADJUSTMENT")) {

                String str_adj = modes.getString("ADJUSTMENT");
                tvAdjust.setText(str_adj);
            }
            if (modes.has("NEFT")) {

                String str_neft = modes.getString("NEFT");
                tvNeft.setText(str_neft);
            }
            if (modes.has("Bank Deposit")) {

                String str_bank = modes.getString("Bank Deposit");
                tvBank.setText(str_bank);
            }
            if (modes.has("Online")) {

                String str_online = modes.getString("Online");
                tvOnline.setText(str_online);
            }
            if (modes.has("DD")) {

                String str_dd = modes.getString("DD");
                tvDD.setText(str_dd);
            }
            if (modes.has("Cheque")) {

                String str_check = modes.getString("Cheque");
                tvCheq.setText(str_check);
            }
            if (modes.has("Cash")) {

                String str_cash = modes.getString("Cash");
                tvCash.setText(str_cash);
            }
            if (modes.has("Credit/Debit Card")) {

                String str_card = modes.getString("Credit/Debit Card");
                tvCard.setText(str_card);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The total and both charts are set only when totalCollection has entries; otherwise the
        // total and chart views are never filled.
        if (jbarray.length() != 0) {
            getData();
        }
    }

    /**
     * Sets today's total, configures the line chart and fills it through setData, then builds the
     * pie chart. An earlier PieData built from the empty pieDataSet is shown first, and is then
     * replaced at the end by datas, which holds the real slices and the custom legend.
     */
    private void getData() {
        tvTotal.setText(str_total);


        mChart = findViewById(R.id.chart);
        mChart.setDrawGridBackground(false);
        mChart.setVerticalFadingEdgeEnabled(false);

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);

        mChart.setDescription(null);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis rightAxis = mChart.getAxisRight();
        XAxis topAxis = mChart.getXAxis();

        // Disabling the right axis leaves only the left Y axis with labels; the X axis labels sit
        // at the bottom.
        rightAxis.setEnabled(false);


        // setData reads jbfirst and jbsecond, so it depends on onCreate having parsed "pending"
        // first.
        setData();


//**************PieChart***********//
        pieChart = (PieChart) findViewById(R.id.chart1);
        entries = new ArrayList<>();


        Legend legend = pieChart.getLegend();
        pieDataSet = new PieDataSet(entries, "Total Fees");

        List<LegendEntry> entries1 = new ArrayList<LegendEntry>();


        try {
            if (jbarray.length() != 0) {
                for (int i = 0; i < jbarray.length(); i++) {

                    entry = new LegendEntry();
                    JSONObject fNew = jbarray.optJSONObject(i);
                    entry.label = fNew.getString("name");
                    entries1.add(entry);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This custom legend applies to the first, empty data set and is later overwritten by
        // legends.setCustom(entries).
        legend.setCustom(entries1);


        pieData = new PieData(pieDataSet);

        pieDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        pieChart.setData(pieData);
        // The animation starts on the placeholder data; setData and invalidate at the end swap in
        // the real slices.
        pieChart.animateY(1000);

        ArrayList<PieEntry> pieEntries = new ArrayList<>();

        if (jbarray.length() != 0) {
            for (int i = 0; i < jbarray.length(); i++) {
                // The try sits inside the loop, so one malformed entry drops only that slice and
                // the others are still drawn.
                try {
                    JSONObject jsonObject = jbarray.getJSONObject(i);
                    // "y" is read as a string and parsed as a float. For example,
                    // {"name":"Tuition","y":"1200.5"} becomes a 1200.5 slice labelled Tuition.
                    pieEntries.add(new PieEntry(Float.parseFloat(jsonObject.getString("y")), jsonObject.getString("name")));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        // This is the data set finally displayed. Its empty label keeps a set name out of the
        // legend.
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        PieData datas = new PieData();
        datas.addDataSet(dataSet);

        //entry label color
        String colorCode = "#282828";
        int color = Color.parseColor(colorCode);
        pieChart.setEntryLabelColor(color);
        pieChart.setDescription(null);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(10);
        datas.setValueTextColor(Color.BLACK);
        // This local list hides the field of the same name and becomes the legend the user sees,
        // one label per totalCollection entry in the same order as the slices.
        List<LegendEntry> entries = new ArrayList<LegendEntry>();

        if (jbarray.length() != 0) {
            for (int i = 0; i < jbarray.length(); i++) {
                try {
                    LegendEntry el = new LegendEntry();
                    JSONObject jsonobject = jbarray.getJSONObject(i);
                    el.label = jsonobject.getString("name");
                    entries.add(el);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        // Five fixed slice colours. MPAndroidChart cycles colours by index modulo the list size,
        // so a sixth slice reuses the first colour.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#FAA18E"));
        colors.add(Color.parseColor("#8AF0E0"));
        colors.add(Color.parseColor("#AAD4F9"));
        colors.add(Color.parseColor("#D8F19F"));
        colors.add(Color.parseColor("#FCBCFC"));

        Legend legends = pieChart.getLegend();
        legends.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legends.setXEntrySpace(0f);//Horizantal
        legends.setYEntrySpace(0f);//Vertical
        legends.setForm(Legend.LegendForm.SQUARE); // Legend Form
        legends.setTextColor(Color.WHITE); //Textcolor
        legends.setTextSize(0f);//Text Size
        legends.setCustom(entries);
        pieChart.setHoleRadius(20f);


        dataSet.setColors(colors);
        dataSet.setValueTextColor(Color.BLACK);
        pieChart.setData(datas);
        // Forces a redraw so the replaced data and legend appear.
        pieChart.invalidate();


    }

    /**
     * Opens a date picker preset to today. Choosing a date reformats it and triggers a server
     * fetch for that day; cancelling changes nothing.
     */
    private void getDate() {
        Calendar calendar = Calendar.getInstance();
        int cyear = calendar.get(Calendar.YEAR);
        int cmonth = calendar.get(Calendar.MONTH);
        int cday = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog cdp = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // The picker reports zero-based months, so 1 is added before formatting.
                monthOfYear = monthOfYear + 1;
                Log.v("gffd", year + "-" + monthOfYear + "-" + dayOfMonth);
                String date = year + "-" + "" + monthOfYear + "" + "-" + dayOfMonth;

                // Uses the same unpadded d-M-yyyy layout as the initial label. It is sent as "dt"
                // and copied to the date label after a successful fetch.
                dates = dayOfMonth + "" + "-" + monthOfYear + "" + "-" + year;
                new FeeAsyncTask().execute();
            }
        }, cyear, cmonth, cday);
        cdp.show();
    }

    /**
     * Fetches one day's collection. onPreExecute runs on the UI thread to build parameters and
     * show progress, doInBackground performs the POST off the main thread, and onPostExecute
     * dismisses the dialog and updates the views.
     */
    class FeeAsyncTask extends AsyncTask<Void, Void, Void> {

        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private ProgressDialog progressDialog;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<>();
            // Sends the values stored through SPUser under keys "un" and "p" as form fields "un"
            // and "pwd", plus the picked date.
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(SFeeDetail.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(SFeeDetail.this, "p")));
            urlParameter.add(new BasicNameValuePair("dt", dates));
            progressDialog = new ProgressDialog(SFeeDetail.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The host comes from the SPUrl value "burl". A null response is treated as a network
            // error in onPostExecute.
            response = CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(SFeeDetail.this, "burl") + "/gw/mob/admGetFeeOnDate", urlParameter);

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jo = new JSONObject(response);
                    // optInt returns 0 when "status" is missing, so only an explicit 1 counts as
                    // success; anything else shows the server's "err" text.
                    if (jo.optInt("status") == 1) {
                        Log.v("fggjhfj", jo.toString());

                        JSONObject data = jo.getJSONObject("data");
                        // a mode or the total missing for this date shows 0, not the previous date's amount
                        for (TextView tv : new TextView[]{tvTotal, tvAdjust, tvNeft, tvBank, tvOnline, tvDD, tvCheq, tvCash, tvCard}) {
                            tv.setText("0");
                        }
                        if (data.has("total")) {
                            String str_total = data.getString("total");
                            tvTotal.setText(str_total);
                        }

                        // getJSONObject throws if "modes" is missing; the outer catch then leaves
                        // the views at "0" and the date label unchanged.
                        JSONObject modes = data.getJSONObject("modes");
                        if (modes.has("ADJUSTMENT")) {

                            String str_adj = modes.getString("ADJUSTMENT");
                            tvAdjust.setText(str_adj);
                        }
                        if (modes.has("NEFT")) {

                            String str_neft = modes.getString("NEFT");
                            tvNeft.setText(str_neft);
                        }
                        if (modes.has("Bank Deposit")) {

                            String str_bank = modes.getString("Bank Deposit");
                            tvBank.setText(str_bank);
                        }
                        if (modes.has("Online")) {

                            String str_online = modes.getString("Online");
                            tvOnline.setText(str_online);
                        }
                        if (modes.has("DD")) {

                            String str_dd = modes.getString("DD");
                            tvDD.setText(str_dd);
                        }
                        if (modes.has("Cheque")) {

                            String str_check = modes.getString("Cheque");
                            tvCheq.setText(str_check);
                        }
                        if (modes.has("Cash")) {

                            String str_cash = modes.getString("Cash");
                            tvCash.setText(str_cash);
                        }
                        if (modes.has("Credit/Debit Card")) {

                            String str_card = modes.getString("Credit/Debit Card");
                            tvCard.setText(str_card);
                        }

                        // The date label changes only on success, so a failed fetch keeps showing
                        // the previously loaded date.
                        tvDate.setText(dates);

                    } else {
                        Toast.makeText(SFeeDetail.this, jo.optString("err"), Toast.LENGTH_SHORT).show();

                    }


                } else {
                    Toast.makeText(SFeeDetail.this, "Network error", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //**************************LineGraph*****************//
    private void setData() {

        // Builds one line series from the pending values, with category names as X-axis labels.
        ArrayList<Entry> yValues = setYAxisValues();
        ArrayList<String> xValues = setXAxisValues();

        LineDataSet lineDataSet = new LineDataSet(yValues, "Total Fees");

        lineDataSet.setFillAlpha(110);
        lineDataSet.setColor(Color.BLUE);
        lineDataSet.setCircleColor(Color.BLUE);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleRadius(4f);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setValueTextSize(6);
        lineDataSet.setDrawFilled(false);


        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);

        // The formatter maps X value i to xValues[i], which lines up because setYAxisValues uses
        // the element index as the X value.
        mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xValues));

        LineData data = new LineData(dataSets);

        mChart.setData(data);

    }

    /**
     * Converts pending values to chart points with X equal to the index. A value containing a dot
     * is rounded to the nearest whole number (for example, "1250.6" becomes 1251); other values
     * are parsed as integers.
     */
    private ArrayList<Entry> setYAxisValues() {
        ArrayList<Entry> yVals = new ArrayList<>();
        if (jbfirst.length() != 0) {
            try {
                for (int i = 0; i < jbfirst.length(); i++) {

                    String f = jbfirst.getString(i);

                    if (f.contains(".")) {
                        float mini = Float.parseFloat(f);
                        yVals.add(new Entry(i, Math.round(mini)));
                    } else {
                        int mini = Integer.parseInt(jbfirst.getString(i));
                        yVals.add(new Entry(i, mini));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return yVals;
    }

    /**
     * Returns the category labels in order, one per X index, as strings.
     */
    private ArrayList<String> setXAxisValues() {

        ArrayList<String> xVals = new ArrayList<>();
        if (jbsecond.length() != 0) {
            try {
                for (int i = 0; i < jbsecond.length(); i++) {
                    JSONObject jObject = jbsecond.optJSONObject(i);

                    xVals.add(jbsecond.getString(i));


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return xVals;
    }


    @Override
    public void onBackPressed() {
        Intent iBack = new Intent(SFeeDetail.this, ManagementHome.class);
        iBack.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(iBack);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

    }
}
