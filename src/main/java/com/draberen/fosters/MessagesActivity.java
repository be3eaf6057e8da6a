/*
 * Builds a plain intent for this BaseActivity screen; it carries no extras at all.
 */
package com.draberen.fosters;

import android.content.Context;
import android.content.Intent;

public class MessagesActivity extends BaseActivity
{
	public static Intent newInstance(Context context)
	{
		return new Intent(context, MessagesActivity.class);
	}
}
