package com.draberen.fosters;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Runs once per process before any activity, so the image loader is ready before the first screen.
 */
public class FostersApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		// The drawer loads the sections' tab images through Universal Image Loader
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
