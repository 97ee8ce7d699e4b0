package com.altarix.livecricketscoreandschedule;

/**
 * Holds one trophy row from the trophy list. The start date and the duration are kept as the
 * strings the feed sends.
 */
public class BeanTrophy {

	String id,title,country,starton,duration;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getStarton() {
		return starton;
	}
	public void setStarton(String starton) {
		this.starton = starton;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}

}
