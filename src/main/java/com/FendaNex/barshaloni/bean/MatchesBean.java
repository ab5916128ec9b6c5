/*
 * Holds one match: competition, both teams with flag ids, date and time, normal and penalty
 * scores, game status, match status, live flag and extra minute. All values are strings except the
 * int matchID. The bean has no database mapping, and cloneMe returns a copy.
 */
package com.FendaNex.barshaloni.bean;

import java.io.Serializable;

public class MatchesBean implements Serializable, Cloneable {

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
	 * isLive and matchStatus are separate from gameStatus, and all three are plain strings whose
	 * values are not checked here.
	 */
	private String isLive;

	private String matchStatus;
	/**
	 * Defaults to the string "0", so getExtraMinute returns "0" rather than null when the extra
	 * minute was never set; every other String field starts as null.
	 */
	private String extraMinute = "0";

	/**
	 * An int here, while LiveMatchBean and EventMatchBean keep the match id as a String, so the
	 * value must be converted when passed between them; it is 0 until set.
	 */
	private int matchID;

	public String getExtraMinute() {
		return extraMinute;
	}

	public void setExtraMinute(String extraMinute) {
		this.extraMinute = extraMinute;
	}

	public String getIsLive() {
		return isLive;
	}

	public void setIsLive(String isLive) {
		this.isLive = isLive;
	}

	public String getMatchStatus() {
		return matchStatus;
	}

	public void setMatchStatus(String matchStatus) {
		this.matchStatus = matchStatus;
	}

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

	public int getMatchID() {
		return matchID;
	}

	public void setMatchID(int matchID) {
		this.matchID = matchID;
	}

	/**
	 * Object.clone copies each field; all of them are Strings or an int, so the copy can be
	 * changed without affecting this bean.
	 */
	public MatchesBean cloneMe() throws CloneNotSupportedException {
		return (MatchesBean) super.clone();
	}
}
