/*
 * Keeps the app's SQLite store and answers queries on it. getManager hands out one shared instance
 * built on the application context; onCreate makes the settings, sections and fonts tables on
 * first open, and each getter runs a single query, copies the row or rows into plain entity
 * objects or a string, and closes its cursor before returning.
 */
package com.draberen.fosters.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draberen.fosters.entity.ItemFontStyle;
import com.draberen.fosters.entity.ItemSection;

import java.util.ArrayList;

// The app's local content: settings, sections and fonts

public class DBMainConnector extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "fosters.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Shared instance, built lazily by getManager and kept for the life of the process.
	 */
	private static DBMainConnector sManager = null;

	public static synchronized DBMainConnector getManager(Context context)
	{
		if (sManager == null)
			sManager = new DBMainConnector(context.getApplicationContext());
		return sManager;
	}

	private DBMainConnector(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE AppSettings (SettingKey TEXT PRIMARY KEY, SettingValue TEXT)");
		// Sections has no key, so duplicate SectionIDs can be stored; rows are read back in rowid
		// order.
		db.execSQL("CREATE TABLE Sections (SectionID TEXT, SectionName TEXT, SectionTypeID INTEGER, Content TEXT, InMenu INTEGER)");
		db.execSQL("CREATE TABLE Fonts (FontID TEXT PRIMARY KEY, FontFamily TEXT, FontSize REAL, FontColour TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	// The stored value, or "" when there is none
	public String getAppSetting(String key)
	{
		String value = "";
		Cursor c = getReadableDatabase().rawQuery("SELECT SettingValue FROM AppSettings WHERE SettingKey = ?", new String[] { key });
		// A missing row and a NULL value both leave the "" default, so callers cannot tell either
		// from an empty stored string.
		if (c.moveToFirst() && !c.isNull(0))
			value = c.getString(0);
		c.close();
		return value;
	}

	// Sections in their stored order; with menuOnly, only those in the menu
	public ArrayList<ItemSection> getSectionList(boolean menuOnly)
	{
		ArrayList<ItemSection> sections = new ArrayList<ItemSection>();
		// InMenu must be exactly 1; any other value, including 0 or NULL, is left out of the menu
		// list.
		String where = menuOnly ? " WHERE InMenu = 1" : "";
		Cursor c = getReadableDatabase().rawQuery("SELECT SectionID, SectionName, SectionTypeID, Content FROM Sections" + where + " ORDER BY rowid", null);
		while (c.moveToNext())
		{
			ItemSection section = new ItemSection();
			section.setSectionID(c.getString(0));
			section.setSectionName(c.getString(1));
			section.setSectionTypeID(c.getInt(2));
			section.setContent(c.getString(3));
			sections.add(section);
		}
		c.close();
		return sections;
	}

	// The stored style for the font ID, or null when there is none
	public ItemFontStyle getFontStyle(String fontID)
	{
		ItemFontStyle style = null;
		Cursor c = getReadableDatabase().rawQuery("SELECT FontFamily, FontSize, FontColour FROM Fonts WHERE FontID = ?", new String[] { fontID });
		// FontID is the primary key, so at most one row matches and only that row is read.
		if (c.moveToFirst())
		{
			style = new ItemFontStyle();
			style.setFontFamily(c.getString(0));
			// The REAL size column is read back as a float.
			style.setFontSize(c.getFloat(1));
			style.setFontColour(c.getString(2));
		}
		c.close();
		return style;
	}
}
