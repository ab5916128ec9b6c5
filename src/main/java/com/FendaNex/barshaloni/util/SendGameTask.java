/*
 * Requests the full URL passed as param on a background thread, then acts on the main thread on
 * the first line of the reply. The action field picks how that line is read. For registration, "1"
 * records a successful sign-up in preferences and reopens the matches screen, and "-1" reports a
 * taken user name. For sending answers, "1" stores scoresAB under a key built from matchID and
 * broadcasts a refresh, and any other reply shows a failure toast.
 */
package com.FendaNex.barshaloni.util;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.constants.PredicitionsGameMatchesID;
import com.FendaNex.barshaloni.main.GameMatchesActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SendGameTask extends AsyncTask<String, Void, String> {

    private String param;
    private Activity mActivity;
    private int action;
    private String matchID;
    private String scoresAB;
    
    /**
     * param must be a complete URL, because it is passed to new URL unchanged. matchID and
     * scoresAB are read only by the send-answers branch.
     */
    public SendGameTask(String param, Activity activity, int action, String matchID, String scoresAB){
    	this.param = param;
    	mActivity = activity;
    	this.action = action;
    	this.matchID = matchID;
    	this.scoresAB = scoresAB;
    }

    @Override
    protected String doInBackground(String... regIds) {

        String result = "";
        URL url;
		HttpURLConnection connection;
		BufferedReader bufferedReader = null;
		try {
			url = new URL(param);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true); 
			
			// Only the first line of the reply is read. After any exception or an empty reply,
			// result stays "".
			bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));    			
			 
			// readLine returns null when the reply is empty, which is why the null check below
			// keeps result non-null for onPostExecute.
			String tempStuff = bufferedReader.readLine();
			 
			if (tempStuff != null) {
				result = tempStuff;
			}
			 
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
    	// A registration reply other than "1" or "-1", including "" after a failure, shows nothing
    	// and leaves the screen as it is.
    	if(action == PredicitionsGameMatchesID.REGISTER){
    		if(result.equalsIgnoreCase("1")){
    			// commit writes the flag synchronously, so it is stored before the new screen
    			// starts.
    			BarApp.getInstance().getPreferences().edit().putBoolean("com.promise.barshaloni.user_successfull_reg_game", true).commit();
    			Util.displayToast(mActivity, mActivity.getResources().getString(R.string.game_done_reg));
    			Intent intent = new Intent(mActivity, GameMatchesActivity.class); 
        		// NEW_TASK with CLEAR_TOP brings GameMatchesActivity to the front and removes any
        		// activities above an existing instance. finish then closes the calling activity.
        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
        		mActivity.startActivity(intent);
        		mActivity.finish();	
    		} else if(result.equalsIgnoreCase("-1")){
    			//user name is not unique
    			Util.displayToast(mActivity, mActivity.getResources().getString(R.string.game_user_name_exist));
    		}
    	} else if(action == PredicitionsGameMatchesID.SEND_ANSWERS){
    		if(result.equalsIgnoreCase("1")){
    			Util.displayToast(mActivity, mActivity.getResources().getString(R.string.game_done_send_answers));
    			// The key appends matchID to the prefix, so matchID "7" stores scoresAB under
    			// MATCH_ID_PREDICTIONS + "7", one entry per match.
    			BarApp.getInstance().getPreferences().edit().putString(BarApp.MATCH_ID_PREDICTIONS+matchID, scoresAB).commit();
    			//refresh game adapter
    			LocalBroadcastManager.getInstance(BarApp.getInstance().getApplicationContext()).sendBroadcast(new Intent("refresh_game_adapter_action"));
    		} else {
    			// For action 2, any reply other than "1" shows this message, including "" after a
    			// failed request or an empty reply.
    			Util.displayToast(mActivity, mActivity.getResources().getString(R.string.game_stop_send_answers));
    		}
    	}
    }

}
