package com.FendaNex.barshaloni.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.analytics.tracking.android.Log;
import com.google.android.gcm.GCMRegistrar;

public class GCMUtils {
	public static void registerToGcm(Context ctx){
		IntentFilter mOnRegisteredFilter = new IntentFilter();
		mOnRegisteredFilter.addAction("com.FendaNex.barshaloni.ON_REGISTERED");
		Log.w("Register GCM");
		if(Util.haveNetworkConnection()){
			// Make sure the device has the proper dependencies.
	        GCMRegistrar.checkDevice(ctx);
	        
	        // Make sure the manifest was properly set.
	        GCMRegistrar.checkManifest(ctx);

	        String regId = GCMRegistrar.getRegistrationId(ctx);
	        // An empty id means the device is not registered yet. Only then is registration
	        // requested, so an existing id is not sent again from here. The receiver is registered
	        // only then, once until sendIdToServer unregisters it, on the application context
	        // that outlives the caller.
	        if (regId.equals("")) {
	                        if (mGCMReceiver == null) {
	                            mGCMReceiver = new GCMReceiver();
	                            ctx.getApplicationContext().registerReceiver(mGCMReceiver, mOnRegisteredFilter);
	                        }
	                        GCMRegistrar.register(ctx, "YOUR_GCM_SENDER_ID");
	                    } 
		}
	}

	private static GCMReceiver mGCMReceiver;
    
    private static class GCMReceiver extends  BroadcastReceiver {
        @Override
        public void onReceive( Context ctx, Intent intent ) {
            String regId = intent.getStringExtra( "registration_id" );
            Log.w("Register GCM regId :: "+regId);
            sendIdToServer(ctx, regId);
        }
    }
    
	private static void sendIdToServer(Context ctx, String regId){ 		
		new SendRegistrationIdTask("&dID=" + regId).execute();
		// Unregistering after the id is handed off means each registration request delivers at
		// most one id.
		ctx.unregisterReceiver(mGCMReceiver);
		mGCMReceiver = null;
	}
}
