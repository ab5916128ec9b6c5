/*
 * Reports a registration id to the server by requesting processAction1 + "2" + param on a
 * background thread, then logs the HTTP status on the main thread. GCMUtils starts it with "&dID="
 * and the id. The status is returned as text. "0" means no status was read because an exception
 * came first, and in that case nothing is logged.
 */
package com.FendaNex.barshaloni.util;

import android.os.AsyncTask;
import android.util.Log;

import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.main.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SendRegistrationIdTask extends AsyncTask<String, Void, String> {

    private String param;
	
    public SendRegistrationIdTask(String param){
    	this.param = param;
    }

    @Override
    protected String doInBackground(String... regIds) {

        int responseCode = 0;
        URL url;
		HttpURLConnection connection;
		BufferedReader bufferedReader = null;
		try {
			// The URL is processAction1, then "2", then param ("&dID=" + the registration id, ...), with nothing encoded.
			url = new URL(BarApp.processAction1+"2"+param);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true); 

			// Opening the input stream sends the request and waits for the reply. The body itself
			// is never read, only closed.
			bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));    
			 
			// An error status such as 404 makes getInputStream throw first, so this line is
			// reached only on success and responseCode stays 0 otherwise.
			responseCode = connection.getResponseCode(); 
		} catch (Exception e) {
			e.printStackTrace();   
		} finally {
			if (bufferedReader != null) {
			    try {
			    	bufferedReader.close();  
			    } catch (IOException e) {
			        e.printStackTrace();
			    }
			}
		}
	        
        return String.valueOf(responseCode);
    }

    @Override
    protected void onPostExecute(final String responseCode) {    	
    	if(!responseCode.equalsIgnoreCase("0")){
    		Log.d(MainActivity.class.getSimpleName(), responseCode);
    	}
    }

}
