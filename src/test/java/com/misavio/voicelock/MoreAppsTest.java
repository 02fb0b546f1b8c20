/*
 * Covers the more-apps screen, receiver.MainActivity. Its tabs come from ToolPagerAdapter, built
 * from a JSON asset, unless HomeTest.homeWithCatalogue has loaded a catalogue, in which case
 * PromoPagerAdapter is used. Each test builds the screen and lets background work settle. It then
 * clicks list rows, menu items or exit-dialog buttons and checks the address that viewed reports.
 * Back leads to the exit dialog after MainActivity2.returningToMain is set, or after Back on the
 * home screen.
 */
package com.misavio.voicelock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import com.misavio.voicelock.receiver.MainActivity;
import com.misavio.voicelock.receiver.PromoPagerAdapter;
import com.misavio.voicelock.receiver.ToolPagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

public class MoreAppsTest extends AppTest {

	/**
	 * settle(100) lets posted and background work run before the tabs are read.
	 */
	private static MainActivity moreApps() throws Exception {
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(100);
		return screen;
	}

	private static PagerAdapter tabs(MainActivity screen) {
		return ((ViewPager) screen.findViewById(R.id.pager)).getAdapter();
	}

	@Test
	public void toolTabsFromThePartlyReadableAsset() throws Exception {
		// Writes a zip holding only assets/banners.json and adds it as an asset path by
		// reflection, so the screen reads this JSON.
		File apk = File.createTempFile("assets", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/banners.json"));
			zip.write(("{\"tools\":[{\"app_name\":\"A\",\"category\":\"One\",\"app_downloads\":\"1\",\"app_package\":\"com.example.a\","
					+ "\"app_rating\":\"4\",\"app_icon\":\"x\"},{\"app_name\":\"B\",\"category\":\"Two\"}]}").getBytes("UTF-8"));
		}
		app().getAssets().getClass().getMethod("addAssetPath", String.class).invoke(app().getAssets(), apk.getPath());
		PagerAdapter adapter = tabs(moreApps());
		// The second tool has only a name and a category. The single tab "One" shows that such an
		// entry is skipped rather than failing the whole list.
		assertEquals(1, adapter.getCount());
		assertEquals("One", adapter.getPageTitle(0));
	}

	@Test
	public void toolTabsOfflineOpenStorePages() throws Exception {
		MainActivity screen = moreApps();
		PagerAdapter adapter = tabs(screen);
		assertTrue(adapter instanceof ToolPagerAdapter);
		// Without a catalogue there are three tool categories, first "Caller" and last "Pranks",
		// and the TabLayout has the same count.
		assertEquals(3, adapter.getCount());
		assertEquals("Caller", adapter.getPageTitle(0));
		assertEquals("Pranks", adapter.getPageTitle(2));
		assertEquals(3, ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabCount());

		ListView page = (ListView) screen.findViewById(R.id.list);
		// The first row's icon is expected to be 48 wide, as measured by HomeTest.pictureWidth.
		// Clicking that row opens the tool's market page.
		assertEquals(48, HomeTest.pictureWidth((ImageView) page.getAdapter().getView(0, null, page).findViewById(R.id.icon)));
		page.performItemClick(null, 0, 0);
		assertEquals("market://details?id=com.example.callernameannouncer", viewed(screen));
	}

	@Test
	public void promoTabsAndExitDialogFollowTheCatalogue() throws Exception {
		// Loading the catalogue first switches the adapter to PromoPagerAdapter with the
		// catalogue's own tab titles.
		HomeTest.homeWithCatalogue();
		MainActivity screen = moreApps();
		PagerAdapter adapter = tabs(screen);
		assertTrue(adapter instanceof PromoPagerAdapter);
		assertEquals(2, adapter.getCount());
		assertEquals("Games", adapter.getPageTitle(0));
		assertEquals("Utilities", adapter.getPageTitle(1));

		ListView page = (ListView) screen.findViewById(R.id.list);
		// The promo list has one header, so position 0 is the header's banner app and position 2
		// is the second catalogue row.
		assertEquals(1, page.getHeaderViewsCount());
		page.performItemClick(null, 0, 0);
		assertEquals("market://details?id=com.example.bannerapp", viewed(screen));
		page.performItemClick(null, 2, 0);
		assertEquals("market://details?id=com.example.racing", viewed(screen));

		// With returningToMain set, Back shows the exit dialog, and its app2 button opens a
		// catalogue app's market page.
		MainActivity2.returningToMain = true;
		screen.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.app2).performClick();
		assertEquals("market://details?id=com.example.top2", viewed(screen));
	}

	@Test
	public void toolbarMenuAndHouseAd() throws Exception {
		final MainActivity screen = moreApps();
		shadowOf(screen).clickMenuItem(R.id.menu_settings);
		// The settings menu item opens a web page. The test then waits up to 20000 ms for tasks to
		// finish, after which a FullScreenAd must have been started; the home item finishes the
		// screen.
		assertEquals("https://www.facebook.com/ExamplePage", viewed(screen));
		settleUntil(AppTest::tasksDone, 20000);
		started(screen, FullScreenAd.class);
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void exitDialogAfterBackOnHome() throws Exception {
		MainActivity2 home = HomeTest.home();
		home.onBackPressed();
		MainActivity screen = Robolectric.buildActivity(MainActivity.class, started(home, MainActivity.class)).setup().get();
		screen.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.app9).performClick();
		assertEquals("market://details?id=com.example.mobile.caller.number.locator", viewed(screen));
		// Cancel only closes the dialog. A second Back brings it up again, and its exit button
		// starts the launcher's home, kills the process and finishes the screen.
		exit.findViewById(R.id.cancel).performClick();
		assertFalse(exit.isShowing());

		screen.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
		assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(screen.isFinishing());
	}
}
