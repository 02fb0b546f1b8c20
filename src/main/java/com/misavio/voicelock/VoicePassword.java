/*
 * Records a spoken password and saves it. Tapping the mic image starts a looping mic animation and
 * a SpeechRecognizer session. The session's listener writes the recognition candidates into the
 * shared matches field, then resets the mic UI on end of speech, on error or on a result. The save
 * button stores the first candidate under "voicepassword" in the private "prefs" file and moves on
 * to PasswordSettings. onCreate also loads a banner ad and an interstitial that shows itself once
 * loaded, and checks connectivity once to decide whether to warn before listening.
 */
package com.misavio.voicelock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class VoicePassword extends Activity {
	
	AdView adView ;
	
	AnimationDrawable Anim;
	private static final int VR_REQUEST = 999;
	private SpeechRecognizer mSpeechRecognizer;
	private Intent mSpeechRecognizerIntent;
	private boolean mIslistening;
	public static final String TAG = null;
	private final String LOG_TAG = "SpeechRepeatActivity";
	/**
	 * Candidates from the last successful recognition, null until onResults runs; the save handler
	 * treats null as nothing spoken yet.
	 */
	ArrayList<String> matches;
	Button save;
	EditText editText;
	TextView txt;
	RelativeLayout lay1;
	RelativeLayout lay2;
	ImageView voicepswd;
	/**
	 * Toggle for the mic image: true while the animation runs, so the next tap stops it instead of
	 * starting it; the recognizer callbacks also reset it to false.
	 */
	Boolean isanimRunning=false;
	Boolean isInternetPresent;
	/**
	 * Leading part of the OS release number; stays 0.0 if parsing fails.
	 */
	double osVersion ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.voice_password);

		editText = (EditText) findViewById(R.id.editText1);
		lay1 = (RelativeLayout) findViewById(R.id.rellay);
		lay2 = (RelativeLayout) findViewById(R.id.rellay2);
     	txt = (TextView) findViewById(R.id.txt);
     	
		try{
			// for checking version of operating system of device
			String osVersion1 = Build.VERSION.RELEASE.replace("v", "").replace("V", "");
			// Keeps at most three characters, so a release like "4.4.2" becomes "4.4" and parses
			// as 4.4; a non-numeric result throws and osVersion keeps 0.0.
			osVersion1 = osVersion1.substring(0, Math.min(3, osVersion1.length()));
			osVersion = Double.parseDouble(osVersion1);
		}
		catch(Exception e)
		{
			
		}
		
		// check internet connection
		isInternetPresent = isConnectingToInternet();
		 // Load an ad into the AdMob banner view.
		
		try{
			adView = (AdView) this.findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
		}
		catch(Exception e)
		{
			
		}
		
		try{
		    	interstitial = new InterstitialAd(this);
		    // Insert the Ad Unit ID
		    	interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		    
		    //Request for Ads
		    	AdRequest adRequest = new AdRequest.Builder().build(); 
		    
		    // Load ads into Interstitial Ads
		    interstitial.loadAd(adRequest);
		    
		}
		catch(Exception e)
		{
			
		}
		   //Prepare an Interstitial Ad Listener
		    interstitial.setAdListener(new AdListener() {
		    	// Shows the interstitial as soon as it finishes loading, so it appears over this
		    	// screen without any user action.
		    	public void onAdLoaded() {
		    	    	displayInterstitial();
		    	}
		    });
		    
		    try{
		    PackageManager pm = getPackageManager();
		    pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
	        // The recognizer and its free-form intent are built once here, reused by every mic tap
	        // and released in onDestroy.
	        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
	        mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
		    }
		    catch(Exception e)
		    {}
		
		
		voicepswd = (ImageView)findViewById(R.id.setpassword);
		
		try{
		voicepswd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
			// A new AnimationDrawable is made on every tap, so the Anim field always refers to the
			// one the callbacks must stop.
			Anim=new AnimationDrawable();
				if (!isanimRunning)		
				{
					 BitmapDrawable frame1 = (BitmapDrawable) getResources().getDrawable(R.drawable.mictwo);
				        
					 BitmapDrawable frame2 = (BitmapDrawable) getResources().getDrawable(R.drawable.micthree);
				 
					 BitmapDrawable frame3 = (BitmapDrawable) getResources().getDrawable(R.drawable.micfour);
				       
					 BitmapDrawable frame4 = (BitmapDrawable) getResources().getDrawable(R.drawable.micfive);

				     // Four frames at 200 ms each give an 800 ms cycle, repeated because of
				     // setOneShot(false), until a second tap or a recognizer callback stops it.
				     Anim.addFrame(frame1, 200);
				     Anim.addFrame(frame2, 200);
				     Anim.addFrame(frame3, 200);
				     Anim.addFrame(frame4, 200);

				     Anim.setOneShot(false);
				     voicepswd.setBackgroundDrawable(Anim);

				     Anim.start();
				     txt.setText("Speak Password now");
					isanimRunning=true;
					if(!mIslistening)
					{
						// The warning toast appears only when no network was connected at startup
						// and the parsed version is below 4.0, which includes the 0.0 left by a
						// failed parse; listening starts either way.
						if(isInternetPresent || osVersion >= 4.0)
					{}
					else{
							Toast.makeText(getApplicationContext(), "Text to speech needs internet connection.\n Please connect to Internet to set your voice password." , Toast.LENGTH_LONG).show();
						}
						// A fresh listener is attached before each session so its callbacks update
						// this activity's views.
						SpeechRecognitionListener listener = new SpeechRecognitionListener();
			            mSpeechRecognizer.setRecognitionListener(listener);
			            mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
		            }
		            else
		            {
		            	voicepswd.setEnabled(false);
		            	
		            	Toast.makeText(getApplicationContext(),"sorry, your device doesn't support speech to text feature", Toast.LENGTH_LONG).show();
		            }
			    	
					
				}
				else
				{
					// Second tap: only the toggle, the animation, the prompt and the mic icon are
					// reset here.
					isanimRunning=false;
					 
					Anim.stop();
					txt.setText("Click on Mic to Speak");
					voicepswd.setBackgroundResource(R.drawable.micone);
				}
				}
				catch(Exception e)
				{
					
				}
			}
		});
		}
		catch(Exception e)
		{
			
		}
		save = (Button) findViewById(R.id.save);
		
		try{
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
		    	 
		    	 String PSWD = editText.getText().toString().trim();
		    	
		    	 // Until a recognition result has arrived, the tap only asks to speak.
		    	 if(PSWD!=null && PSWD.length()>0 && matches!=null)
		    	 {
		         // Saves the top recognition candidate, not the edit text, which holds only a
		         // display copy prefixed with "Your Voice Password Is:"; after any result that
		         // field is non-empty, so the text check passes.
		         String voicePassword=matches.get(0);
		      
   				// lockScreenReeiver reads back this same file and key, so both names must stay in
   				// step.
   				SharedPreferences sp = getSharedPreferences("prefs", Context.MODE_PRIVATE);
   				
   				SharedPreferences.Editor editor = sp.edit();
   				
   				editor.putString("voicepassword", voicePassword);
   		
			
   				// commit writes synchronously, so the value is stored before this activity
   				// finishes.
   				editor.commit();
   				
   				
		    	 startActivity(new Intent(getApplicationContext(), PasswordSettings.class));
		    	 // Finishing removes this screen from the back stack once the password is saved.
		    	 finish();
		    	 }
		    	 else
		    	 {
		    		 Toast.makeText(getApplicationContext(), "Please speak voicepassword",Toast.LENGTH_SHORT).show();
			    		 
		    	 }
		    	 
		    	
		   }
				catch(Exception e)
				{
					
				}
			
			}
		});
		}
		catch(Exception e)
		{
			
		}  
		
	}
	
	// Admob Interstitial 
    private InterstitialAd interstitial;
    

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null only if creating the recognizer in onCreate threw.
		if (mSpeechRecognizer != null) {
			mSpeechRecognizer.destroy();
		}
	}

	/**
	 * Recognizer callbacks for one listening session. Only end of speech, error and results act,
	 * and each stops the animation and restores the mic icon and prompt so the next tap starts a
	 * new session.
	 */
	protected class SpeechRecognitionListener implements RecognitionListener {

			@Override
			public void onBeginningOfSpeech() {
				
			}

			@Override
	        public void onBufferReceived(byte[] buffer) {

	        }

	        @Override
	        public void onEndOfSpeech() {
	        	try{
	        		
	        	isanimRunning = false;
	        	Anim.stop();
	 			txt.setText("Click on Mic to Speak");
	 			voicepswd.setBackgroundResource(R.drawable.micone);
	        	}
	        	catch(Exception e)
	        	{
	        		
	        	}
	        }

	        @Override
	        public void onError(int error) {
	           try{
	        	   isanimRunning = false;
		        	Anim.stop();
		 			txt.setText("Click on Mic to Speak");
		 			Toast.makeText(getApplicationContext(), "Error occured on Mic.\nPlease Try again.", Toast.LENGTH_SHORT).show();
		 			voicepswd.setBackgroundResource(R.drawable.micone);
	           }
	           
	        	catch(Exception e)
	        	{
	        		
	        	}
	        }

	        @Override
	        public void onEvent(int eventType, Bundle params) {
	        }

	        @Override
	        public void onPartialResults(Bundle partialResults) {
	        	
	          
	        }

	        @Override
	        public void onReadyForSpeech(Bundle params) {
	            Log.d("Speech", "onReadyForSpeech");
	        }

	        @Override
	        public void onResults(Bundle results) {
	        	try{
	        	 // Fills the activity field that the save handler reads; the first entry is the
	        	 // recognizer's best match and is shown in the edit text.
	        	 matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
	            editText.setText("Your Voice Password Is:" + matches.get(0));
				
	        	  isanimRunning = false;
		        	Anim.stop();
		 			txt.setText("Click on Mic to Speak");
		 			voicepswd.setBackgroundResource(R.drawable.micone);
	        	}
	        	catch(Exception e)
	        	{
	        		
	        	}
	        }

	        @Override
	        public void onRmsChanged(float rmsdB) {

	        }




			
	    }

	// function of interstitial ad
    public void displayInterstitial()
    
    {
      try{
      
    	// Shows the ad only once it has loaded; any exception from the ad SDK is ignored.
    	if (interstitial.isLoaded()) {
       	   interstitial.show();
        }
      }
      catch(Exception e)
      {
    	  
      }
    }
	//for internet connection
	
	public boolean isConnectingToInternet(){
        
	    // Returns true on the first network whose state is CONNECTED; a null service, a null list,
	    // no connected network or an exception all give false.
	    ConnectivityManager connectivity = 
	                         (ConnectivityManager) getApplicationContext()
	                          .getSystemService(Context.CONNECTIVITY_SERVICE);
	          
	     try{
	          if (connectivity != null) 
	          {
	              NetworkInfo[] info = connectivity.getAllNetworkInfo();
	              if (info != null) 
	                  for (int i = 0; i < info.length; i++) 
	                      if (info[i].getState() == NetworkInfo.State.CONNECTED)
	                      {
	                          return true;
	                      }
	                       
	              }
	     }
	     catch(Exception e){
	    	 
	     }
	          return false;
	    }
	
	
}
