/*
 * Builds the intent that opens this BaseActivity screen, carrying the section ID as its single
 * extra.
 */
package com.draberen.fosters;

import android.content.Context;
import android.content.Intent;

public class GalleryActivity extends BaseActivity
{
	public static Intent newInstance(Context context, String sectionID)
	{
		return new Intent(context, GalleryActivity.class).putExtra("sectionID", sectionID);
	}
}
