/*
 * Sends one mail with the constructor's subject and body through GMailSender, off the main thread.
 * Any exception from building or sending it is printed and swallowed, and the task returns "0" in
 * every case.
 */
package com.FendaNex.barshaloni.util;

import android.os.AsyncTask;

public class SendEmailTask extends AsyncTask<String, Void, String> {

	private String subject, body;
    
    public SendEmailTask(String subject, String body){
    	this.subject = subject;
    	this.body = body;
    }

    @Override
    protected String doInBackground(String... regIds) {

        int responseCode = 0;
        try {
        	 GMailSender sender = new GMailSender();
             sender.sendMail(subject, body, "sales@company.example");
        } catch (Exception e) {
            e.printStackTrace();
        }
       
        return String.valueOf(responseCode);
    }

    @Override
    protected void onPostExecute(final String responseCode) {
    	
    }

}
