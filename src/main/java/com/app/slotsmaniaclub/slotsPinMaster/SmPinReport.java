/*
 * Shows a report for the signed-in member. onCreate builds one request from report, name and
 * mobile, DownloadReportTask fetches it off the main thread, and its HTML reply fills report_text.
 * PinTransferReport asks for another report by changing report.
 */
package com.app.slotsmaniaclub.slotsPinMaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

import com.app.slotsmaniaclub.R;
import com.app.slotsmaniaclub.funclube.ServiceHandler;

public class SmPinReport extends AppCompatActivity {
    TextView report_text;
    SharedPreferences pref;
    String membermobile, membername, urlreport;
    /* the report this screen asks for */
    protected String report = "SMPinReport";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_pin_report);
        report_text = findViewById(R.id.report_text);
        pref = getSharedPreferences("AllegianceGroup", Context.MODE_PRIVATE);
        membername = pref.getString("name", "");
        membermobile = pref.getString("mobile", "");

        // For ram this sends msg=SMPinReport%20ram; report has to be set before onCreate, as field
        // and instance initializers are.
        urlreport = "http://games-api.example//api/Apiurl.aspx?Mobile=" + membermobile + "&msg=" + report + "%20" + membername;
        new DownloadReportTask().execute(urlreport);
    }

    private class DownloadReportTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            return new ServiceHandler().makeServiceCall(urls[0], 1);
        }

        @Override
        protected void onPostExecute(String result) {
            // On a failed fetch the text stays empty and no error shows; each <br> in the reply
            // becomes a line break.
            if (result != null)
                report_text.setText(Html.fromHtml(result));
        }
    }
}
