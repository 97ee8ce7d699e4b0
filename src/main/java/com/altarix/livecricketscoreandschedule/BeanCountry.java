/*
 * Plain holder for one team record as four strings: id, name, nick name and display order. It is
 * filled through setters, and the country list reads it for each row's label and flag.
 */
package com.altarix.livecricketscoreandschedule;

public class BeanCountry {
	
	/**
	 * All four start null until set. Ids are compared as text, so "1" and "01" are different ids.
	 */
	String TEAM_Id,TEAM_Name,TEAM_NickName,TEAM_DisplayOrder;
	
	public String getTEAM_Id() {
		return TEAM_Id;
	}
	public void setTEAM_Id(String tEAM_Id) {
		TEAM_Id = tEAM_Id;
	}
	public String getTEAM_Name() {
		return TEAM_Name;
	}
	public void setTEAM_Name(String tEAM_Name) {
		TEAM_Name = tEAM_Name;
	}
	public String getTEAM_NickName() {
		return TEAM_NickName;
	}
	public void setTEAM_NickName(String tEAM_NickName) {
		TEAM_NickName = tEAM_NickName;
	}
	public String getTEAM_DisplayOrder() {
		return TEAM_DisplayOrder;
	}
	public void setTEAM_DisplayOrder(String tEAM_DisplayOrder) {
		TEAM_DisplayOrder = tEAM_DisplayOrder;
	}
	
	
	
}
