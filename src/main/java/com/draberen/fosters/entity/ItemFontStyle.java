/*
 * Plain holder for one font's family name, size and colour string, filled from a Fonts row or by
 * the default-font builder; unset fields stay null or 0.
 */
package com.draberen.fosters.entity;

public class ItemFontStyle
{
	private String fontFamily;
	private float fontSize;
	private String fontColour;

	public String getFontFamily()
	{
		return fontFamily;
	}

	public void setFontFamily(String fontFamily)
	{
		this.fontFamily = fontFamily;
	}

	public float getFontSize()
	{
		return fontSize;
	}

	public void setFontSize(float fontSize)
	{
		this.fontSize = fontSize;
	}

	public String getFontColour()
	{
		return fontColour;
	}

	public void setFontColour(String fontColour)
	{
		this.fontColour = fontColour;
	}
}
