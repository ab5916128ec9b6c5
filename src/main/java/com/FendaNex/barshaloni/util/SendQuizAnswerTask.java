/*
 * Sends a quiz answer by requesting processAction1 followed by param on a background thread, then
 * opens QuizResultActivity with no transition. The first line of the reply is returned, but
 * onPostExecute does not read it, so the result screen opens whether or not the request succeeded.
 */
package com.FendaNex.barshaloni.util;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.main.QuizResultActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SendQuizAnswerTask extends AsyncTask<String, Void, String> {
	private String param;
    private Activity mActivity;
	
    public SendQuizAnswerTask(String param, Activity mActivity){
    	this.param = param;
    	this.mActivity = mActivity;
    }

    @Override
    protected String doInBackground(String... regIds) {

        int responseCode = 0;
        URL url;
		HttpURLConnection connection;
		BufferedReader bufferedReader = null;
		String result = "";
        
		try {
			// param is concatenated as it is, so the caller must supply it already in query form.
			url = new URL(BarApp.processAction1+param);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true); 
			
			bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));    			
			 
			// result becomes null here when the reply is empty, and stays "" only if an exception
			// comes first.
			result = bufferedReader.readLine();
			 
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
        
        return result;
    }

    @Override
    protected void onPostExecute(final String result) {  	
    	Intent intent = new Intent(mActivity,  QuizResultActivity.class);
		mActivity.startActivity(intent);
		//with no animation
		mActivity.overridePendingTransition(0,0);
    }
    

}
