package com.misavio.voicelock.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.misavio.voicelock.LockScreenAppActivity;

/**
 * On screen-off or boot, swaps the system keyguard for the voice lock activity when both passwords
 * are stored and voice unlock is enabled.
 */
public class lockScreenReeiver extends BroadcastReceiver{
	static KeyguardManager.KeyguardLock k1;
	static String number;
	static String name;
	 public boolean voicelockscreen;
	 public static boolean wasScreenOn = false;
	 SharedPreferences app_Preferences;
	public Context ctx;
   
	@Override
	public void onReceive(Context context, Intent intent) {
 		 // Stored passwords are re-read on every broadcast, so changes take effect without
 		 // restarting.
 		 ctx = context;
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences sppref = ctx.getSharedPreferences("numprefs", Context.MODE_PRIVATE);		
    		number = sppref.getString("nopassword", null);
    		 
    		SharedPreferences sppref2 = ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE);		
    		name = sppref2.getString("voicepassword", null);		
    		 
    // Check for change in settings 
		
    		voicelockscreen = app_Preferences.getBoolean("voiceunlock", true);
		 KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
       		if (k1 == null) k1 = km.newKeyguardLock("IN");
       		
       	if (voicelockscreen)
       	{
			 // The static wasScreenOn flag blocks a second launch; nothing shown resets it, so
			 // only the first qualifying broadcast in a process starts the lock activity.
			 if (name != null && number != null && !(wasScreenOn)) {
      
				 	  // Assumes a non-null action; a broadcast without one throws here.
				 	  if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) 
				 	  {
				 	  	 try {
				 		 k1.disableKeyguard();
				 		  wasScreenOn = true;
						
				 		Intent intent11 = new Intent(context,LockScreenAppActivity.class);
				 		// Needed because a receiver context is not an activity and cannot start
				 		// one without a new task.
				 		intent11.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 		context.startActivity(intent11); 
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
							 k1.disableKeyguard();
					 		  wasScreenOn = true;
							Intent intent11 = new Intent(context,LockScreenAppActivity.class);
							intent11.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 	    context.startActivity(intent11); 

					 	  
					 	  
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
      	k1.reenableKeyguard();
       
    	}
    	catch(Exception e){
    	
    	}
        }
		
  
   }
}
