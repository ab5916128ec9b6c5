/*
 * Holds the state of one live match: competition, both teams and their flag ids, date and time,
 * normal and penalty scores, status, match minute and extra minute, plus the list of
 * EventMatchBean events. Every value is a string except the event list. The class has no table
 * mapping of its own, and cloneMe gives a shallow copy.
 */
package com.FendaNex.barshaloni.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveMatchBean implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String competitionName;
	private String teamA;
	private String teamB;
	private String date;
	private String time;
	private String teamAFlagID;
	private String teamBFlagID;
	private String scoreA;
	private String scoreB;
	private String penaltyScoreA;
	private String penaltyScoreB;
	private String gameStatus;
	private String competitionID;
	/**
	 * Kept as a String here, unlike the int matchID of MatchesBean.
	 */
	private String matchID;
	private String matchMinute;
	private String matchMinuteExtra;
	/**
	 * Starts as an empty list, so getEventList returns null only after setEventList has been given
	 * null.
	 */
	private ArrayList<EventMatchBean> eventList = new ArrayList<EventMatchBean>();

	public String getCompetitionName() {
		return competitionName;
	}

	public void setCompetitionName(String competitionName) {
		this.competitionName = competitionName;
	}

	public String getTeamA() {
		return teamA;
	}

	public void setTeamA(String teamA) {
		this.teamA = teamA;
	}

	public String getTeamB() {
		return teamB;
	}

	public void setTeamB(String teamB) {
		this.teamB = teamB;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTeamAFlagID() {
		return teamAFlagID;
	}

	public void setTeamAFlagID(String teamAFlagID) {
		this.teamAFlagID = teamAFlagID;
	}

	public String getTeamBFlagID() {
		return teamBFlagID;
	}

	public void setTeamBFlagID(String teamBFlagID) {
		this.teamBFlagID = teamBFlagID;
	}

	public String getScoreA() {
		return scoreA;
	}

	public void setScoreA(String scoreA) {
		this.scoreA = scoreA;
	}

	public String getScoreB() {
		return scoreB;
	}

	public void setScoreB(String scoreB) {
		this.scoreB = scoreB;
	}

	public String getGameStatus() {
		return gameStatus;
	}

	public void setGameStatus(String gameStatus) {
		this.gameStatus = gameStatus;
	}

	public String getCompetitionID() {
		return competitionID;
	}

	public void setCompetitionID(String competitionID) {
		this.competitionID = competitionID;
	}

	public String getPenaltyScoreA() {
		return penaltyScoreA;
	}

	public void setPenaltyScoreA(String penaltyScoreA) {
		this.penaltyScoreA = penaltyScoreA;
	}

	public String getPenaltyScoreB() {
		return penaltyScoreB;
	}

	public void setPenaltyScoreB(String penaltyScoreB) {
		this.penaltyScoreB = penaltyScoreB;
	}

	public String getMatchID() {
		return matchID;
	}

	public void setMatchID(String matchID) {
		this.matchID = matchID;
	}

	public String getMatchMinute() {
		return matchMinute;
	}

	public void setMatchMinute(String matchMinute) {
		this.matchMinute = matchMinute;
	}

	public String getMatchMinuteExtra() {
		return matchMinuteExtra;
	}

	public void setMatchMinuteExtra(String matchMinuteExtra) {
		this.matchMinuteExtra = matchMinuteExtra;
	}

	/**
	 * Returns the list itself, not a copy, so adding to it changes this bean's events.
	 */
	public ArrayList<EventMatchBean> getEventList() {
		return eventList;
	}

	/**
	 * Stores the caller's list reference as it is, so later changes the caller makes to that list
	 * show up here.
	 */
	public void setEventList(ArrayList<EventMatchBean> eventList) {
		this.eventList = eventList;
	}

	/**
	 * Object.clone copies the eventList reference, so the clone and this bean share one list, and
	 * an event added to either shows in both.
	 */
	public LiveMatchBean cloneMe() throws CloneNotSupportedException {
		return (LiveMatchBean) super.clone();
	}
}
