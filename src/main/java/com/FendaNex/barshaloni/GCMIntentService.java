/*
 * Receives Google Cloud Messaging callbacks: a new registration is rebroadcast with its id, an
 * error becomes a toast, and each push is decoded from its string extras in onMessage. onMessage
 * first tidies the league list, may save the selected league and fire an in-process pager refresh,
 * then switches on the numeric push type and, for live match events, on a second numeric notify
 * type. Each case builds its display text and calls sendResultBroadcast only when the stored
 * per-league or per-team preference allows it. The current push body is held in an instance field
 * that sendResultBroadcast reads, and the latest clip, match, player and minute values are kept in
 * public static fields.
 */
package com.FendaNex.barshaloni;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.ContentBeanVo;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.constants.GCMBarCategoryTypes;
import com.FendaNex.barshaloni.constants.LiveMatchCategoryTypes;
import com.FendaNex.barshaloni.main.BarshaloniPreferenceActivity;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * Handles GCM registration and incoming pushes. Each push that passes its checks becomes one
 * "com.FendaNex.barshaloni.fetchXML.completed" broadcast, and the single boolean extra keyed by a
 * *_SUCCESSFUL constant tells the receiver what kind it is.
 */
public class GCMIntentService extends GCMBaseIntentService implements
		GCMBarCategoryTypes, LiveMatchCategoryTypes {

	/**
	 * Keys for the boolean extra of a result broadcast; every call in this class sets the chosen
	 * key to true.
	 */
	public static final String NEWS_SUCCESSFUL = "com.FendaNex.barshaloni.fetchXML.news.successful";

	public static final String GOAL_SUCCESSFUL = "com.FendaNex.barshaloni.fetchXML.goal.successful";

	public static final String MATCH_SUCCESSFUL = "com.FendaNex.barshaloni.fetchXML.match.successful";

	public static final String TIME_SUCCESSFUL = "com.FendaNex.barshaloni.fetchXML.time.successful";

	public static final String CUSTOM_NOTI_SUCCESSFUL = "com.FendaNex.barshaloni.custom.noti.successful";
	public static final String CUSTOM_NOTI_SHARE_SUCCESSFUL = "com.FendaNex.barshaloni.custom.noti.share.successful";

	public static final String PICS_SUCCESSFUL = "com.FendaNex.barshaloni.fetchXML.pics.successful";

	public static final String CLIPS_SUCCESSFUL = "com.FendaNex.barshaloni.fetchXML.clips.successful";

	public static final String PREDICTIONS_SUCCESSFUL = "com.FendaNex.barshaloni.predicitions.successful";

	public static final String HOME_SCREEN_SUCCESSFUL = "com.FendaNex.barshaloni.fetchXML.home.successful";

	public static final String START_MATCH_SUCCESSFUL = "com.FendaNex.barshaloni.start_match_successful";

	public static final String HALF_TIME_SUCCESSFUL = "com.FendaNex.barshaloni.half_time_successful";

	public static final String MATCH_DETAILS_SUCCESSFUL = "com.FendaNex.barshaloni.fetchXML.matchDetails.successful";

	public static final String TIME_WITHOUT_FORMATION_SUCCESSFUL = "com.FendaNex.barshaloni.time_without_formation_successful";

	/**
	 * Replaced by every CLIPS push, even one whose notification is then held back by preferences,
	 * and never cleared here.
	 */
	public static ContentBeanVo clipsBeanForNotify = null;
	/**
	 * Replaced by every LIVE_EVENT_MATCH push before any notify-type or preference check, so it
	 * holds the latest match event, shown or not.
	 */
	public static MatchesBeanVo matchesBeanForNotify = null;
	/**
	 * Only overwritten when the push carries a player name or goal minute, so a push without them
	 * leaves the earlier values in place.
	 */
	public static String eventPerson;
	public static String goalMinute;

	public GCMIntentService() {
		super();
	}

	@Override
	protected String[] getSenderIds(Context context) {
		// Registration uses this single sender.
		String[] ids = { GCMConstants.SENDER_ID };
		return ids;
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Sent system-wide, so whatever listens for ACTION_ON_REGISTERED receives the new id under
		// FIELD_REGISTRATION_ID.
		Intent intent = new Intent(GCMConstants.ACTION_ON_REGISTERED);
		intent.putExtra(GCMConstants.FIELD_REGISTRATION_ID, registrationId);
		context.sendBroadcast(intent);
	}

	@Override
	protected void onUnregistered(Context ctx, String registrationId) {

	}

	/**
	 * Set at the start of each onMessage and copied into the BODY extra by sendResultBroadcast, so
	 * a result always carries the body of the push being handled, or null.
	 */
	private String customeBody;

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Absent extras leave these defaults, so none of these locals is null afterwards. The body
		// of an earlier push is not carried over to this one.
		String id = "0", type = "", title = "", image = "", link = "", lID = "";
		customeBody = null;
		if (intent.getStringExtra(GCMConstants.FIELD_ID) != null) {
			id = intent.getStringExtra(GCMConstants.FIELD_ID);
		}
		if (intent.getStringExtra(GCMConstants.FIELD_TYPE) != null) {
			type = intent.getStringExtra(GCMConstants.FIELD_TYPE);
		}
		if (intent.getStringExtra(GCMConstants.FIELD_TITLE) != null) {
			title = intent.getStringExtra(GCMConstants.FIELD_TITLE);
		}
		if (intent.getStringExtra(GCMConstants.FIELD_IMAGE_LINK) != null) {
			image = intent.getStringExtra(GCMConstants.FIELD_IMAGE_LINK);
		}
		if (intent.getStringExtra(GCMConstants.FIELD_LINK) != null) {
			link = intent.getStringExtra(GCMConstants.FIELD_LINK);
		}
		if (intent.getStringExtra(GCMConstants.FIELD_BODY) != null) {
			customeBody = intent.getStringExtra(GCMConstants.FIELD_BODY);
		}
		if (intent.getStringExtra(GCMConstants.FIELD_LEAGUE_ID) != null) {
			lID = intent.getStringExtra(GCMConstants.FIELD_LEAGUE_ID);
		}
		// One leading and one trailing comma are removed: ",2016,2017," becomes "2016,2017", while
		// ",,2016" keeps a comma and later fails the digits check.
		if (!TextUtils.isEmpty(lID)) {
			if (lID.startsWith(",")) {
				lID = lID.substring(1);
			}
		}
		if (!TextUtils.isEmpty(lID)) {
			if (lID.endsWith(",")) {
				lID = lID.substring(0, lID.length() - 1);
			}
		}
		// a message for both leagues goes to the currently selected one
		if (lID.equals("2016,2017")
				|| lID.equals("2017,2016")) {
			// The saved league wins, with 2017 when nothing is saved; "2017,2016" with 2016 saved
			// becomes "2016", which the next block saves again and refreshes.
			int startWith = BarApp.getInstance().getPreferences()
					.getInt("com_pds_barshaloni_team_id", 2017);
			lID = startWith + "";
		}

		// Only a single id is read as a league: another list, such as "2016,2018" or three ids,
		// neither saves a selection nor refreshes. Only 2016 and 2017 are saved as the selection,
		// but any single id triggers the pager refresh.
		if (!TextUtils.isEmpty(lID) && TextUtils.isDigitsOnly(lID)) {
			// A digits-only string larger than Integer.MAX_VALUE makes parseInt throw here.
			int teamLeagueID = Integer.parseInt(lID);
			if (teamLeagueID == 2016 || teamLeagueID == 2017) {
				BarApp.getInstance().getPreferences().edit()
						.putInt("com_pds_barshaloni_team_id", teamLeagueID)
						.commit();
			}
			// The refresh uses LocalBroadcastManager, so only receivers in this process see it,
			// unlike the system-wide result broadcasts.
			Intent intent1 = new Intent();
			intent1.setAction("refresh_pager_adapter_action");
			LocalBroadcastManager manager = LocalBroadcastManager
					.getInstance(BarApp.getInstance()
							.getApplicationContext());
			manager.sendBroadcast(intent1);
		}

		ContentBeanVo mClipsBean;
		ContentBeanVo mNewsBean;
		// An empty type skips the switch, leaving only the league handling above in effect; a
		// non-numeric type makes parseInt throw NumberFormatException.
		if (!TextUtils.isEmpty(type)) {
			switch (Integer.parseInt(type)) {

			case NEWS:
				mNewsBean = new ContentBeanVo();
				mNewsBean.content_title = title;
				// id defaults to "0", so content_id stays unset only when the push sends an empty
				// id.
				if (!TextUtils.isEmpty(id)) {
					mNewsBean.content_id = id;
				}
				mNewsBean.content_img_url = image;
				// The news toggle is stored per league: lID "2017" reads
				// com.FendaNex.barshaloni.NEWS_NOTI2017, an empty lID reads the bare prefix, and
				// an unset key counts as false; a news push also needs a non-empty title.
				if (mNewsBean != null
						&& !TextUtils.isEmpty(mNewsBean.content_title)
						&& BarApp.getInstance()
								.getPreferences()
								.getBoolean(
										"com.FendaNex.barshaloni.NEWS_NOTI"
												+ lID, false)) {
					sendResultBroadcast(true, NEWS_SUCCESSFUL, id + "",
							mNewsBean.content_title);
				}
				break;
			case CLIPS:
				mClipsBean = new ContentBeanVo();
				if (!TextUtils.isEmpty(id)) {
					mClipsBean.content_id = id;
				}
				mClipsBean.content_img_url = image;
				mClipsBean.content_url = link;
				mClipsBean.content_title = title;
				clipsBeanForNotify = mClipsBean;
				if (mClipsBean != null
						&& !TextUtils.isEmpty(mClipsBean.content_title)
						&& BarApp.getInstance()
								.getPreferences()
								.getBoolean(
										"com.FendaNex.barshaloni.CLIPS_NOTI"
												+ lID, false)) {
					// The flag is committed before the broadcast goes out, so it is already saved
					// when receivers handle it.
					BarApp.getInstance()
							.getPreferences()
							.edit()
							.putBoolean(
									"com_pds_barsha_clips_noti",
									true).commit();
					sendResultBroadcast(true, CLIPS_SUCCESSFUL, id + "",
							mClipsBean.content_title);
				}
				break;
			case PREDICTIONS:
				// Predictions skip the title check and every preference, so each push of this type
				// is broadcast.
				sendResultBroadcast(true, PREDICTIONS_SUCCESSFUL, id + "",
						title);
				break;

			case LIVE_EVENT_MATCH:

				MatchesBeanVo mMatchesBean = new MatchesBeanVo();
				String notyType = "";
				// Stays 0 without a match id, making the broadcast UID "0"; a non-numeric match id
				// makes parseInt throw.
				int matchID = 0;
				String teamAID = "", teamEventID = "";
				if (intent.getStringExtra(GCMConstants.FIELD_MATCH_ID) != null) {
					matchID = Integer.parseInt(intent
							.getStringExtra(GCMConstants.FIELD_MATCH_ID));
					mMatchesBean.match_id = matchID + "";
				}
				if (intent.getStringExtra(GCMConstants.FIELD_NOTIFY_TYPE) != null) {
					notyType = intent
							.getStringExtra(GCMConstants.FIELD_NOTIFY_TYPE);
				}
				if (intent.getStringExtra(GCMConstants.FIELD_SCORE_A) != null) {
					mMatchesBean.team_a_score = intent
							.getStringExtra(GCMConstants.FIELD_SCORE_A);
				}
				if (intent.getStringExtra(GCMConstants.FIELD_SCORE_B) != null) {
					mMatchesBean.team_b_score = intent
							.getStringExtra(GCMConstants.FIELD_SCORE_B);
				}
				if (intent.getStringExtra(GCMConstants.FIELD_NAME_A) != null) {
					mMatchesBean.team_a_name = intent
							.getStringExtra(GCMConstants.FIELD_NAME_A);
				}
				if (intent.getStringExtra(GCMConstants.FIELD_NAME_B) != null) {
					mMatchesBean.team_b_name = intent
							.getStringExtra(GCMConstants.FIELD_NAME_B);
				}
				if (intent.getStringExtra(GCMConstants.FIELD_PLAYER_NAME) != null) {
					eventPerson = intent
							.getStringExtra(GCMConstants.FIELD_PLAYER_NAME);
				}
				if (intent.getStringExtra(GCMConstants.FIELD_GOAL_MINUTE) != null) {
					goalMinute = intent
							.getStringExtra(GCMConstants.FIELD_GOAL_MINUTE);
				}
				if (intent.getStringExtra(GCMConstants.FIELD_TEAM_A_ID) != null) {
					mMatchesBean.team_a_id = intent
							.getStringExtra(GCMConstants.FIELD_TEAM_A_ID);
					// Kept apart from the bean as a non-null string, defaulting to "", for the
					// comparison with teamEventID in the goal case.
					teamAID = intent
							.getStringExtra(GCMConstants.FIELD_TEAM_A_ID);
				}
				if (intent.getStringExtra(GCMConstants.FIELD_TEAM_B_ID) != null) {
					mMatchesBean.team_b_id = intent
							.getStringExtra(GCMConstants.FIELD_TEAM_B_ID);
				}
				if (intent.getStringExtra(GCMConstants.FIELD_TEAM_EVENT_ID) != null) {
					teamEventID = intent
							.getStringExtra(GCMConstants.FIELD_TEAM_EVENT_ID);
				}

				matchesBeanForNotify = mMatchesBean;

				SharedPreferences mSharedPreferences = ((BarApp) getApplication())
						.getPreferences();
				// Each listed notify type needs both team ids and fires when either team's
				// preference under its own key is true, unset counting as false; any other notify
				// type sends nothing.
				if (!TextUtils.isEmpty(notyType)) {
					switch (Integer.parseInt(notyType)) {
					case GOAL_NOTIFICATION:
						if (!TextUtils.isEmpty(mMatchesBean.team_a_id)
								&& !TextUtils.isEmpty(mMatchesBean.team_b_id)) {
							if (mSharedPreferences
									.getBoolean(
											BarshaloniPreferenceActivity.TEAM_NOTIFY_GOALS_PREF_KEY
													+ mMatchesBean.team_a_id,
											false)
									|| mSharedPreferences
											.getBoolean(
													BarshaloniPreferenceActivity.TEAM_NOTIFY_GOALS_PREF_KEY
															+ mMatchesBean.team_b_id,
													false)) {
								// the scoring team's score is shown in brackets
								if (teamAID.equals(teamEventID)) {
									// Example: team A id "12", event team "12", scores "2" and "1"
									// give "A [2] - B 1".
									sendResultBroadcast(
											true,
											GOAL_SUCCESSFUL,
											matchID + "",
											mMatchesBean.team_a_name + " ["
													+ mMatchesBean.team_a_score
													+ "]" + " - "
													+ mMatchesBean.team_b_name
													+ " "
													+ mMatchesBean.team_b_score);

								} else {
									// Any other event team, including a missing one, marks team B:
									// scores "2" and "1" give "A 2  - B [1]", with two spaces
									// before the dash.
									sendResultBroadcast(
											true,
											GOAL_SUCCESSFUL,
											matchID + "",
											mMatchesBean.team_a_name
													+ " "
													+ mMatchesBean.team_a_score
													+ " " + " - "
													+ mMatchesBean.team_b_name
													+ " ["
													+ mMatchesBean.team_b_score
													+ "]");

								}
							}
						}

						break;
					case GAME_START_NOTIFICATION:
						if (!TextUtils.isEmpty(mMatchesBean.team_a_id)
								&& !TextUtils.isEmpty(mMatchesBean.team_b_id)) {
							if (mSharedPreferences
									.getBoolean(
											BarshaloniPreferenceActivity.TEAM_NOTIFY_START_MATCH_PREF_KEY
													+ mMatchesBean.team_a_id,
											false)
									|| mSharedPreferences
											.getBoolean(
													BarshaloniPreferenceActivity.TEAM_NOTIFY_START_MATCH_PREF_KEY
															+ mMatchesBean.team_b_id,
													false)) {
								sendResultBroadcast(true, START_MATCH_SUCCESSFUL,
										matchID + "", " "
												+ mMatchesBean.team_a_name
												+ " - "
												+ mMatchesBean.team_b_name);
							}
						}
						break;

					case GAME_HT_NOTIFICATION:
						if (!TextUtils.isEmpty(mMatchesBean.team_a_id)
								&& !TextUtils.isEmpty(mMatchesBean.team_b_id)) {
							if (mSharedPreferences
									.getBoolean(
											BarshaloniPreferenceActivity.TEAM_NOTIFY_HALF_TIME_PREF_KEY
													+ mMatchesBean.team_a_id,
											false)
									|| mSharedPreferences
											.getBoolean(
													BarshaloniPreferenceActivity.TEAM_NOTIFY_HALF_TIME_PREF_KEY
															+ mMatchesBean.team_b_id,
													false)) {
								// Below API 16 the half-time label leads, followed by " : "; from
								// API 16 on the text holds only names and bracketed scores.
								if (Build.VERSION.SDK_INT < 16) {
									sendResultBroadcast(
											true,
											HALF_TIME_SUCCESSFUL,
											matchID + "",
											getResources().getString(
													R.string.half_time_noti)
													+ " : "
													+ mMatchesBean.team_a_name
													+ " [ "
													+ mMatchesBean.team_a_score
													+ " ] "
													+ "-"
													+ mMatchesBean.team_b_name
													+ " [ "
													+ mMatchesBean.team_b_score
													+ " ] ");
								} else {
									sendResultBroadcast(
											true,
											HALF_TIME_SUCCESSFUL,
											matchID + "",
											mMatchesBean.team_a_name
													+ " [ "
													+ mMatchesBean.team_a_score
													+ " ] " + "-"
													+ mMatchesBean.team_b_name
													+ " [ "
													+ mMatchesBean.team_b_score
													+ " ] ");
								}
							}
						}
						break;
					case GAME_END_NOTIFICATION:
						if (!TextUtils.isEmpty(mMatchesBean.team_a_id)
								&& !TextUtils.isEmpty(mMatchesBean.team_b_id)) {
							if (mSharedPreferences
									.getBoolean(
											BarshaloniPreferenceActivity.TEAM_NOTIFY_FULL_TIME_PREF_KEY
													+ mMatchesBean.team_a_id,
											false)
									|| mSharedPreferences
											.getBoolean(
													BarshaloniPreferenceActivity.TEAM_NOTIFY_FULL_TIME_PREF_KEY
															+ mMatchesBean.team_b_id,
													false)) {
								// Below API 16 the end-match label leads; from API 16 on the
								// end_match1 string is appended after the scores instead.
								if (Build.VERSION.SDK_INT < 16) {
									sendResultBroadcast(
											true,
											MATCH_SUCCESSFUL,
											matchID + "",
											getResources().getString(
													R.string.event_end_match)
													+ " : "
													+ mMatchesBean.team_a_name
													+ " [ "
													+ mMatchesBean.team_a_score
													+ " ] "
													+ "-"
													+ mMatchesBean.team_b_name
													+ " [ "
													+ mMatchesBean.team_b_score
													+ " ] ");
								} else {
									sendResultBroadcast(
											true,
											MATCH_SUCCESSFUL,
											matchID + "",
											mMatchesBean.team_a_name
													+ " [ "
													+ mMatchesBean.team_a_score
													+ " ] "
													+ "-"
													+ mMatchesBean.team_b_name
													+ " [ "
													+ mMatchesBean.team_b_score
													+ " ] "
													+ getResources()
															.getString(
																	R.string.end_match1));
								}
							}
						}
						break;
					case GAME_BEFORE_START_NOTIFICATION:
						if (!TextUtils.isEmpty(mMatchesBean.team_a_id)
								&& !TextUtils.isEmpty(mMatchesBean.team_b_id)) {
							// Both pre-match types read the same formation preference and differ
							// only in their result key and closing string.
							if (mSharedPreferences
									.getBoolean(
											BarshaloniPreferenceActivity.TEAM_NOTIFY_FORMATION_PREF_KEY
													+ mMatchesBean.team_a_id,
											false)
									|| mSharedPreferences
											.getBoolean(
													BarshaloniPreferenceActivity.TEAM_NOTIFY_FORMATION_PREF_KEY
															+ mMatchesBean.team_b_id,
													false)) {
								sendResultBroadcast(true, TIME_SUCCESSFUL,
										matchID + "",
										getResources().getString(
												R.string.time_noti_body1)
												+ " "
												+ mMatchesBean.team_a_name
												+ " - "
												+ mMatchesBean.team_b_name
												+ " "
												+ getResources()
														.getString(
																R.string.time_noti_body2));
							}
						}
						break;
					case GAME_BEFORE_START_WITHOUT_FORMATION_NOTIFICATION:
						if (!TextUtils.isEmpty(mMatchesBean.team_a_id)
								&& !TextUtils.isEmpty(mMatchesBean.team_b_id)) {
							if (mSharedPreferences
									.getBoolean(
											BarshaloniPreferenceActivity.TEAM_NOTIFY_FORMATION_PREF_KEY
													+ mMatchesBean.team_a_id,
											false)
									|| mSharedPreferences
											.getBoolean(
													BarshaloniPreferenceActivity.TEAM_NOTIFY_FORMATION_PREF_KEY
															+ mMatchesBean.team_b_id,
													false)) {
								sendResultBroadcast(
										true,
										TIME_WITHOUT_FORMATION_SUCCESSFUL,
										matchID + "",
										getResources().getString(
												R.string.time_noti_body1)
												+ " "
												+ mMatchesBean.team_a_name
												+ " - "
												+ mMatchesBean.team_b_name
												+ " "
												+ getResources()
														.getString(
																R.string.time_noti_body3));
							}
						}
						break;

					}
				}
				break;
			case POLL:
				// Polls are gated by the same per-league news toggle as NEWS, but need no title
				// and are sent under CUSTOM_NOTI_SUCCESSFUL.
				if (BarApp
						.getInstance()
						.getPreferences()
						.getBoolean(
								"com.FendaNex.barshaloni.NEWS_NOTI"
										+ lID, false)) {
					sendResultBroadcast(true, CUSTOM_NOTI_SUCCESSFUL, id + "",
							title);
				}

				break;

			// Unknown push types are dropped without any broadcast.
			default:
				break;
			}
		}
	}

	/**
	 * isOk becomes the value of the extraType key, and UID and TITLE come from the arguments,
	 * while BODY comes from the customeBody field, so this gives the right body only when called
	 * during onMessage.
	 */
	private void sendResultBroadcast(boolean isOk, String extraType, String uid,
			String title) {
		Intent intent = new Intent("com.FendaNex.barshaloni.fetchXML.completed");
		intent.putExtra(extraType, isOk);
		intent.putExtra("UID", uid);
		intent.putExtra("TITLE", title);
		intent.putExtra("BODY", customeBody);
		sendBroadcast(intent);
	}

	@Override
	protected void onError(final Context context, final String errorId) {
		// The raw error id is shown to the user as a long toast. It is made on the main thread:
		// the worker thread's looper ends with the service, and a toast bound to it never hides.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, errorId, Toast.LENGTH_LONG).show();
			}
		});
	}
}
