/*
 * Plain carrier for one match row with no logic: each setter stores its argument exactly as given,
 * null included, and each getter returns it unchanged, so any parsing or checking happens in the
 * code that fills or reads it. BeanCountryMatch extends it with a trophy's title and country, and
 * MatchList's adapter takes a list of these, as LiveScore shows.
 */
package com.altarix.livecricketscoreandschedule;

/**
 * Holds one match of a schedule. Ids and the date are kept as strings; the date is GMT in the
 * form "MM/dd/yyyy h:mm:ss".
 */
public class BeanMatchList {

	/**
	 * Ids stay strings, so they are compared as text rather than as numbers; nickName1 and
	 * nickName2 are the short team labels shown for each side of a row.
	 */
	String teamId1,teamId2,scheduleId,trophyId,scheduleTitle,scheduleDate,schedulePlace,
			scheduleGameType,nickName1,nickName2;
	/**
	 * Both flags default to false on a new instance until their setters run.
	 */
	boolean SCHEDULE_DAYNIGHT,SCHEDULE_DayBefore;

	public String getTeamId1() {
		return teamId1;
	}
	public void setTeamId1(String teamId1) {
		this.teamId1 = teamId1;
	}
	public String getTeamId2() {
		return teamId2;
	}
	public void setTeamId2(String teamId2) {
		this.teamId2 = teamId2;
	}
	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}
	public void setTrophyId(String trophyId) {
		this.trophyId = trophyId;
	}
	public String getScheduleTitle() {
		return scheduleTitle;
	}
	public void setScheduleTitle(String scheduleTitle) {
		this.scheduleTitle = scheduleTitle;
	}
	public String getScheduleDate() {
		return scheduleDate;
	}
	public void setScheduleDate(String scheduleDate) {
		this.scheduleDate = scheduleDate;
	}
	public String getSchedulePlace() {
		return schedulePlace;
	}
	public void setSchedulePlace(String schedulePlace) {
		this.schedulePlace = schedulePlace;
	}
	public void setScheduleGameType(String scheduleGameType) {
		this.scheduleGameType = scheduleGameType;
	}
	public String getNickName1() {
		return nickName1;
	}
	public void setNickName1(String nickName1) {
		this.nickName1 = nickName1;
	}
	public String getNickName2() {
		return nickName2;
	}
	public void setNickName2(String nickName2) {
		this.nickName2 = nickName2;
	}
	public boolean isSCHEDULE_DAYNIGHT() {
		return SCHEDULE_DAYNIGHT;
	}
	public void setSCHEDULE_DAYNIGHT(boolean sCHEDULE_DAYNIGHT) {
		SCHEDULE_DAYNIGHT = sCHEDULE_DAYNIGHT;
	}
	public boolean isSCHEDULE_DayBefore() {
		return SCHEDULE_DayBefore;
	}
	public void setSCHEDULE_DayBefore(boolean sCHEDULE_DayBefore) {
		SCHEDULE_DayBefore = sCHEDULE_DayBefore;
	}

}
