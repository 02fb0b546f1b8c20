/*
 * Shows a tabbed pager of promoted app sections, and on back press can show a dialog of nine app
 * icons that open store pages. onCreate starts a two-second background task that then launches the
 * FullScreenAd activity. The pager is filled from the categories already held in
 * MainActivity2.appCategories when the network is up and that list is non-empty. Otherwise it is
 * filled from tools parsed out of the bundled banners.json asset. On the online path the BANNERS
 * category is taken out and the rest are ordered by AppUtils before going to PromoPagerAdapter.
 */
package com.misavio.voicelock.receiver;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.misavio.voicelock.FullScreenAd;
import com.misavio.voicelock.MainActivity2;
import com.misavio.voicelock.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on static state in MainActivity2 (appCategories, topApps, hasNetwork, returningToMain),
 * which must already be set when this activity is created or when back is pressed.
 */
public class MainActivity extends AppCompatActivity {
    ViewPager appPager;
    TabLayout tabLayout;
    Toolbar toolbar;
    /**
     * Working copy of MainActivity2.appCategories, in the same order; the BANNERS entry is removed
     * from it before ordering.
     */
    ArrayList<AppCategory> sections;
    /**
     * Sections in the order given by AppUtils.getSectionOrder; only these reach the promo pager.
     */
    ArrayList<AppCategory> orderedSections;
    /**
     * Filled only on the offline or empty-category path by populateTools.
     */
    ArrayList<AppInfo> tools;
    /**
     * Items of the first category named BANNERS; stays null if no such category exists, and is
     * passed to the adapter as is.
     */
    ArrayList<AppItem> banners;
    String bannersJson;

    Button exitButton, cancelButton;
    ImageView appIcon1, appIcon2, appIcon3, appIcon4,
            appIcon5, appIcon6, appIcon7, appIcon8,appIcon9;

    /**
     * Used as-is for the web fallback and embedded in the facewebmodal link built by
     * getFacebookUrl.
     */
    public static String facebookUrl = "https://www.facebook.com/ExamplePage";
    public static String facebookPageId = "YOUR_FACEBOOK_PAGE_ID";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        appPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        sections = new ArrayList<>();
        orderedSections = new ArrayList<>();
        // Keeps up to three pages on each side of the current one alive, so moving between nearby
        // tabs does not rebuild their fragments.
        appPager.setOffscreenPageLimit(3);
        tools = new ArrayList<>();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.home);
        try {
            // The task's onPostExecute calls openFullScreenAd about two seconds after creation,
            // whichever branch below fills the pager.
            new SplashTask().execute();
        } catch (Exception e) {

        }
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            if (MainActivity2.appCategories.size() > 0) {
                sections.addAll(MainActivity2.appCategories);


                // Removing at i from sections is valid for the same index in appCategories,
                // because sections was just copied from it in order. The break means only the
                // first BANNERS entry is removed.
                for (int i = 0;i<sections.size();i++){
                    if (sections.get(i).getName().equals("BANNERS")){
                        banners = MainActivity2.appCategories.get(i).getItems();
                        sections.remove(i);
                        break;
                    }
                }




                // Sections whose names are missing from this list are never shown.
                ArrayList<String> order = new AppUtils().getSectionOrder();

                // The head of the order list is removed on each pass, matched or not, and its
                // section, if found, gets the next tab.
                while (order.size()!=0){
                    // Example: with order [A, C, X] and sections [C, A, B], orderedSections
                    // becomes [A, C]. X matches nothing and B is dropped. A name that repeats in
                    // order adds the same section twice.
                    for (int i=0;i<sections.size();i++){
                        if (sections.get(i).getName().equals(order.get(0))){
                            orderedSections.add(sections.get(i));
                            break;
                        }
                    }
                    order.remove(0);
                }

                PromoPagerAdapter adapter = new PromoPagerAdapter(orderedSections, getSupportFragmentManager(), banners);
                appPager.setAdapter(adapter);
                // Posting defers tab setup to a later message on the UI thread, after the adapter
                // is set and the tab layout is attached.
                tabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.setupWithViewPager(appPager);
                    }
                });
            } else {
                populateTools();
            }
        } else {
            populateTools();

        }
    }

    /**
     * Builds one AppInfo per entry of the "tools" array. A missing key or malformed JSON throws
     * JSONException, which ends the loop. The tools parsed before that point are still shown, and
     * an empty list still gets an adapter.
     */
    private void populateTools() {
        bannersJson = AssetUtil.readAsset(getApplicationContext(), "banners.json");
        try {
            JSONObject jRoot = new JSONObject(bannersJson);
            JSONArray toolsArray = jRoot.getJSONArray("tools");
            for (int i =0 ;i<toolsArray.length();i++){
                JSONObject toolNode = toolsArray.getJSONObject(i);
                AppInfo tool = new AppInfo();
                tool.setAppName(toolNode.getString("app_name"));
                tool.setCategory(toolNode.getString("category"));
                tool.setAppDownloads(toolNode.getString("app_downloads"));
                tool.setAppPackage(toolNode.getString("app_package"));
                tool.setAppRating(toolNode.getString("app_rating"));
                tool.setAppIcon(toolNode.getString("app_icon"));
                tools.add(tool);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToolPagerAdapter adapter = new ToolPagerAdapter(getSupportFragmentManager(), tools);
        appPager.setAdapter(adapter);
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(appPager);
            }
        });

    }


    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_activity_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Calls the superclass directly, so the Up button closes the activity without the
                // more-apps dialog that onBackPressed may show.
                super.onBackPressed();
                return true;
            case R.id.menu_settings:
                // Breaks instead of returning, so the item is also passed to the superclass
                // handler.
                openFacebook(getApplicationContext());
                break;

        }


        return super.onOptionsItemSelected(item);
    }


    public String getFacebookUrl(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String str = facebookUrl;

        try {
            if (packageManager.getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850) {
                str = "fb://facewebmodal/f?href=" + facebookUrl;
            } else {
                str = "fb://page/" + facebookPageId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return str;
        }

        return str;
    }

    /**
     * The context is used only to look up the installed package; the intent is started from this
     * activity.
     */
    public void openFacebook(Context context) {

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(getFacebookUrl(context)));
        startActivity(i);
    }


    @Override
    public void onBackPressed() {
        // When the flag is set, back opens the dialog and the activity stays; otherwise it closes
        // normally.
        if (MainActivity2.returningToMain)
            showMoreAppsDialog();
        else
            super.onBackPressed();
    }

    public void openFullScreenAd() {
        try {
            // Any exception from starting the ad activity is swallowed, so a failure leaves the
            // current screen unchanged.
            startActivity(new Intent(MainActivity.this, FullScreenAd.class));
        } catch (Exception e) {

        }

    }

    /**
     * Builds a new dialog on each call and reassigns the icon and button fields to its views.
     * Because the dialog is not cancelable, it can only be closed with the cancel or exit buttons.
     */
    public void showMoreAppsDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.moreapps);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        appIcon1 = (ImageView) dialog.findViewById(R.id.app1);
        appIcon2 = (ImageView) dialog.findViewById(R.id.app2);
        appIcon3 = (ImageView) dialog.findViewById(R.id.app3);
        appIcon4 = (ImageView) dialog.findViewById(R.id.app4);
        appIcon5 = (ImageView) dialog.findViewById(R.id.app5);
        appIcon6 = (ImageView) dialog.findViewById(R.id.app6);
        appIcon7 = (ImageView) dialog.findViewById(R.id.app7);
        appIcon8 = (ImageView) dialog.findViewById(R.id.app8);
        appIcon9 = (ImageView) dialog.findViewById(R.id.app9);

        cancelButton = (Button) dialog.findViewById(R.id.cancel);
        exitButton = (Button) dialog.findViewById(R.id.exit);

        // Icons are loaded only when all nine entries exist. With fewer, the views keep whatever
        // image the moreapps layout gives them.
        if (MainActivity2.hasNetwork && MainActivity2.topApps.size()>=9){
            Picasso.with(getApplicationContext()).load(MainActivity2.topApps.get(0).getImage()).into(appIcon1);
            Picasso.with(getApplicationContext()).load(MainActivity2.topApps.get(1).getImage()).into(appIcon2);
            Picasso.with(getApplicationContext()).load(MainActivity2.topApps.get(2).getImage()).into(appIcon3);
            Picasso.with(getApplicationContext()).load(MainActivity2.topApps.get(3).getImage()).into(appIcon4);
            Picasso.with(getApplicationContext()).load(MainActivity2.topApps.get(4).getImage()).into(appIcon5);
            Picasso.with(getApplicationContext()).load(MainActivity2.topApps.get(5).getImage()).into(appIcon6);
            Picasso.with(getApplicationContext()).load(MainActivity2.topApps.get(6).getImage()).into(appIcon7);
            Picasso.with(getApplicationContext()).load(MainActivity2.topApps.get(7).getImage()).into(appIcon8);
            Picasso.with(getApplicationContext()).load(MainActivity2.topApps.get(8).getImage()).into(appIcon9);
        }
        // One Animation instance is shared by all nine icons, so they zoom in together.
        Animation zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        appIcon1.setAnimation(zoomin);
        appIcon2.setAnimation(zoomin);
        appIcon3.setAnimation(zoomin);
        appIcon4.setAnimation(zoomin);
        appIcon5.setAnimation(zoomin);
        appIcon6.setAnimation(zoomin);
        appIcon7.setAnimation(zoomin);
        appIcon8.setAnimation(zoomin);
        appIcon9.setAnimation(zoomin);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the user to the home screen before the process is killed, so the launcher,
                // not this app, is in front.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                try {
                    // Any exception from killing the process is ignored, and finish() is reached
                    // only if the process is still alive.
                    android.os.Process.killProcess(android.os.Process.myPid());

                } catch (Exception e) {

                }

                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        appIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network flag and list size are checked again at click time. So the target
                // follows the state when tapped, falling back to a fixed package name when fewer
                // than nine top apps exist.
                if (MainActivity2.hasNetwork && MainActivity2.topApps.size()>=9)
                    openMarket(MainActivity2.topApps.get(0).getPackageName());
                else
                    openMarket("com.example.callernameannouncer");

            }
        });
        appIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity2.hasNetwork && MainActivity2.topApps.size()>=9)
                    openMarket(MainActivity2.topApps.get(1).getPackageName());
                else
                    openMarket("com.example.gpsroutefinder");

            }
        });

        appIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity2.hasNetwork && MainActivity2.topApps.size()>=9)
                    openMarket(MainActivity2.topApps.get(2).getPackageName());
                else
                    openMarket("com.example.flowerphotoframes");

            }
        });
        appIcon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity2.hasNetwork && MainActivity2.topApps.size()>=9)
                    openMarket(MainActivity2.topApps.get(3).getPackageName());
                else

                    openMarket("com.example.fingerprintbloodpressureprank");
            }
        });
        appIcon5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity2.hasNetwork && MainActivity2.topApps.size()>=9)
                    openMarket(MainActivity2.topApps.get(4).getPackageName());
                else
                    openMarket("com.example.callerlocation");
            }
        });
        appIcon6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity2.hasNetwork && MainActivity2.topApps.size()>=9)
                    openMarket(MainActivity2.topApps.get(5).getPackageName());
                else
                    openMarket("com.example.fakemoneyscannerprank");
            }
        });
        appIcon7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity2.hasNetwork && MainActivity2.topApps.size()>=9)
                    openMarket(MainActivity2.topApps.get(6).getPackageName());
                else
                    openMarket("com.example.flashlight");
            }
        });
        appIcon8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity2.hasNetwork && MainActivity2.topApps.size()>=9)
                    openMarket(MainActivity2.topApps.get(7).getPackageName());
                else
                    openMarket("com.example.fingerbodytemperatureprank");
            }
        });
        appIcon9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity2.hasNetwork && MainActivity2.topApps.size()>=9)
                    openMarket(MainActivity2.topApps.get(8).getPackageName());
                else
                    openMarket("com.example.mobile.caller.number.locator");
            }
        });


        dialog.show();
    }

    public void openMarket(String packagename) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", packagename)));
        // NEW_TASK opens the store listing in its own task rather than on top of this activity's
        // stack.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    // Waits two seconds, then shows the full-screen ad.
    private class SplashTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Sleeping on the background thread delays the ad without blocking the UI. An
                // interrupt only logs and ends the wait early.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground returns and starts the ad activity from
            // the enclosing activity.
            openFullScreenAd();
        }
    }
}
