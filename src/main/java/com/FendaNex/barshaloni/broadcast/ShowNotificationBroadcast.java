/*
 * Turns a completed-fetch broadcast into a single status-bar notification. Every call first
 * cancels this app's shown notifications. Only for the com.FendaNex.barshaloni.fetchXML.completed
 * action does it test boolean extras in a fixed order, and the first true one chooses the message
 * type and its text resources. Below Jelly Bean each branch calls the six-argument
 * Util.sendNotification with UID, a title, a subject, a body, a type tag and the cached
 * NotificationManager. From Jelly Bean on it calls the four-argument form with the TITLE and UID
 * extras, the tag and one body string, and the goal branch also reads static fields of
 * GCMIntentService.
 */
package com.FendaNex.barshaloni.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.FendaNex.barshaloni.GCMIntentService;
import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.util.Util;

public class ShowNotificationBroadcast extends BroadcastReceiver {

	/**
	 * Static, so the manager fetched on the first broadcast is reused by later receiver instances
	 * instead of being looked up each time.
	 */
	private static NotificationManager mNotificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (mNotificationManager == null)
			mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

		// Runs before the action check, so any broadcast delivered here clears earlier
		// notifications, and a new notification then replaces them rather than stacking on them.
		mNotificationManager.cancelAll();

		// Intents with another action, or with none of the flags below set, stop after the cancel
		// and post nothing.
		if ("com.FendaNex.barshaloni.fetchXML.completed".equals(intent
				.getAction())) {
			// Flags default to false when absent. Because the checks form an else-if chain, an
			// intent carrying several true flags gets only the first match; news and clips both
			// true yields only the news notification.
			if (intent.getBooleanExtra(
					"com.FendaNex.barshaloni.fetchXML.news.successful", false)) {
				// API levels below 16 take the older six-argument call, while 16 and up take the
				// four-argument call, whose body is a single prebuilt string.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					Util.sendNotification(
							intent.getStringExtra("UID"),
							intent.getStringExtra("TITLE"),
							context.getString(R.string.news_noti_subject_bar),
							context.getString(R.string.news_noti_body),
							"news_noti", mNotificationManager);
				} else {
					// The body becomes the app name, then " : ", then the news body text, and no
					// separate subject is passed here.
					Util.sendNotification(
							intent.getStringExtra("TITLE"),
							intent.getStringExtra("UID"),
							"news_noti",
							BarApp.getInstance().getApplicationContext()
									.getResources().getString(R.string.app_name)
									+ " : "
									+ context
											.getString(R.string.news_noti_body));
				}

			} else if (intent
					.getBooleanExtra(
							"com.FendaNex.barshaloni.fetchXML.clips.successful",
							false)) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					Util.sendNotification(
							intent.getStringExtra("UID"),
							intent.getStringExtra("TITLE"),
							context.getString(R.string.clips_noti_subject_bar),
							context.getString(R.string.clips_noti_body),
							"clips_noti", mNotificationManager);
				} else {
					Util.sendNotification(
							intent.getStringExtra("TITLE"),
							intent.getStringExtra("UID"),
							"clips_noti",
							BarApp.getInstance().getApplicationContext()
									.getResources().getString(R.string.app_name)
									+ " : "
									+ context
											.getString(R.string.clips_noti_body));
				}
			} else if (intent
					.getBooleanExtra(
							"com.FendaNex.barshaloni.fetchXML.pics.successful",
							false)) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					Util.sendNotification(
							intent.getStringExtra("UID"),
							intent.getStringExtra("TITLE"),
							context.getString(R.string.pics_noti_subject_bar),
							context.getString(R.string.pics_noti_body),
							"pics_noti", mNotificationManager);
				} else {
					// Uses the same app-name prefix as the news and clips branches, read here
					// through the receiver's context.
					Util.sendNotification(
							intent.getStringExtra("TITLE"),
							intent.getStringExtra("UID"),
							"pics_noti",
							context.getString(R.string.app_name)
									+ " : "
									+ context
											.getString(R.string.pics_noti_body));
				}
			} else if (intent
					.getBooleanExtra(
							"com.FendaNex.barshaloni.fetchXML.time.successful",
							false)) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					// The TITLE extra is not used here; the title comes from time_noti_titles
					// instead.
					Util.sendNotification(
							intent.getStringExtra("UID"),
							context.getString(R.string.time_noti_titles),
							context.getString(R.string.time_noti_subject),
							context.getString(R.string.time_noti_body),
							"time_noti", mNotificationManager);
				} else {
					// The body is the time_to_start_match string alone, without the app-name
					// prefix.
					Util.sendNotification(
							intent.getStringExtra("TITLE"),
							intent.getStringExtra("UID"),
							"time_noti",
							context.getString(R.string.time_to_start_match));
				}

			} else if (intent
					.getBooleanExtra(
							"com.FendaNex.barshaloni.time_without_formation_successful",
							false)) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					// time_noti_subject fills both the title and subject positions of the older
					// call.
					Util.sendNotification(
							intent.getStringExtra("UID"),
							context.getString(R.string.time_noti_subject),
							context.getString(R.string.time_noti_subject),
							context.getString(R.string.time_noti_body),
							"time_without_formation_noti",
							mNotificationManager);
				} else {
					Util.sendNotification(
							intent.getStringExtra("TITLE"),
							intent.getStringExtra("UID"),
							"time_without_formation_noti",
							context.getString(R.string.time_to_start_match_without_formation));
				}

			} else if (intent
					.getBooleanExtra(
							"com.FendaNex.barshaloni.fetchXML.match.successful",
							false)) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					Util.sendNotification(
							intent.getStringExtra("UID"),
							intent.getStringExtra("TITLE"),
							context.getString(R.string.match_noti_subject),
							context.getString(R.string.match_noti_body),
							"match_noti", mNotificationManager);
				} else {
					Util.sendNotification(
							intent.getStringExtra("TITLE"),
							intent.getStringExtra("UID"),
							"match_noti",
							context.getString(R.string.end_match));

				}
			} else if (intent
					.getBooleanExtra(
							"com.FendaNex.barshaloni.fetchXML.matchDetails.successful",
							false)) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					// The older body joins end_match_details2 and end_match_body with one space.
					Util.sendNotification(
							intent.getStringExtra("UID"),
							intent.getStringExtra("TITLE"),
							context.getString(R.string.end_match_subject),
							context.getString(R.string.end_match_details2)
									+ " "
									+ context
											.getString(R.string.end_match_body),
							"match_details_noti",
							mNotificationManager);
				} else {
					Util.sendNotification(
							intent.getStringExtra("TITLE"),
							intent.getStringExtra("UID"),
							"match_details_noti",
							context.getString(R.string.end_match_details));
				}

			} else if (intent
					.getBooleanExtra(
							"com.FendaNex.barshaloni.fetchXML.goal.successful",
							false)) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					// The title text is built from GCMIntentService.eventPerson and goalMinute as
					// they stand when this runs; for example, person P and minute 23 give
					// goal_noti_title + " P " + minute_char + ". 23'". Here the TITLE extra takes
					// the body position.
					Util.sendNotification(
							intent.getStringExtra("UID"), context.getString(R.string.goal_noti_title)+ " " +GCMIntentService.eventPerson +
							" "+ context.getResources().getString(R.string.minute_char) +". "+ GCMIntentService.goalMinute
							+"'" ,
							context.getString(R.string.goal_noti_subject),
							intent.getStringExtra("TITLE"),
							"goal_noti", mNotificationManager);

				} else {

					// The newer form uses the goal string as prefix, followed by the same person
					// and minute suffix built for the older call.
					Util.sendNotification(
							intent.getStringExtra("TITLE"),
							intent.getStringExtra("UID"),
							"goal_noti",
							context.getString(R.string.goal)+ " " +GCMIntentService.eventPerson +
							" "+ context.getResources().getString(R.string.minute_char) +". "+ GCMIntentService.goalMinute
							+"'");

				}
			} else if (intent
					.getBooleanExtra(
							"com.FendaNex.barshaloni.start_match_successful",
							false)) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					// start_match_noti serves as both title and subject, and the TITLE extra moves
					// to the body position.
					Util.sendNotification(
							intent.getStringExtra("UID"),
							context.getString(R.string.start_match_noti),
							context.getString(R.string.start_match_noti),
							intent.getStringExtra("TITLE"),
							"start_match_noti",
							mNotificationManager);

				} else {

					Util.sendNotification(
							intent.getStringExtra("TITLE"),
							intent.getStringExtra("UID"),
							"start_match_noti",
							context.getString(R.string.start_match_noti));
				}
			}else if (intent
					.getBooleanExtra(
							"com.FendaNex.barshaloni.half_time_successful",
							false)) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					// Same layout as the start-match branch: half_time_noti twice, with the TITLE
					// extra as body.
					Util.sendNotification(
							intent.getStringExtra("UID"),
							context.getString(R.string.half_time_noti),
							context.getString(R.string.half_time_noti),
							intent.getStringExtra("TITLE"),
							"half_time_noti",
							mNotificationManager);

				} else {

					Util.sendNotification(
							intent.getStringExtra("TITLE"),
							intent.getStringExtra("UID"),
							"half_time_noti",
							context.getString(R.string.half_time_noti));
				}
			} else if (intent
					.getBooleanExtra(
							"com.FendaNex.barshaloni.custom.noti.successful",
							false)) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					// Custom notifications reuse the poll_noti subject and body resources.
					Util.sendNotification(
							intent.getStringExtra("UID"),
							intent.getStringExtra("TITLE"),
							context.getString(R.string.poll_noti_subject_bar),
							context.getString(R.string.poll_noti_body),
							"custom_noti", mNotificationManager);
				} else {
					Util.sendNotification(
							intent.getStringExtra("TITLE"),
							intent.getStringExtra("UID"),
							"custom_noti",
							BarApp.getInstance().getApplicationContext()
									.getResources().getString(R.string.app_name)
									+ " : "
									+ context
											.getString(R.string.poll_noti_body));
				}
			} else if (intent
					.getBooleanExtra(
							"com.FendaNex.barshaloni.custom.noti.share.successful",
							false)) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					// Empty strings fill the title and subject positions, so the TITLE extra is
					// the only text passed besides UID.
					Util.sendNotification(
							intent.getStringExtra("UID"), "",
							"",
							intent.getStringExtra("TITLE"),
							"custom_noti_share",
							mNotificationManager);
				} else {
					// Unlike the fixed-text branches, the body comes from the intent's BODY extra.
					Util.sendNotification(
							intent.getStringExtra("TITLE"),
							intent.getStringExtra("UID"),
							"custom_noti_share",
							intent.getStringExtra("BODY"));

				}
			} else if (intent
					.getBooleanExtra(
							"com.FendaNex.barshaloni.predicitions.successful",
							false)) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					// Predictions mirror the custom share branch: empty title and subject with the
					// TITLE extra as body, and the BODY extra on newer devices.
					Util.sendNotification(
							intent.getStringExtra("UID"), "",
							"",
							intent.getStringExtra("TITLE"),
							"predicitions_noti",
							mNotificationManager);
				} else {
					Util.sendNotification(
							intent.getStringExtra("TITLE"),
							intent.getStringExtra("UID"),
							"predicitions_noti",
							intent.getStringExtra("BODY"));

				}
			}
		}
	}
}
