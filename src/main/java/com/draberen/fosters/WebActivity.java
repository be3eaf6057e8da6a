/*
 * Builds the intent for this BaseActivity screen, carrying a URL and a title as the "url" and
 * "title" extras, with no section ID.
 */
package com.draberen.fosters;

import android.content.Context;
import android.content.Intent;

public class WebActivity extends BaseActivity
{
	public static Intent newInstance(Context context, String url, String title)
	{
		return new Intent(context, WebActivity.class).putExtra("url", url).putExtra("title", title);
	}
}
