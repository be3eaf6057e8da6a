package com.draberen.fosters.utility;

public class FreecomSettings
{
	// Base address of the content server, which can't be had here: it points at this machine
	public static final String SERVER_URL = "http://localhost:8080/";

	/**
	 * Example: section "7" gives SERVER_URL + "tabs/7.png".
	 */
	public static String imageTabURL(String sectionID)
	{
		return SERVER_URL + "tabs/" + sectionID + ".png";
	}
}
