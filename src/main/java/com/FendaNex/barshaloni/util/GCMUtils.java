package com.FendaNex.barshaloni.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.analytics.tracking.android.Log;
import com.google.android.gcm.GCMRegistrar;

public class GCMUtils {
	public static void registerToGcm(Context ctx){
		mGCMReceiver = new GCMReceiver();
		IntentFilter mOnRegisteredFilter = new IntentFilter();
		mOnRegisteredFilter.addAction("com.FendaNex.barshaloni.ON_REGISTERED");
		Log.w("Register GCM");
		// The receiver is registered before the network check and is unregistered only in
		// sendIdToServer, so it stays registered until a registration id arrives.
		ctx.registerReceiver(mGCMReceiver, mOnRegisteredFilter);
		if(Util.haveNetworkConnection()){
			// Make sure the device has the proper dependencies.
	        GCMRegistrar.checkDevice(ctx);
	        
	        // Make sure the manifest was properly set.
	        GCMRegistrar.checkManifest(ctx);

	        String regId = GCMRegistrar.getRegistrationId(ctx);
	        // An empty id means the device is not registered yet. Only then is registration
	        // requested, so an existing id is not sent again from here.
	        if (regId.equals("")) {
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
		new SendRegistrationIdTask(regId).execute();
		// Unregistering after the id is handed off means each registerToGcm call delivers at most
		// one id.
		ctx.unregisterReceiver(mGCMReceiver);
	}
}
