/*
 * Home screen of the voice lock app: it wires four buttons to the lock screen, password setup or
 * change, settings and the store, and loads interstitial ads. When a network is present,
 * AppListLoadTask fetches a JSON catalog in the background and sorts its items into static lists.
 * Its onPostExecute then fills the three top-app icons and either opens FullScreenAd (if the
 * "FULL" category had items) or loads a Facebook interstitial. Without a network, DelayTask waits
 * one second and opens FullScreenAd. The password and settings clicks show the Facebook ad when
 * facebookAdLoaded is set, otherwise the AdMob one if it has loaded.
 */
package com.misavio.voicelock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.misavio.voicelock.receiver.AdLoader;
import com.misavio.voicelock.receiver.AppCategory;
import com.misavio.voicelock.receiver.AppItem;
import com.misavio.voicelock.receiver.AppUtils;
import com.misavio.voicelock.receiver.HttpHelper;
import com.misavio.voicelock.receiver.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Facebook InterstitialAdListener so that ads created by loadFacebookAd report load
 * success or failure back here through onAdLoaded and onError.
 */
public class MainActivity2 extends ActionBarActivity implements InterstitialAdListener {

	private InterstitialAd adMobInterstitial;
	private com.facebook.ads.InterstitialAd facebookInterstitial;
	boolean adClicked = false;
	/**
	 * Set true by onAdLoaded and false by onError; the click handlers read it to choose between
	 * the Facebook and AdMob interstitials.
	 */
	boolean facebookAdLoaded = false;
	SharedPreferences settingsPrefs;
	SharedPreferences defaultPrefs;
	SharedPreferences.Editor prefsEditor;
	String responseJson;
	JSONObject categoryObject;
	JSONArray categoriesArray;
	JSONArray itemsArray;
	ArrayList<AppItem> appsList,fullScreenAds,fullAds;
	/**
	 * These three static collections are replaced with empty ones in every onCreate, then filled
	 * on the worker thread by AppListLoadTask.
	 */
	public static ArrayList<AppItem> topApps;
	public static HashMap<String, AppItem> appsByName;
	public static ArrayList<AppCategory> appCategories;
	/**
	 * Computed once in onCreate; the top-app image handlers use it to choose between a catalog
	 * package and a fixed fallback package.
	 */
	public static boolean hasNetwork;
	Button changePasswordButton,moreAppsButton,settingsButton,lockButton;
	ImageView topAppImage1,topAppImage2,topAppImage3;
	boolean unusedFlagC=false;
	static boolean unusedFlag=false;
	static int unusedCount=6;
	static boolean unusedFlagJ=false;
	static boolean unusedFlagK=true;	
	/**
	 * Assigned in onPostExecute from the first full-screen ad whose package is not installed; if
	 * none qualifies they keep their earlier static values, which start as null.
	 */
	static String fullScreenAdPackage,fullScreenAdUrl;
	public static String facebookPageUrl="https://www.facebook.com/ExampleApps",facebookPageId="000000000000000";
	static String appNameKey = "appname",appImageKey="appimage",appPackageKey="apppackage",appImageKeyAlt="appimage";
	/**
	 * Set false when the lock button opens MainActivity and true when back is pressed.
	 */
	public static boolean returningToMain=false;	
	private ShareActionProvider shareProvider;
	
	/**
	 * A new instance is built on each call with this activity as listener, so the load result
	 * arrives asynchronously through onAdLoaded or onError.
	 */
	public void loadFacebookAd(){
		facebookInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FACEBOOK_PLACEMENT_ID");
		facebookInterstitial.setAdListener(this);
		facebookInterstitial.loadAd();
	}
	/**
	 * Does nothing when no AdMob ad has finished loading yet.
	 */
	public void showAdMobIfLoaded() {
		if (adMobInterstitial.isLoaded()) {
			adMobInterstitial.show();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(
			R.layout.activity_main );
		try {
			adMobInterstitial = new InterstitialAd(this);
			adMobInterstitial.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
			AdRequest adRequest =
					new AdRequest.Builder().build();
				adMobInterstitial.loadAd(adRequest);
		} catch (Exception e) {}
		// Reloads after each close, so a later showAdMobIfLoaded call can find a fresh ad ready.
		adMobInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}
			@Override
			public void onAdClosed() {
				// Request the next ad once the current one is closed
				AdRequest adRequest = new AdRequest.Builder().build();
				adMobInterstitial.loadAd(adRequest);
			}
		});
		changePasswordButton = (Button) findViewById(R.id.button2);
		moreAppsButton = (Button) findViewById(R.id.button3);
		settingsButton = (Button) findViewById(R.id.button4);
		lockButton = (Button) findViewById(R.id.button1);
		topAppImage1 = (ImageView) findViewById(R.id.bapp1);
		topAppImage3 = (ImageView) findViewById(R.id.bapp3);
		topAppImage2 = (ImageView) findViewById(R.id.bapp2);
		// Fresh collections are created before either background task starts, so the parse loop
		// appends only to this launch's lists.
		appsByName = new HashMap<String,AppItem>();
		appCategories = new ArrayList<AppCategory>();
		topApps = new ArrayList<AppItem>();
		fullScreenAds = new ArrayList<AppItem>();
		fullAds = new ArrayList<AppItem>();
		hasNetwork = AppUtils.isNetworkAvailable(getApplicationContext());	
		try{
			defaultPrefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// The rate prompt appears only when the launch count is from 1 to 25 inclusive; for
			// example, 1 and 25 show it, while 0 and 26 do not.
			if (Splash.launchCount>=1 && Splash.launchCount <=25) {
				showRateDialog();
			}
		}catch(Exception e){}
		if(AppUtils.isNetworkAvailable(getApplicationContext())){	
		try{
			(new AppListLoadTask()).execute();
		}catch(Exception e){}			
		}else{
			try {
				(new DelayTask()).execute();
			} catch (Exception e2) {
			}
		}
		try {
			new AdLoader().load(getApplicationContext(), this);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The password is read once and captured as a final local, so the label and the click
		// route below reflect its value at creation time until the activity is created again.
		SharedPreferences pref = getSharedPreferences("numprefs", Context.MODE_PRIVATE);
		final String password = pref.getString("nopassword", null);
		try {
			if (password != null && password.length() > 0) {
				changePasswordButton.setText("Change Password");
			}
		} catch (Exception e) {}
		try {
			settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			prefsEditor = settingsPrefs.edit();
		} catch (Exception e) {
		}
		lockButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					MainActivity2.returningToMain=false;
					Intent i=new Intent(MainActivity2.this,MainActivity.class);
					startActivity(i);
				} catch (Exception e) {}
			}
		});
		changePasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A null or empty password sends the user to VoicePassword for first setup;
					// any other value sends them to ChangePassword.
					if (password == null || password.length() <= 0) {
						Intent intent = new Intent( MainActivity2.this, VoicePassword.class);
						startActivity(intent);
					} else {
						startActivity(new Intent(MainActivity2.this, ChangePassword.class));	
					}
				} catch (Exception e) {}
				adClicked = true;
				// After the loaded Facebook ad is shown, it is replaced by a new instance that
				// starts loading in the background.
				if (facebookAdLoaded) {
					facebookInterstitial.show();
					facebookInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FACEBOOK_PLACEMENT_ID");
					facebookInterstitial.loadAd();
				} else {
					showAdMobIfLoaded();
				}
			}
		});
		moreAppsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse(String.format("market://search?q=pub:Example+Apps")));
					startActivity(intent);
				} catch (Exception e) {}
			}
		});
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Splash.osVersion decides which settings screen opens: below 4 it is Setting,
					// otherwise PreferenceClass.
					if (Splash.osVersion < 4) {
						startActivity(new Intent(MainActivity2.this,Setting.class));
					} else {
						startActivity(new Intent(getApplicationContext(),PreferenceClass.class));
					}
				} catch (Exception e) {}
				adClicked = true;
				if (facebookAdLoaded) {
					facebookInterstitial.show();
					facebookInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FACEBOOK_PLACEMENT_ID");
					facebookInterstitial.loadAd();
				} else {
					showAdMobIfLoaded();
				}
			}
		});
		// Animation is applied now to the placeholder images and applied again in onPostExecute
		// after the catalog icons load.
		animateTopImages();
		topAppImage1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// If the catalog held fewer top apps than this index, get throws and the catch
					// swallows it, so the tap does nothing.
					if (hasNetwork) {
						openMarketApp(topApps.get(0).getPackageName());
					} else {
						openMarketApp("com.example.callernameannouncer");
					}				
				} catch (Exception e) {}
			}
		});
		topAppImage2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (hasNetwork) {
						openMarketApp(topApps.get(1).getPackageName());
					} else {
						openMarketApp("com.example.gpsroutefinder");
					}
				} catch (Exception e) {}
			}
		});
		topAppImage3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (hasNetwork) {
						openMarketApp(topApps.get(2).getPackageName());
					} else {
						openMarketApp("com.example.flowerphotoframes");
					}
				} catch (Exception e) {}
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi=getMenuInflater();
		mi.inflate(R.menu.menushare,menu);
		MenuItem item=menu.findItem(R.id.menu_share);
		// The share action receives a fixed plain-text intent built once when the menu is created.
		shareProvider=(ShareActionProvider) MenuItemCompat.getActionProvider(item);
		shareProvider.setShareIntent(createShareIntent());
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.aboutus: 
			try {
				startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( String .format( "http://www.exampleapps.example"))));
			} catch (Exception e) {}
			return true;
		case R.id.likeus:
			try {
				openFacebookPage(getApplicationContext());
			} catch (Exception e) {}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	private Intent createShareIntent() {
		Intent intent=new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT,"Voice Lock Screen App");
		intent.putExtra(Intent.EXTRA_TEXT,"Please Download Voice Lock Screen App from Google Play: https://play.google.com/store/apps/details?id=com.example.voicelock");
		return intent;
	}
	
	/**
	 * YES stores 30 under "posi" in the default preferences before opening this app's store page;
	 * NO only cancels the dialog.
	 */
	public void showRateDialog(){
        final AlertDialog.Builder rateDialog=new AlertDialog.Builder(this);
        rateDialog.setTitle("Rate App");
        rateDialog.setMessage("Love this App..?\nPlease take a moment to rate it.");
        rateDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {          
            @Override
            public void onClick(DialogInterface dialog, int which) {
 		        SharedPreferences.Editor editor=defaultPrefs.edit();
		        	editor.putInt("posi",30);
		        	editor.commit();
                try{
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s","com.example.voicelock")));
                    startActivity(intent);
                }catch(Exception e){
                    Toast.makeText(MainActivity2.this,"Exception occured",Toast.LENGTH_SHORT).show();
                }
            }
        });
        rateDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {         
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        rateDialog.show();
	}
	
	/**
	 * doInBackground writes the activity's fields and the static lists on a worker thread;
	 * onPostExecute then reads them on the UI thread after parsing ends.
	 */
	private class AppListLoadTask extends AsyncTask<Void, Void, Void> {
			
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				responseJson = HttpHelper.readUrl("https://moreapps.exampleapps.example/moreapps/all.json");
			} catch (Exception e) {}
			// A failed fetch returns early with every list empty, so onPostExecute finds no icons,
			// picks no full-screen ad and falls through to loadFacebookAd.
			if (responseJson == null) {
				return null;
			}
			try {
				categoriesArray = new JSONArray(responseJson);
				for (int i = 0; i < categoriesArray.length(); i++) {
					AppCategory category = new AppCategory();
					appsList = new ArrayList<AppItem>();
					categoryObject = categoriesArray.getJSONObject(i);
					itemsArray = categoryObject.getJSONArray("items");
					category.setName(categoryObject.getString("name"));
					// Three category names are routed to special lists: "TOP3", "FULL SCREEN ADS"
					// and "FULL". Every other name becomes an AppCategory in appCategories.
					if (categoryObject.getString("name").equals("TOP3")) {
						for (int j = 0; j < itemsArray.length(); j++) {
							AppItem app = parseAppItem(j, itemsArray);
							topApps.add(app);
						}
						// topApps is replaced by the list that orderApps returns.
						topApps = new AppUtils().orderApps(topApps);									
					} else if (categoryObject.getString("name").equals("FULL SCREEN ADS")) {
						for (int j = 0; j < itemsArray.length(); j++) {
							AppItem app = parseAppItem(j, itemsArray);
							fullScreenAds.add(app);
						}	
					} else if (categoryObject.getString("name").equals("FULL")) {
						for (int j = 0; j < itemsArray.length(); j++) {
							AppItem app = parseAppItem(j, itemsArray);
							fullAds.add(app);
						}	
					} else {
					for (int j = 0; j < itemsArray.length(); j++) {
							AppItem app = parseAppItem(j, itemsArray);
							appsList.add(app);
							// The map is keyed by category name, so each item overwrites the
							// previous one; for a category "Games" with items A then B, the entry
							// ends as "Games" to B.
							appsByName.put(categoryObject.getString("name"),app);
						}
						category.setApps(appsList);
						appCategories.add(category);
					}	
				}
			} catch (JSONException e) {
				// A JSONException stops parsing at that point; categories already processed stay
				// in the lists.
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try {
				// With fewer than three top apps, get throws, the catch skips the remaining icons
				// and the animation, and the method continues below.
				Picasso.with(getApplicationContext()).load(MainActivity2.this.topApps.get(0).getImage()).into(MainActivity2.this.topAppImage1);
				Picasso.with(getApplicationContext()).load(MainActivity2.this.topApps.get(1).getImage()).into(MainActivity2.this.topAppImage2);
				Picasso.with(getApplicationContext()).load(MainActivity2.this.topApps.get(2).getImage()).into(MainActivity2.this.topAppImage3);																
				animateTopImages();
			} catch (Exception e) {}
			(new AppUtils()).orderApps(fullScreenAds);
			// Pick the first full screen ad whose app is not installed yet
			for (int ii = 0; ii < fullScreenAds.size(); ii++) {
				// The scan stops at the first ad whose package is not installed; if every package
				// is installed, nothing is assigned.
				if (!AppUtils.isAppInstalled( fullScreenAds.get(ii).getPackageName(), getApplicationContext())) {
					fullScreenAdUrl = fullScreenAds.get(ii).getUrl();
					fullScreenAdPackage = fullScreenAds.get(ii).getPackageName();
					break;
				}
			}
			// The choice depends on the "FULL" list, while the URL and package picked above come
			// from "FULL SCREEN ADS".
			if(fullAds.size()>0){
			openFullScreenAd();
			}else{
			try {
					loadFacebookAd();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}					
		}
	}

	/**
	 * Every key read here is required; a missing key or a wrong type throws JSONException, which
	 * ends the whole parse loop in doInBackground.
	 */
	public AppItem parseAppItem(int j, JSONArray jsonArray) throws JSONException {
		// parse a single AppItem object from JSONArray of AppItem
		// objects
		JSONObject appObject = jsonArray.getJSONObject(j);
		AppItem app = new AppItem();
		app.setName( appObject.getString("name"));
		app.setBanner( appObject.getString("banner"));
		app.setCategory( appObject.getString("category"));
		app.setApp( appObject.getString("app"));
		app.setDesc( appObject.getString("desc"));
		app.setDownloads( appObject.getString("downloads"));
		app.setId( appObject.getString("id"));
		app.setImage( appObject.getString("image"));
		app.setIsWeb( appObject.getBoolean("is_web"));
		app.setOrder( appObject.getInt("order"));
		app.setPackageName( appObject.getString("package_name"));
		app.setRating( appObject.getString("rating"));
		app.setTrackingUrl( appObject.getString("tracking_url"));
		app.setUrl( appObject.getString("url"));
		return app;
	}
	public void openFullScreenAd(){
		try {
			Intent intent=new Intent(this,FullScreenAd.class);
			startActivity(intent);
		} catch (Exception e) {}
	}
	public void animateTopImages(){
		// One Animation instance is shared by all three image views.
		Animation anim = AnimationUtils.loadAnimation( this, R.anim.zoomin);
		topAppImage1.setAnimation(anim);
		topAppImage2.setAnimation(anim);
		topAppImage3.setAnimation(anim);
	}
	public void openMarketApp(String packageName){
		// The market URI is built from the given package name; this method has no catch of its
		// own, and the callers wrap it in try.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s",packageName)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * Used when no network is present: it sleeps one second off the UI thread, then opens
	 * FullScreenAd on the UI thread.
	 */
	private class DelayTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			openFullScreenAd();
		}
	}

	@Override
	public void onBackPressed() {
			// super is not called, so back does not finish this activity; it starts MainActivity
			// with returningToMain set true.
			returningToMain=true;
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);

	}

	@Override
	public void onInterstitialDisplayed(Ad arg0) {}

	@Override
	public void onInterstitialDismissed(Ad arg0) {}

	@Override
	public void onError(Ad arg0, AdError arg1) {
		facebookAdLoaded = false;
	}

	@Override
	public void onAdLoaded(Ad arg0) {
		facebookAdLoaded = true;
	}

	@Override
	public void onAdClicked(Ad arg0) {}

	@Override
	public void onLoggingImpression(Ad arg0) {}
	
	public void openFacebookPage(Context context) {
		Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(getFacebookUrl(context)));
        startActivity(i);
	}
	
	public String getFacebookUrl(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo(
                    "com.facebook.katana", 0).versionCode;
            // Newer Facebook app versions open pages through facewebmodal
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + facebookPageUrl;
            } 
            else {
                return "fb://page/" + facebookPageId;
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            return facebookPageUrl;
        }
    }
	
}
