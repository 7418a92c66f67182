/*
 * Screen that lets a member request pins or chips from a remote API and shows the server's reply.
 * onCreate reads the member's name and mobile from the "AllegianceGroup" preferences, then starts
 * BalanceTask to show the wallet balance and GetPinNames to fill the pin-name spinner. Choosing a
 * pin name starts DownloadPackData, which fills the pin value and amount fields. The generate
 * button builds a request for the chosen mode and runs PinGenerationTask or ChipGenerationTask.
 * All tasks share the pDialog field and the URL fields, and their onPostExecute steps run on the
 * UI thread.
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
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.slotsmaniaclub.R;
import com.app.slotsmaniaclub.ewallet.XMLParser;
import com.app.slotsmaniaclub.funclube.ServiceHandler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SMPinGeneration extends AppCompatActivity {
    Button btngen_pin;
    /*for  pin generation*/
    EditText pinpoint_edit, pinamount_edit, pinquantity_edit;

    String jsonStr2;
    /**
     * Shared between the listeners in onCreate and the background tasks; urll and urlsp are read
     * by GetPinNames and DownloadPackData when they run, so each must be assigned before its task
     * is executed.
     */
    String mobilenumber, passwords, pgeneration, urll, urls, urlsp, packgname, packagenam, amut, pinpoint, pinamount, pinquantity, pinnam, Urlpin, membermobile, loginid, membername, pinno;

	/*for chip generation*/
    String chip_generation, Urlchip, chip_pin;

    /**
     * One dialog field shared by every task: each onPostExecute dismisses whichever dialog the
     * field holds at that moment.
     */
    private ProgressDialog pDialog;
    /**
     * Replaced by a fresh instance on every pin-name selection, because an AsyncTask instance can
     * be executed only once.
     */
    private DownloadPackData downloadPackg = new DownloadPackData();

    /**
     * TAG_PKG names the JSON array in the pin-name reply and TAG_PINNAME the field read from each
     * element; KEY_PINVALUE and KEY_PINAMOUNT are the child tags read from each XML row.
     */
    private static final String TAG_PINNAME = "Pinname";
    private static final String KEY_PINVALUE = "pinvalue";
    private static final String KEY_PINAMOUNT = "pinamount";
    static final String KEY_MEMNAME = "membername";
    private static final String TAG_PKG = "Pkg";

    // packages JSONArray
    JSONArray packages = null;
    ArrayAdapter<String> process1Adapter;
    SharedPreferences pref;
    List<String> select_pinname, select_sloat;
    TextView alreadyid,available_balance;
    Spinner select_chip_pin, pinnam_groups;
    String topupid, topupidname, amount, urlincome;

    public static final String JSON_ARRAY = "GameIncome";
    public static final String TAG_Income = "income";
    Animation animBlink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slots_pin_genrater);

        /* for pin generation id declaration */
        pinpoint_edit = findViewById(R.id.slots_pinpoint_edit);
        pinamount_edit = findViewById(R.id.slots_pinamount_edit);
        pinquantity_edit = findViewById(R.id.slost_pinquantity_edit);
        pinnam_groups = findViewById(R.id.select_ticket);
        select_chip_pin = findViewById(R.id.select_chip_pin);
        btngen_pin = findViewById(R.id.btngen_pin);
        available_balance = findViewById(R.id.available_balance);
        // A missing key leaves the field null, and string concatenation then puts the text "null"
        // into the request URLs built below.
        pref = getSharedPreferences("AllegianceGroup",Context.MODE_PRIVATE);
        if (pref.contains("name")) {
            membername = pref.getString("name", "");
        }
        if (pref.contains("mobile")) {
            membermobile = pref.getString("mobile", "");
        }
        // The same preferences file is read again, so loginid gets the same "name" value as
        // membername and mobilenumber the same "mobile" value as membermobile.
        pref = getSharedPreferences("AllegianceGroup", Context.MODE_PRIVATE);
        if (pref.contains("name")) {
            loginid = pref.getString("name", "");
        }
        if (pref.contains("mobile")) {
            mobilenumber = pref.getString("mobile", "");
        }
        if (pref.contains("password")) {
            passwords = pref.getString("password", "");
        }

        // Index 0 is a placeholder; only "Pin" and "Chip" lead to a request in the button handler.
        select_sloat = new ArrayList<String>();
        select_sloat.add("Select Slots");
        select_sloat.add("Pin");
        select_sloat.add("Chip");
        // Creating adapter for spinner
        process1Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, select_sloat);
        // Drop down layout style - list view with radio button
        process1Adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        select_chip_pin.setAdapter(process1Adapter);
        select_chip_pin.setSelection(0);
        select_chip_pin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {
                // Stored so the generate button can tell which request to build.
                chip_pin = select_chip_pin.getSelectedItem().toString().trim();
                if (!chip_pin.equals("Select Process"))
                {
                    // Pin mode shows the pin value, amount and pin-name controls; Chip mode hides
                    // them because the chip request sends only the quantity. The placeholder
                    // leaves visibility as it is.
                    if (chip_pin.equals("Pin"))
                    {
                        pinpoint_edit.setVisibility(View.VISIBLE);
                        pinamount_edit.setVisibility(View.VISIBLE);
                        pinnam_groups.setVisibility(View.VISIBLE);
                    }
                    else if (chip_pin.equals("Chip")) {
                        pinpoint_edit.setVisibility(View.GONE);
                        pinamount_edit.setVisibility(View.GONE);
                        pinnam_groups.setVisibility(View.GONE);
                    }

                }

            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btngen_pin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only "Pin" or "Chip" sends anything; with the placeholder selected a click does
                // nothing.
                if (chip_pin.equals("Pin"))
                {
                pinquantity = pinquantity_edit.getText().toString().trim();
                    pinnam = pinnam_groups.getSelectedItem().toString().trim();
                pgeneration = "SMPinGenerate";

                // Spaces in the pin name become hyphens before encoding, and the parts are joined
                // with %20. For example, pin "Gold Pack" with quantity "5" gives
                // msg=SMPinGenerate%20<membername>%20Gold-Pack%205.
                Urlpin = "http://games-api.example//api/Apiurl.aspx?Mobile=" + membermobile
                        + "&msg=" + pgeneration + "%20" + membername + "%20" + Uri.encode(pinnam.replaceAll(" ","-")) + "%20" + Uri.encode(pinquantity);

                // The dialog is created after execute, but onPostExecute is posted to the UI
                // thread and cannot run until this click handler returns, so pDialog is set by
                // then.
                new PinGenerationTask().execute(Urlpin);
                pDialog = new ProgressDialog(SMPinGeneration.this);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
                pDialog.show();}
                if (chip_pin.equals("Chip"))
                {
                    pinquantity = pinquantity_edit.getText().toString().trim();

                    chip_generation = "SMChipGenerate";

                    // For example, quantity "10" gives msg=SMChipGenerate%20<membername>%2010.
                    Urlchip = "http://games-api.example//api/Apiurl.aspx?Mobile=" + membermobile
                            + "&msg=" + chip_generation + "%20" + membername + "%20" + Uri.encode(pinquantity);

                    new ChipGenerationTask().execute(Urlchip);
                    pDialog = new ProgressDialog(SMPinGeneration.this);
                    pDialog.setMessage("Please wait...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                }
            }
        });


        /* available balance */
        amount="Spinwallet";
        // The balance request sends loginid, which holds the stored "name" value.
        urlincome = "http://games-api.example//api/apiurlEwallet.aspx?Mobile=" + membermobile
                + "&msg=" + amount + "%20" + loginid;
        new BalanceTask().execute(urlincome);



        // The placeholder stays at index 0; GetPinNames appends the server's names after it.
        select_pinname = new ArrayList<String>();
        select_pinname.add("Select Pin Name");

        pinno = "pkg";

        // Set before GetPinNames starts, since its doInBackground reads urll.
        urll = "http://games-api.example//api/Apiurl.aspx?Mobile=" + membermobile + "&msg=" + pinno + "%20" + membername;
        new GetPinNames().execute();

        ArrayAdapter<String> process2Adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, select_pinname);

        // Drop down layout style - list view with radio button
        process2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        pinnam_groups.setAdapter(process2Adapter);
        pinnam_groups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {
                packgname = pinnam_groups.getSelectedItem().toString().trim();
                // The hyphenated form is what goes into the package-details request.
                packagenam=packgname.replaceAll(" ","-");
                // Choosing the placeholder clears the two fields instead of making a request.
                if (packgname.equals("Select Pin Name")) {
                    pinpoint_edit.setText("");
                    pinamount_edit.setText("");
                } else {


                    // urlsp is set before the new DownloadPackData is executed, which reads it in
                    // the background.
                    urlsp = "http://games-api.example//api/Apiurl.aspx?Mobile=" + membermobile + "&msg=Pkgdetails%20" + Uri.encode(packagenam);

                    downloadPackg = new DownloadPackData();
                    downloadPackg.execute();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }



										/*PIN GENERATION*/
    private class PinGenerationTask extends AsyncTask<String, Void, String> {
        /**
         * Joins every line of each reply with no separators; only one URL is passed here. Any
         * exception replaces the whole response with a fixed message, which the dialog then shows.
         */
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();


                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        response += s;
                    }
                    buffer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "Couldn't get any data from the url";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // Html.fromHtml strips markup from the reply so the dialog shows plain text.
            String data = Html.fromHtml(result).toString();
            if (pDialog.isShowing())
                pDialog.dismiss();
            AlertDialog.Builder builder2 = new AlertDialog.Builder(SMPinGeneration.this);
            builder2.setMessage(data.trim());
            // Pressing OK closes the screen, so every reply, success or error, ends this activity.
            builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    SMPinGeneration.this.finish();
                }
            });

            // create alert dialog
            AlertDialog alertDialog2 = builder2.create();
            // show it
            alertDialog2.show();
            // A reply containing "Login Failed" opens a second dialog over the first; OK on either
            // one finishes the activity.
            if (data.contains("Login Failed")) {
                AlertDialog.Builder builder3 = new AlertDialog.Builder(SMPinGeneration.this);
                builder3.setTitle("Login");
                builder3.setMessage("LoginId or Mobile No. Not Exist");
                builder3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        SMPinGeneration.this.finish();
                    }
                });


                // create alert dialog
                AlertDialog alertDialog3 = builder3.create();
                // show it
                alertDialog3.show();
            }

        }
    }
										/*CHIP GENERATION*/

    private class ChipGenerationTask extends AsyncTask<String, Void, String> {
        /**
         * Same download loop as PinGenerationTask: lines are joined without separators, and an
         * error yields the fixed message.
         */
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();


                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        response += s;
                    }
                    buffer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "Couldn't get any data from the url";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // Shows the plain-text reply; OK finishes the activity just as after a pin request.
            String data = Html.fromHtml(result).toString();
            if (pDialog.isShowing())
                pDialog.dismiss();
            AlertDialog.Builder builder2 = new AlertDialog.Builder(SMPinGeneration.this);
            builder2.setMessage(data.trim());
            builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    SMPinGeneration.this.finish();
                }
            });

            // create alert dialog
            AlertDialog alertDialog2 = builder2.create();
            // show it
            alertDialog2.show();

        }
    }
							/*Amt*/
    private class BalanceTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            // Unlike the generation tasks, an error leaves response as whatever was read before it
            // failed, often empty, so the balance label may show blank or partial text.
            String response = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();


                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        response += s;
                    }
                    buffer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            String data = Html.fromHtml(result).toString();
            data    = data.trim();
            // The label is made visible and blinks once the balance text is set.
            animBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
            available_balance.setText(data);
            available_balance.setVisibility(View.VISIBLE);
            available_balance.startAnimation(animBlink);
        }
    }



    /**
     * Fetches the details of the selected pin package as XML and copies its value and amount into
     * the two edit fields.
     */
    private class DownloadPackData extends AsyncTask<String, Void, Document> {
        Document doc = null;

        @Override
        protected Document doInBackground(String... arg0) {

            try {
                //Get Data from URL
                XMLParser parser = new XMLParser();
                // Reads the urlsp field when the task runs, that is, the URL built for the latest
                // selection.
                doc = parser.getDomElement(parser.getXmlFromUrl(urlsp));//Process XML

            } catch (Exception e) {
                Log.d("Exception", String.valueOf(e.getMessage()));
            }

            // Stays null if the download or parse threw.
            return doc;
        }

        @Override
        protected void onPostExecute(Document result) {
            try {
                XMLParser parser = new XMLParser();
                // A null result throws here, which the catch logs, leaving both fields unchanged.
                NodeList nl = result.getElementsByTagName("row");
                // looping through all row nodes

                for (int i = 0; i < nl.getLength(); i++) {

                    // Each row overwrites both fields, so the last row wins; with two rows, the
                    // second row's value and amount are shown.
                    Element e = (Element) nl.item(i);
                    pinpoint_edit.setText(parser.getValue(e, KEY_PINVALUE));
                    pinamount_edit.setText(parser.getValue(e, KEY_PINAMOUNT));

                }
            } catch (Exception e) {
                Log.d("Exception", String.valueOf(e.getMessage()));
            }

        }
    }


    /**
     * Loads the list of pin names as JSON and appends them to the pin-name spinner, showing a
     * blocking dialog meanwhile.
     */
    private class GetPinNames extends AsyncTask<Void, Void, Void> {
        /**
         * Filled on the background thread and handed to the adapter only in onPostExecute, on the
         * UI thread.
         */
        List<String> pinnames = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(SMPinGeneration.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {


            // Making a request to url and getting response
            String jsonStr = new ServiceHandler().makeServiceCall(urll, 1);

            Log.d("Response: ", "> " + jsonStr);

            // A null reply is only logged; the list stays empty and the spinner keeps just the
            // placeholder.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    packages = jsonObj.getJSONArray(TAG_PKG);

                    // looping through all packages
                    for (int i = 0; i < packages.length(); i++) {
                        JSONObject c = packages.getJSONObject(i);

                        String group = c.getString(TAG_PINNAME);

                        // A JSONException midway keeps the names already added; if the third
                        // element lacks "Pinname", the first two are still shown.
                        pinnames.add(group);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // the names go into the spinner's list here, on the UI thread, which tells the spinner
            ((ArrayAdapter<String>) pinnam_groups.getAdapter()).addAll(pinnames);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();


        }

    }


}
