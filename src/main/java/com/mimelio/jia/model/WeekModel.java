/*
 * Pairs a dayTheWeek string with a JSONArray of pattern time scopes; the constructor starts the
 * array empty, so the getter returns an array until the setter or the public field replaces it.
 */
package com.mimelio.jia.model;

import org.json.JSONArray;

public class WeekModel {
	
	public WeekModel()
	{
		patternTimeScopes = new JSONArray();
	}
	
	public String dayTheWeek;
	
	public String getDayTheWeek() {
		return dayTheWeek;
	}

	public JSONArray getPatternTimeScopes() {
		return patternTimeScopes;
	}

	public void setDayTheWeek(String dayTheWeek) {
		this.dayTheWeek = dayTheWeek;
	}

	public void setPatternTimeScopes(JSONArray patternTimeScopes) {
		this.patternTimeScopes = patternTimeScopes;
	}

	public JSONArray patternTimeScopes;
}
