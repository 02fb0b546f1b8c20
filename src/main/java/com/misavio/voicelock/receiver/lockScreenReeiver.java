/*
 * Swaps the system keyguard for the app's own lock screen. On each broadcast it rereads the number
 * password, the voice password and the "voiceunlock" setting. It then either disables the keyguard
 * and launches LockScreenAppActivity, or re-enables the keyguard. The keyguard lock and the
 * wasScreenOn flag are static, so they persist across receiver instances in the same process.
 */
package com.misavio.voicelock.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.misavio.voicelock.LockScreenAppActivity;

public class lockScreenReeiver extends BroadcastReceiver{
	static KeyguardManager.KeyguardLock keyguardLock;
	static String numberPassword;
	static String voicePassword;
	 public boolean voicelockscreen;
	 /**
	  * Once set true, the launch branch is skipped on later broadcasts until something sets it
	  * back to false.
	  */
	 public static boolean wasScreenOn = false;
	 SharedPreferences app_Preferences;
	public Context ctx;
   
	@Override
	public void onReceive(Context context, Intent intent) {
 		 ctx = context;
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences numberPrefs = ctx.getSharedPreferences("numprefs", Context.MODE_PRIVATE);		
    		numberPassword = numberPrefs.getString("nopassword", null);
    		 
    		SharedPreferences voicePrefs = ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE);		
    		voicePassword = voicePrefs.getString("voicepassword", null);		
    		 
    // Check for change in settings 
		
    		voicelockscreen = app_Preferences.getBoolean("voiceunlock", true);
		 KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
       		// Created lazily on the first broadcast and kept for the rest of the process.
       		if (keyguardLock == null) keyguardLock = km.newKeyguardLock("IN");
       		
       	// The setting defaults to true when it was never saved, so a fresh install takes this
       	// branch.
       	if (voicelockscreen)
       	{
			 // Nothing happens unless both passwords are saved, the voice one by VoicePassword
			 // under "prefs"/"voicepassword".
			 if (voicePassword != null && numberPassword != null && !(wasScreenOn)) {
      
				 	  if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) 
				 	  {
				 	  	 try {
				 		 keyguardLock.disableKeyguard();
				 		  wasScreenOn = true;
						
				 		Intent lockIntent = new Intent(context,LockScreenAppActivity.class);
				 		// NEW_TASK is required because a receiver's context is not an Activity.
				 		lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 		context.startActivity(lockIntent); 
				 	  	 }
				 	  	 catch(Exception e)
				 	  	 {
				 	  		 
				 	  	 }
				 	  }else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
				 	  {
	     
				 	  } 
				 	  else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
				 	  {
				 		 try{
							 keyguardLock.disableKeyguard();
					 		  wasScreenOn = true;
							Intent lockIntent = new Intent(context,LockScreenAppActivity.class);
							lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 	    context.startActivity(lockIntent); 

					 	  
					 	  
		        }
				 		 catch(Exception e)
					 	  {
					 		 
					 	  }
					 	  }

	     }
		 } 
    else
    {
    	try{
      	// One KeyguardLock serves the whole process, so this re-enables through the same object
      	// that disabled it.
      	keyguardLock.reenableKeyguard();
       
    	}
    	catch(Exception e){
    	
    	}
        }
		
  
   }
}
