/*
 * Sends a pin transfer for the signed-in member, whose name and mobile are read once in onCreate.
 * A click turns the three fields into one command URL, and a TransferTask fetches it off the main
 * thread behind an uncancelable progress dialog. The reply then replaces that dialog with an alert
 * whose OK closes the screen.
 */
package com.app.slotsmaniaclub.slotsPinMaster;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.slotsmaniaclub.R;
import com.app.slotsmaniaclub.funclube.ServiceHandler;

public class SMPinTransfer extends AppCompatActivity {
    EditText tomember_edit, pinname_edit, pinquantity_edit;
    Button btn_transfer;
    SharedPreferences pref;
    String membermobile, membername, Urlptrans;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_pin_transfer);
        tomember_edit = findViewById(R.id.tomember_edit);
        pinname_edit = findViewById(R.id.pinname_edit);
        pinquantity_edit = findViewById(R.id.pinquantity_edit);
        btn_transfer = findViewById(R.id.btn_transfer);
        pref = getSharedPreferences("AllegianceGroup", Context.MODE_PRIVATE);
        membername = pref.getString("name", "");
        membermobile = pref.getString("mobile", "");

        btn_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three fields are Uri.encode'd and joined by %20, and spaces in the pin name
                // are turned to '-' first so it stays one word: sita, Gold Star, 1 gives
                // msg=SMPinTransfer%20ram%20sita%20Gold-Star%201 for ram. Name and mobile go in as
                // stored.
                Urlptrans = "http://games-api.example//api/Apiurl.aspx?Mobile=" + membermobile + "&msg=SMPinTransfer%20" + membername
                        + "%20" + Uri.encode(tomember_edit.getText().toString().trim())
                        + "%20" + Uri.encode(pinname_edit.getText().toString().trim().replaceAll(" ", "-"))
                        + "%20" + Uri.encode(pinquantity_edit.getText().toString().trim());

                // pDialog is assigned after execute, yet onPostExecute can't find it unset: it
                // runs on the main thread, which stays busy in this onClick until the dialog is
                // shown.
                new TransferTask().execute(Urlptrans);
                pDialog = new ProgressDialog(SMPinTransfer.this);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
                pDialog.show();
            }
        });
    }

    private class TransferTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            return new ServiceHandler().makeServiceCall(urls[0], 1);
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing())
                pDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(SMPinTransfer.this);
            // A null reply means ServiceHandler failed; otherwise the HTML is flattened to text,
            // with each <br> becoming a line break.
            builder.setMessage(result == null ? "Couldn't get any data from the url" : Html.fromHtml(result).toString().trim());
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    SMPinTransfer.this.finish();
                }
            });
            builder.create().show();
        }
    }
}
