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
import com.draberen.fosters.rendering.RNFontManager;
import com.draberen.fosters.utility.FreecomSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest
{
	private Context mContext;
	private SQLiteDatabase mDB;

	@Before
	public void freshDatabase() throws Exception
	{
		// each test has a new application, so the app-wide singletons start again
		for (Class<?> c : new Class<?>[] { DBMainConnector.class, RNFontManager.class })
		{
			Field f = c.getDeclaredField("sManager");
			f.setAccessible(true);
			f.set(null, null);
		}
		mContext = RuntimeEnvironment.getApplication();
		mDB = DBMainConnector.getManager(mContext).getWritableDatabase();
	}

	private void setting(String key, String value)
	{
		mDB.execSQL("INSERT OR REPLACE INTO AppSettings VALUES (?, ?)", new Object[] { key, value });
	}

	private void section(String id, int type, int inMenu)
	{
		mDB.execSQL("INSERT INTO Sections VALUES (?, ?, ?, ?, ?)", new Object[] { id, "Name" + id, type, "Content" + id, inMenu });
	}

	private <T extends Activity> T start(Class<T> cls, Intent intent)
	{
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
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void launcherOpensWithDrawer() throws Exception
	{
		section("1", 2, 1);
		section("2", 2, 0);
		section("3", 7, 1);
		setting("App-MenuBGColour", "#112233");

		Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
		Activity activity = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);

		ListView list = drawer(activity);
		assertNotNull(((ImageView) activity.findViewById(R.id.nav_header_image)).getDrawable());
		assertEquals(4, list.getCount());
		assertEquals("Name1", ((com.draberen.fosters.entity.ItemSection) list.getItemAtPosition(1)).getSectionName());
		assertEquals("Name3", ((com.draberen.fosters.entity.ItemSection) list.getItemAtPosition(2)).getSectionName());
		assertEquals("Messages", ((com.draberen.fosters.entity.ItemSection) list.getItemAtPosition(3)).getSectionName());
		assertEquals(Color.parseColor("#112233"), colour(list));
	}
}
