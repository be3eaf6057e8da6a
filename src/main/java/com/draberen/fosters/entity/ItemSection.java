/*
 * Plain holder for one section row: its ID, display name, numeric type and content text, filled by
 * the section query. The type number is what the drawer uses to choose which screen a section
 * opens, and unset fields stay null or 0.
 */
package com.draberen.fosters.entity;

public class ItemSection
{
	private String sectionID;
	private String sectionName;
	private int sectionTypeID;
	private String content;

	public String getSectionID()
	{
		return sectionID;
	}

	public void setSectionID(String sectionID)
	{
		this.sectionID = sectionID;
	}

	public String getSectionName()
	{
		return sectionName;
	}

	public void setSectionName(String sectionName)
	{
		this.sectionName = sectionName;
	}

	public int getSectionTypeID()
	{
		return sectionTypeID;
	}

	public void setSectionTypeID(int sectionTypeID)
	{
		this.sectionTypeID = sectionTypeID;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}
}
