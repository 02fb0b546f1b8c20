/*
 * Robolectric tests of the home screen MainActivity2 and of the house ad screen. Each test builds
 * its activities fresh on top of AppTest's reset, offline state. Catalogue tests start the
 * catalogue server, connect, and wait for every background task to end before they check anything.
 * Assertions read the intents the activities started, the static fields the home screen fills, and
 * the launch count in preferences.
 */
package com.misavio.voicelock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ShareActionProvider;
import android.widget.ImageView;

import catalogue.CatalogueServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.fakes.RoboSubMenu;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTest {

	static MainActivity2 home() {
		// setup runs the activity through its lifecycle until it is visible, so onCreate's
		// dialogs, tasks and ad starts have all begun.
		return Robolectric.buildActivity(MainActivity2.class).setup().get();
	}

	/** The home screen online, once it has fetched and used the stand-in's catalogue. */
	static MainActivity2 homeWithCatalogue() throws Exception {
		CatalogueServer.start();
		connect();
		MainActivity2 home = home();
		// tasksDone turns true only once every task sent to AppTest's AsyncTask executor has
		// ended; the wait gives up after 20 seconds.
		settleUntil(AppTest::tasksDone, 20000);
		return home;
	}

	/** The width of the picture loaded into the view, once it has come. */
	static int pictureWidth(final ImageView view) throws InterruptedException {
		// Picasso delivers the picture in the background, so this waits up to 10 seconds for a
		// drawable, which must be a BitmapDrawable for the width to be read.
		settleUntil(() -> view.getDrawable() != null, 10000);
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void rateDialogShowsInTheFirstLaunches() throws Exception {
		// The test pins the boundary: with a count of 26 no dialog is made, and with 25 one shows.
		Splash.launchCount = 26;
		home();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		Splash.launchCount = 25;
		home();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only has to dismiss the dialog, which the short settle lets happen.
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle(20);
		assertFalse(rate.isShowing());

		Splash.launchCount = 1;
		MainActivity2 home = home();
		settleUntil(AppTest::tasksDone, 5000);
		shadowOf(home).clearNextStartedActivities(); // the house ads the three home screens opened offline
		// Accepting stores 30 under "posi" and opens the app's store page; by Splash's counting,
		// the next launch would read 30 and count 31, which is past the window where 26 already
		// shows nothing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(20);
		assertEquals(30, PreferenceManager.getDefaultSharedPreferences(app()).getInt("posi", 0));
		assertEquals("market://details?id=com.example.voicelock", viewed(home));
	}

	@Test
	public void buttonsMenuAndAds() {
		MainActivity2 home = home();
		// button3 opens the publisher's store search, and button1 starts the receiver package's
		// MainActivity.
		home.findViewById(R.id.button3).performClick();
		assertEquals("market://search?q=pub:Example+Apps", viewed(home));
		home.findViewById(R.id.button1).performClick();
		started(home, com.misavio.voicelock.receiver.MainActivity.class);

		shadowOf(home).clickMenuItem(R.id.aboutus);
		assertEquals("http://www.exampleapps.example", viewed(home));
		shadowOf(home).clickMenuItem(R.id.likeus);
		assertEquals("https://www.facebook.com/ExampleApps", viewed(home));
		// Once a package with this name is installed, the like item opens the page through that
		// app's own link scheme instead of the web address.
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		facebook.versionCode = 3002850;
		shadowOf(app().getPackageManager()).installPackage(facebook);
		shadowOf(home).clickMenuItem(R.id.likeus);
		assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/ExampleApps", viewed(home));

		// A text/plain ACTION_SEND target is registered so that the share provider has an entry to
		// offer.
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.applicationInfo = new ApplicationInfo();
		mail.activityInfo.packageName = mail.activityInfo.applicationInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "com.example.mail.Send";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
		MenuBuilder menu = new MenuBuilder(home);
		home.onCreateOptionsMenu(menu);
		ShareActionProvider share = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_share));
		RoboSubMenu targets = new RoboSubMenu();
		// The provider fills the submenu from the resolvable targets, so item 0 is the one
		// registered above, and clicking it sends the share text.
		share.onPrepareSubMenu(targets);
		((RoboMenuItem) targets.getItem(0)).click();
		assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("Voice Lock Screen App"));

		SampleApplication application = (SampleApplication) home.getApplication();
		// The interstitial object exists after the home screen starts, but it has not loaded.
		assertNotNull(application.interstitialAd);
		assertFalse(application.isInterstitialLoaded());
	}

	@Test
	public void catalogueFeedsTilesAndHouseAd() throws Exception {
		MainActivity2 home = homeWithCatalogue();
		// The first house ad package in the catalogue is chosen when it is not installed, and the
		// home screen starts the ad screen.
		assertEquals("com.example.fullad1", MainActivity2.fullScreenAdPackage);
		Intent ad = started(home, FullScreenAd.class);
		// The tile's picture has arrived with the size the catalogue serves, and its click opens
		// the first top app's store page.
		assertEquals(40, pictureWidth((ImageView) home.findViewById(R.id.bapp1)));
		home.findViewById(R.id.bapp1).performClick();
		assertEquals("market://details?id=com.example.top1", viewed(home));
		home.findViewById(R.id.bapp3).performClick();
		assertEquals("market://details?id=com.example.top3", viewed(home));

		// The intent the home screen started is reused, so the ad screen is built as the system
		// would build it.
		FullScreenAd screen = Robolectric.buildActivity(FullScreenAd.class, ad).setup().get();
		assertEquals(60, pictureWidth((ImageView) screen.findViewById(R.id.adimage)));
		screen.findViewById(R.id.adimage).performClick();
		assertEquals("market://details?id=com.example.fullad1", viewed(screen));
		screen.findViewById(R.id.close).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void installedHouseAdAppIsSkipped() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.fullad1";
		shadowOf(app().getPackageManager()).installPackage(installed);
		// With the first ad app installed, the choice moves on to the next ad package in the
		// catalogue.
		homeWithCatalogue();
		assertEquals("com.example.fullad2", MainActivity2.fullScreenAdPackage);
	}

	@Test
	public void catalogueWithAMissingKeyIsNotUsed() throws Exception {
		// Copies the served catalogue into a temporary root with the first rating pair removed;
		// for example "rating": "4.5", "downloads" becomes "downloads".
		File root = Files.createTempDirectory("catalogue").toFile();
		new File(root, "moreapps").mkdir();
		String json = new String(Files.readAllBytes(new File("stubs/catalogue/files/moreapps/all.json").toPath()), "UTF-8");
		Files.write(new File(root, "moreapps/all.json").toPath(), json.replaceFirst("\"rating\": \"[^\"]*\", ", "").getBytes("UTF-8"));
		// The property is cleared in finally so that the altered root cannot reach later tests in
		// the same JVM.
		System.setProperty("catalogue.root", root.getPath());
		try {
			MainActivity2 home = homeWithCatalogue();
			// One entry missing a key makes the whole catalogue unused: no top apps, no sections
			// and no house ad started.
			assertTrue(MainActivity2.topApps.isEmpty());
			assertTrue(MainActivity2.appCategories.isEmpty());
			assertNull(shadowOf(home).getNextStartedActivity());
		} finally {
			System.clearProperty("catalogue.root");
		}
	}

	@Test
	public void offlineTilesOpenFixedAppsAndNoHouseAdShows() throws Exception {
		MainActivity2 home = home();
		// AppTest leaves the network off, so the home screen takes its offline path.
		assertFalse(MainActivity2.hasNetwork);
		home.findViewById(R.id.bapp2).performClick();
		// Offline, the tile opens a fixed store page and not one from the catalogue.
		assertEquals("market://details?id=com.example.gpsroutefinder", viewed(home));
		settleUntil(AppTest::tasksDone, 20000);
		Intent ad = started(home, FullScreenAd.class);
		// Offline, the ad fields stay null, so the ad screen finishes itself in onCreate.
		assertTrue(Robolectric.buildActivity(FullScreenAd.class, ad).setup().get().isFinishing());
	}
}
