/*
 * Builds the intent that opens this BaseActivity screen, passing only the section ID under the
 * "sectionID" extra.
 */
package com.draberen.fosters;

import android.content.Context;
import android.content.Intent;

public class RSSActivity extends BaseActivity
{
	public static Intent newInstance(Context context, String sectionID)
	{
		return new Intent(context, RSSActivity.class).putExtra("sectionID", sectionID);
	}
}
