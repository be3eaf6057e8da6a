/*
 * Resolves font IDs to styles: getFont asks the shared database connector for a stored row and
 * falls back to a fixed sans-serif, size 14, black style when none is found. The manager itself is
 * a lazily built singleton over the application context.
 */
package com.draberen.fosters.rendering;

import android.content.Context;

import com.draberen.fosters.data.DBMainConnector;
import com.draberen.fosters.entity.ItemFontStyle;

public class RNFontManager
{
	private static RNFontManager sManager = null;
	private Context mContext;

	public static synchronized RNFontManager getManager(Context context)
	{
		if (sManager == null)
			sManager = new RNFontManager(context.getApplicationContext());
		return sManager;
	}

	private RNFontManager(Context context)
	{
		// Only the application context is stored, so the singleton holds no activity.
		mContext = context;
	}

	public static ItemFontStyle createDefaultFont()
	{
		ItemFontStyle style = new ItemFontStyle();
		style.setFontFamily("sans-serif");
		style.setFontSize(14);
		style.setFontColour("#000000");
		return style;
	}

	// The style stored for the ID, or the default style when none is stored
	public ItemFontStyle getFont(String fontID)
	{
		ItemFontStyle style = DBMainConnector.getManager(mContext).getFontStyle(fontID);
		// Each miss builds a fresh default object, so a caller that changes the result does not
		// alter the style others receive.
		return (style != null) ? style : createDefaultFont();
	}
}
