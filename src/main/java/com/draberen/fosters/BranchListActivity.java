/*
 * Builds the intent for this BaseActivity screen, with the section ID, search text and title as
 * string extras under keys of the same names.
 */
package com.draberen.fosters;

import android.content.Context;
import android.content.Intent;

public class BranchListActivity extends BaseActivity
{
	public static Intent newInstance(Context context, String sectionID, String search, String title)
	{
		return new Intent(context, BranchListActivity.class).putExtra("sectionID", sectionID).putExtra("search", search).putExtra("title", title);
	}
}
