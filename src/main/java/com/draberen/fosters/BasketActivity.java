/*
 * An empty subclass of BaseActivity, so its screen is the base screen unchanged.
 */
package com.draberen.fosters;

public class BasketActivity extends BaseActivity
{
}
