package com.draberen.fosters.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class ImageManagement
{
	// The named file from the app's assets, or null when it is missing or unreadable
	public static Drawable imageAsset(Context context, String fileName)
	{
		try
		{
			InputStream stream = context.getAssets().open(fileName);
			// createFromStream itself gives null when the bytes don't decode as an image.
			Drawable d = Drawable.createFromStream(stream, fileName);
			stream.close();
			return d;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
