/*
 * Returns the body of an HTTP GET on a URL as a string for the screens, printing any failure and
 * returning null in its place.
 */
package com.app.slotsmaniaclub.funclube;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ServiceHandler {

    /* GET (the only method that is called) on url: the reply's text, or null when there is none */
    public String makeServiceCall(String url, int method) {
        try {
            DefaultHttpClient client = new DefaultHttpClient();
            // method is ignored; each call makes its own client.
            return EntityUtils.toString(client.execute(new HttpGet(url)).getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
