package com.altarix.livecricketscoreandschedule;

/**
 * Holds a team's next match together with its trophy's title and country.
 */
public class BeanCountryMatch extends BeanMatchList {

	String TROPHY_Title,TROPHY_InCountry;

	public String getTROPHY_Title() {
		return TROPHY_Title;
	}
	public void setTROPHY_Title(String tROPHY_Title) {
		TROPHY_Title = tROPHY_Title;
	}
	public void setTROPHY_InCountry(String tROPHY_InCountry) {
		TROPHY_InCountry = tROPHY_InCountry;
	}

}
