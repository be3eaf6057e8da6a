/*
 * Builds the intent for this BaseActivity screen, carrying a section ID and a content string as
 * the "sectionID" and "content" extras.
 */
package com.draberen.fosters;

import android.content.Context;
import android.content.Intent;

public class ContentActivity extends BaseActivity
{
	public static Intent newInstance(Context context, String sectionID, String content)
	{
		return new Intent(context, ContentActivity.class).putExtra("sectionID", sectionID).putExtra("content", content);
	}
}
