/*
 * Holds a set of match statistics as plain ints, one pair per statistic with an A field for one
 * side and a B field for the other, plus the matchID they belong to. It has no JSON annotations,
 * no table constants and no ContentValues conversion. Values enter only through the setters and
 * leave through the getters, and cloneMe gives an independent copy.
 */
package com.FendaNex.barshaloni.bean;

import java.io.Serializable;

/**
 * Implements Cloneable so that cloneMe can call Object.clone, and Serializable so an instance can
 * be written with Java serialization, for example as an Intent extra.
 */
public class StatsMatchBean implements Serializable, Cloneable {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Every counter defaults to 0, so a statistic that was never set reads as 0 and cannot be told
	 * apart from a real zero.
	 */
	private int					attacksA;
	private int					attacksB;
	private int					dangerous_attacksA;
	private int					dangerous_attacksB;
	private int					cornersA;
	private int					cornersB;
	private int					goalA;
	private int					goalB;
	private int					goal_kicksA;
	private int					goal_kicksB;
	private int					offsidesA;
	private int					offsidesB;
	/**
	 * Identifies the match; like the counters it is 0 until setMatchID is called.
	 */
	private int					matchID;
	/**
	 * Nothing ties possessionA and possessionB together, so the two need not add up to any total;
	 * 55 with 45 and 60 with 60 are both stored as given.
	 */
	private int					possessionA;
	private int					possessionB;
	private int					free_kicksA;
	private int					free_kicksB;
	private int					substitutionsA;
	private int					substitutionsB;
	private int					foulsA;
	private int					foulsB;
	private int					shots_woodworkA;
	private int					shots_woodworkB;
	private int					shootsTargetA;
	private int					shootsTargetB;
	private int					shootsWideA;
	private int					shootsWideB;

	/**
	 * get and set functions
	 */

	public int getShootsWideA() {
		return shootsWideA;
	}

	/**
	 * The setters store any int as given, negative values included, with no range check, and each
	 * getter returns the stored value unchanged.
	 */
	public void setShootsWideA(int shootsWideA) {
		this.shootsWideA = shootsWideA;
	}

	public int getShootsWideB() {
		return shootsWideB;
	}

	public void setShootsWideB(int shootsWideB) {
		this.shootsWideB = shootsWideB;
	}

	public int getShootsTargetA() {
		return shootsTargetA;
	}

	public void setShootsTargetA(int shootsTargetA) {
		this.shootsTargetA = shootsTargetA;
	}

	public int getShootsTargetB() {
		return shootsTargetB;
	}

	public void setShootsTargetB(int shootsTargetB) {
		this.shootsTargetB = shootsTargetB;
	}

	public int getFoulsA() {
		return foulsA;
	}

	public void setFoulsA(int foulsA) {
		this.foulsA = foulsA;
	}

	public int getFoulsB() {
		return foulsB;
	}

	public void setFoulsB(int foulsB) {
		this.foulsB = foulsB;
	}

	public int getCornersA() {
		return cornersA;
	}

	public void setCornersA(int cornersA) {
		this.cornersA = cornersA;
	}

	public int getCornersB() {
		return cornersB;
	}

	public void setCornersB(int cornersB) {
		this.cornersB = cornersB;
	}

	public int getOffsidesA() {
		return offsidesA;
	}

	public void setOffsidesA(int offsidesA) {
		this.offsidesA = offsidesA;
	}

	public int getOffsidesB() {
		return offsidesB;
	}

	public void setOffsidesB(int offsidesB) {
		this.offsidesB = offsidesB;
	}

	public int getPossessionA() {
		return possessionA;
	}

	public void setPossessionA(int possessionA) {
		this.possessionA = possessionA;
	}

	public int getPossessionB() {
		return possessionB;
	}

	public void setPossessionB(int possessionB) {
		this.possessionB = possessionB;
	}

	public int getAttacksA() {
		return attacksA;
	}

	public void setAttacksA(int attacksA) {
		this.attacksA = attacksA;
	}

	public int getAttacksB() {
		return attacksB;
	}

	public void setAttacksB(int attacksB) {
		this.attacksB = attacksB;
	}

	public int getDangerous_attacksA() {
		return dangerous_attacksA;
	}

	public void setDangerous_attacksA(int dangerous_attacksA) {
		this.dangerous_attacksA = dangerous_attacksA;
	}

	public int getDangerous_attacksB() {
		return dangerous_attacksB;
	}

	public void setDangerous_attacksB(int dangerous_attacksB) {
		this.dangerous_attacksB = dangerous_attacksB;
	}

	public int getShots_woodworkA() {
		return shots_woodworkA;
	}

	public void setShots_woodworkA(int shots_woodworkA) {
		this.shots_woodworkA = shots_woodworkA;
	}

	public int getShots_woodworkB() {
		return shots_woodworkB;
	}

	public void setShots_woodworkB(int shots_woodworkB) {
		this.shots_woodworkB = shots_woodworkB;
	}

	public int getFree_kicksA() {
		return free_kicksA;
	}

	public void setFree_kicksA(int free_kicksA) {
		this.free_kicksA = free_kicksA;
	}

	public int getFree_kicksB() {
		return free_kicksB;
	}

	public void setFree_kicksB(int free_kicksB) {
		this.free_kicksB = free_kicksB;
	}

	public int getGoal_kicksA() {
		return goal_kicksA;
	}

	public void setGoal_kicksA(int goal_kicksA) {
		this.goal_kicksA = goal_kicksA;
	}

	public int getGoal_kicksB() {
		return goal_kicksB;
	}

	public void setGoal_kicksB(int goal_kicksB) {
		this.goal_kicksB = goal_kicksB;
	}

	public int getSubstitutionsA() {
		return substitutionsA;
	}

	public void setSubstitutionsA(int substitutionsA) {
		this.substitutionsA = substitutionsA;
	}

	public int getSubstitutionsB() {
		return substitutionsB;
	}

	public void setSubstitutionsB(int substitutionsB) {
		this.substitutionsB = substitutionsB;
	}

	/**
	 * goalA and goalB are set on their own; nothing derives them from shootsTargetA or
	 * shootsTargetB.
	 */
	public int getGoalA() {
		return goalA;
	}

	public void setGoalA(int goalA) {
		this.goalA = goalA;
	}

	public int getGoalB() {
		return goalB;
	}

	public void setGoalB(int goalB) {
		this.goalB = goalB;
	}

	public int getMatchID() {
		return matchID;
	}

	public void setMatchID(int matchID) {
		this.matchID = matchID;
	}

	/**
	 * Object.clone copies all int fields by value, so changing the clone never affects the source;
	 * the declared CloneNotSupportedException cannot occur while the class implements Cloneable.
	 */
	public StatsMatchBean cloneMe() throws CloneNotSupportedException {
		return (StatsMatchBean) super.clone();
	}

}
