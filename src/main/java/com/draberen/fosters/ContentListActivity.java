/*
 * Builds the intent that opens this BaseActivity screen, with only the "sectionID" extra set.
 */
package com.draberen.fosters;

import android.content.Context;
import android.content.Intent;

public class ContentListActivity extends BaseActivity
{
	public static Intent newInstance(Context context, String sectionID)
	{
		return new Intent(context, ContentListActivity.class).putExtra("sectionID", sectionID);
	}
}
