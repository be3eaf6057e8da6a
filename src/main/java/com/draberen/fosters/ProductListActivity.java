/*
 * Builds the intent for this BaseActivity screen, carrying section ID, category ID, search text
 * and title as four string extras under keys of the same names.
 */
package com.draberen.fosters;

import android.content.Context;
import android.content.Intent;

public class ProductListActivity extends BaseActivity
{
	public static Intent newInstance(Context context, String sectionID, String categoryID, String search, String title)
	{
		return new Intent(context, ProductListActivity.class).putExtra("sectionID", sectionID).putExtra("categoryID", categoryID)
			.putExtra("search", search).putExtra("title", title);
	}
}
