/*
 * Robolectric tests that drive BaseActivity and its subclasses against a real SQLite store. Before
 * each test the two static singletons are cleared so the connector reopens on the fresh
 * application, then rows are seeded into AppSettings, Sections and Fonts before an activity
 * starts, since the screen reads them during setup. The tests cover the navigation drawer's rows,
 * colours, images and clicks, the action bar heading and colour, refresh on a local broadcast,
 * background fallbacks, back handling and transitions, the options menu, font lookup and cached
 * cell images.
 */
package com.draberen.fosters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draberen.fosters.data.DBMainConnector;
import com.draberen.fosters.entity.ItemSection;
import com.draberen.fosters.rendering.RNFontManager;
import com.draberen.fosters.utility.FreecomSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest
{
	private Context mContext;
	/**
	 * Writable handle used by the seeding helpers, opened only after the singletons are cleared so
	 * it points at this test's database.
	 */
	private SQLiteDatabase mDB;

	@Before
	public void freshDatabase() throws Exception
	{
		// each test has a new application, so the app-wide singletons start again
		for (Class<?> c : new Class<?>[] { DBMainConnector.class, RNFontManager.class })
		{
			// sManager is private with no reset method, so it is nulled by reflection; a static
			// field takes null as the target object.
			Field f = c.getDeclaredField("sManager");
			f.setAccessible(true);
			f.set(null, null);
		}
		mContext = RuntimeEnvironment.getApplication();
		// Opening the writable database runs onCreate, so the tables exist before any seeding.
		mDB = DBMainConnector.getManager(mContext).getWritableDatabase();
	}

	private void setting(String key, String value)
	{
		// INSERT OR REPLACE relies on SettingKey being the primary key, so a second call for the
		// same key overwrites the first.
		mDB.execSQL("INSERT OR REPLACE INTO AppSettings VALUES (?, ?)", new Object[] { key, value });
	}

	private void section(String id, int type, int inMenu)
	{
		// Name and content are derived from the ID, e.g. id "3" gives "Name3" and "Content3"; the
		// last column is InMenu, and only 1 puts the section in the drawer.
		mDB.execSQL("INSERT INTO Sections VALUES (?, ?, ?, ?, ?)", new Object[] { id, "Name" + id, type, "Content" + id, inMenu });
	}

	private <T extends Activity> T start(Class<T> cls, Intent intent)
	{
		// setup() takes the activity through create, start and resume, so the drawer is built
		// before the test reads it.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private BaseActivity start()
	{
		return start(BaseActivity.class, null);
	}

	private static ListView drawer(Activity activity)
	{
		return (ListView) activity.findViewById(R.id.left_drawer);
	}

	private static int colour(View view)
	{
		// Assumes the background is a plain ColorDrawable; any other drawable fails the cast and
		// the test.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void launcherOpensWithDrawer() throws Exception
	{
		// Section 2 has InMenu 0 and is left out, so the drawer holds the header, sections 1 and
		// 3, then the fixed Messages row: four items.
		section("1", 2, 1);
		section("2", 2, 0);
		section("3", 7, 1);
		setting("App-MenuBGColour", "#112233");

		Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
		// Starts whichever activity the manifest names as launcher and checks that it builds the
		// same drawer.
		Activity activity = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);

		ListView list = drawer(activity);
		assertNotNull(((ImageView) activity.findViewById(R.id.nav_header_image)).getDrawable());
		// Position 0 is the header; sections follow in rowid order, then Messages.
		assertEquals(4, list.getCount());
		assertEquals("Name1", ((ItemSection) list.getItemAtPosition(1)).getSectionName());
		assertEquals("Name3", ((ItemSection) list.getItemAtPosition(2)).getSectionName());
		assertEquals("Messages", ((ItemSection) list.getItemAtPosition(3)).getSectionName());
		assertEquals(Color.parseColor("#112233"), colour(list));
	}

	@Test
	public void drawerRowsTakeSettingsAndImages()
	{
		section("7", 9, 1);
		setting("App-MenuTextColour", "#FF0000");
		setting("App-MenuCellColour", "#00FF00");
		setting("App-MenuIconColour", "#0000FF");
		setting("App-MenuIconOverride", "yes");
		// With the image loader paused the tab image request stays pending, so the view still
		// reports its loading URI when checked.
		ImageLoader.getInstance().pause();
		ListView list = drawer(start());

		View row = list.getAdapter().getView(1, null, list);
		ImageView icon = (ImageView) row.findViewById(R.id.navmenu_row_image);
		assertEquals(Color.RED, ((TextView) row.findViewById(R.id.navmenu_row_title)).getCurrentTextColor());
		assertEquals(Color.GREEN, colour(row));
		// With the override set to "yes", the icon is tinted with the icon colour in SRC_ATOP
		// mode.
		assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
		// The loader's key is the tab URL followed by an underscore and more text, so only the
		// prefix is compared.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(icon).startsWith(FreecomSettings.imageTabURL("7") + "_"));
		ImageLoader.getInstance().resume();

		ImageView messages = (ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.navmenu_row_image);
		// The fixed Messages row shows a bundled drawable instead of a loaded image.
		assertEquals(R.drawable.bb_messages, shadowOf(messages.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void emptySettingsKeepDefaultsAndTintNeedsExactYes()
	{
		section("7", 2, 1);
		// The override must be exactly "yes"; "Yes" leaves the icon untinted.
		setting("App-MenuIconOverride", "Yes");
		BaseActivity activity = start();
		activity.setHeading("Home");
		ListView list = drawer(activity);

		View row = list.getAdapter().getView(1, null, list);
		// With no colour settings the drawer and rows are white, titles black and the action bar
		// black.
		assertEquals(Color.WHITE, colour(list));
		assertEquals(Color.WHITE, colour(row));
		assertEquals(Color.BLACK, ((TextView) row.findViewById(R.id.navmenu_row_title)).getCurrentTextColor());
		assertNull(((ImageView) row.findViewById(R.id.navmenu_row_image)).getColorFilter());
		assertEquals(Color.BLACK, barColour(activity));
	}

	@Test
	public void drawerRowsOpenTheirSectionScreens()
	{
		// Section "si" has type types[i] and sits at drawer position i+1, after the header; so
		// type 3 opens nothing, 2 opens ContentActivity, 1 ContentListActivity, and so on in step
		// with screens.
		int[] types = { 3, 2, 1, 8, 10, 9, 6, 13, 7, 11 };
		// screens has one more entry than types; its last pairs with the fixed Messages row that
		// follows the sections.
		Class<?>[] screens = { null, ContentActivity.class, ContentListActivity.class, BespokeActivity.class, GalleryActivity.class,
			RSSActivity.class, ProductListActivity.class, ProductListActivity.class, WebActivity.class, BranchListActivity.class, MessagesActivity.class };
		for (int i = 0; i < types.length; i++)
			section("s" + i, types[i], 1);
		BaseActivity activity = start();
		ListView list = drawer(activity);
		DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		ShadowActivity shadow = shadowOf(activity);

		// the header and a type with no screen start nothing; the latter only closes the drawer
		list.performItemClick(null, 0, 0);
		// The drawer is opened first so the click on type 3 can be seen to close it.
		drawerLayout.openDrawer(list);
		settle(drawerLayout);
		list.performItemClick(null, 1, 0);
		settle(drawerLayout);
		assertNull(shadow.getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertFalse(drawerLayout.isDrawerOpen(list));

		// Extras are joined in key order, e.g. ContentActivity's content then sectionID gives
		// "Contents1|s1|"; both product screens get the section ID as category ID and an empty
		// search, the web screen gets the section content as its URL, and Messages has no extras,
		// hence "".
		String[] values = { null, "Contents1|s1|", "s2|", "s3|", "s4|", "s5|", "s6||s6|Names6|", "s7||s7|Names7|", "Names8|Contents8|",
			"|s9|Names9|", "" };
		for (int i = 1; i < screens.length; i++)
		{
			list.performItemClick(null, i + 1, 0);
			Intent intent = shadow.getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(values[i], extras(intent));
			// The flags must be exactly these two, with nothing else set, so each launch starts a
			// cleared task.
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
			// Each target screen must start from the intent it was given and build its own drawer.
			assertNotNull(drawer(start(screens[i].asSubclass(Activity.class), intent)));
		}
		// After the launches, the drawer screen is finishing.
		assertTrue(activity.isFinishing());
	}

	// the intent's extras, in the order of their keys
	private static String extras(Intent intent)
	{
		String values = "";
		// An intent with no extras yields "", and an extra that getStringExtra reads as null is
		// written as "null|".
		if (intent.getExtras() != null)
			for (String key : new TreeSet<String>(intent.getExtras().keySet()))
				values += intent.getStringExtra(key) + "|";
		return values;
	}

	// the action bar keeps the drawable it was given in its container's mBackground
	private static int barColour(Activity activity)
	{
		try
		{
			View container = activity.findViewById(R.id.action_bar_container);
			// getDeclaredField searches only the container's own class, so this relies on that
			// exact runtime class declaring mBackground.
			Field f = container.getClass().getDeclaredField("mBackground");
			f.setAccessible(true);
			return ((ColorDrawable) f.get(container)).getColor();
		}
		catch (Exception e)
		{
			// Any reflection or cast failure becomes a test failure instead of a checked
			// exception.
			throw new AssertionError(e);
		}
	}

	@Test
	public void headingTakesNavBarColours()
	{
		setting("App-NavBarTextColour", "#FF0000");
		setting("App-NavBarColour", "#123456");
		BaseActivity activity = start();
		activity.setHeading("News");

		Spanned title = (Spanned) activity.getSupportActionBar().getTitle();
		assertEquals("News", title.toString());
		// The span taken from App-NavBarTextColour must cover all four letters of "News".
		assertEquals(Color.RED, title.getSpans(0, 4, ForegroundColorSpan.class)[0].getForegroundColor());
		assertEquals(Color.parseColor("#123456"), barColour(activity));
	}

	@Test
	public void contentUpdateRefreshesUntilDestroyed()
	{
		// The controller is kept so the activity can later be taken through destroy.
		ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
		BaseActivity activity = controller.get();
		activity.setHeading("News");
		// The row and settings are added after the screen is up, so only the broadcast can bring
		// them in.
		section("1", 2, 1);
		setting("App-MenuBGColour", "#112233");
		setting("App-NavBarColour", "#445566");
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("message-content-updated"));
		// The broadcast is delivered through the main looper, so the looper must be idled before
		// checking.
		shadowOf(Looper.getMainLooper()).idle();
		// Header, section 1 and Messages make three rows.
		assertEquals(3, drawer(activity).getCount());
		assertEquals(Color.parseColor("#112233"), colour(drawer(activity)));
		assertEquals(Color.parseColor("#445566"), barColour(activity));

		// Once destroyed the screen no longer refreshes: the second section and broadcast leave
		// the count at three.
		controller.pause().stop().destroy();
		section("2", 2, 1);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("message-content-updated"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, drawer(activity).getCount());
	}

	@Test
	public void backgroundFallsBackToHomeImageThenColour()
	{
		BaseActivity activity = start();
		ImageView bg = (ImageView) activity.findViewById(R.id.main_bgimage);
		// With true, a missing asset falls back to the bundled home image, recognised here by its
		// 64-pixel width; with false it falls back to the colour built from the three RGB numbers.
		activity.setBackgroundWithAsset("missing", true, 1, 2, 3);
		assertEquals(64, ((BitmapDrawable) bg.getDrawable()).getBitmap().getWidth());
		activity.setBackgroundWithAsset("missing", false, 1, 2, 3);
		assertEquals(Color.rgb(1, 2, 3), ((ColorDrawable) bg.getDrawable()).getColor());
	}

	@Test
	public void backExitsFromRootAndSlidesElsewhere()
	{
		BaseActivity root = start();
		// On the task root the first back only shows a toast, and the second finishes the screen.
		root.onBackPressed();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(root.isFinishing());
		root.onBackPressed();
		assertTrue(root.isFinishing());

		root = start();
		// The forward transition slides in and out to the left.
		root.setStandardTransition();
		assertTransition(root, R.anim.slide_in_left, R.anim.slide_out_left);
		// Once it is no longer the task root, back finishes at once with the reverse slide to the
		// right.
		shadowOf(root).setIsTaskRoot(false);
		root.onBackPressed();
		assertTrue(root.isFinishing());
		assertTransition(root, R.anim.slide_in_right, R.anim.slide_out_right);

		WishListActivity wishList = start(WishListActivity.class, null);
		shadowOf(wishList).setIsTaskRoot(false);
		// WishListActivity leaves with a fade and zoom instead of the slide.
		wishList.onBackPressed();
		assertTransition(wishList, R.anim.fade_in, R.anim.zoom_out);
	}

	private static void assertTransition(Activity activity, int enter, int exit)
	{
		assertEquals(enter, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(exit, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}

	// the drawer slides as the layout draws, which Robolectric does not: run its slide to the end
	private static void settle(DrawerLayout drawerLayout)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// computeScroll advances the drawer's scroller after the timed callbacks have run, and the
		// last idle runs what that step posts.
		drawerLayout.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homeButtonTogglesDrawerAndHidesItems()
	{
		BaseActivity activity = start();
		DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// A Robolectric menu holding one item whose visibility the activity sets.
		RoboMenu menu = new RoboMenu(activity);
		menu.add("Search");

		// The home item toggles the drawer and reports the event as handled.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		settle(drawerLayout);
		assertTrue(drawerLayout.isDrawerOpen(drawer(activity)));
		// While the drawer is open, preparing the menu hides its items; once it closes they show
		// again.
		activity.onPrepareOptionsMenu(menu);
		assertFalse(menu.getItem(0).isVisible());

		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settle(drawerLayout);
		assertFalse(drawerLayout.isDrawerOpen(drawer(activity)));
		activity.onPrepareOptionsMenu(menu);
		assertTrue(menu.getItem(0).isVisible());
	}

	@Test
	public void fontsComeFromStoreOrDefault()
	{
		// Only f1 is stored, so the empty and unknown IDs both miss and get the default sans-serif
		// style.
		mDB.execSQL("INSERT INTO Fonts VALUES (?, ?, ?, ?)", new Object[] { "f1", "serif", 18, "#333333" });
		BaseActivity activity = start();
		activity.buildFonts("f1", "", "unknown");
		assertEquals("serif", activity.mFontStyle1.getFontFamily());
		// A delta of 0 demands the stored size come back exactly as 18.
		assertEquals(18, activity.mFontStyle1.getFontSize(), 0);
		assertEquals("sans-serif", activity.mFontStyle2.getFontFamily());
		assertEquals("sans-serif", activity.mFontStyle3.getFontFamily());
	}

	@Test
	public void cellAssetComesFromCache() throws Exception
	{
		// getCellAsset finds a PNG named by the ID plus ".png" in the cache directory; c2 has no
		// file and yields null.
		FileOutputStream out = new FileOutputStream(new File(mContext.getCacheDir(), "c1.png"));
		// A 4x4 bitmap is enough, since only that the file decodes matters.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		BaseActivity activity = start();
		assertNotNull(activity.getCellAsset(activity, "c1"));
		assertNull(activity.getCellAsset(activity, "c2"));
	}
}
