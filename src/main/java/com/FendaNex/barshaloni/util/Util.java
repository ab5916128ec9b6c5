package com.FendaNex.barshaloni.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.widget.Toast;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.ResponseCodeBean;
import com.FendaNex.barshaloni.main.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Util {

	/**
	 * No font file comes with the app, so its fonts are the platform's.
	 */
	private static final String FONT_FAMILY = "sans-serif";

	/**
	 * The server's dates, e.g. "2016-04-02 21:30:00".
	 */
	private static final String MATCH_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static Typeface getFont() {
		return Typeface.create(FONT_FAMILY, Typeface.NORMAL);
	}

	public static Typeface getFontHeader() {
		return Typeface.create(FONT_FAMILY, Typeface.BOLD);
	}

	/**
	 * The action bar title in the app's font.
	 */
	public static CharSequence createSpannableString(Context context, String text) {
		SpannableString spannable = new SpannableString(text);
		spannable.setSpan(new TypefaceSpan(FONT_FAMILY), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	public static void displayToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * The short toast of the double back press.
	 */
	public static void displayShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static boolean haveNetworkConnection() {
		return haveNetworkConnection(BarApp.getInstance());
	}

	/**
	 * True when the active network is connected.
	 */
	public static boolean haveNetworkConnection(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Blocking GET; the body, or null when the request fails or the status is not 200.
	 */
	public static String retrieveStream(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				return readStream(connection.getInputStream());
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Blocking POST without a body (the parameters are in url); the reply's body, or null when
	 * the request fails. The bean gets the HTTP status, or -1 when the request failed.
	 */
	public static String sendJSONPostRequest(String url, ResponseCodeBean responseCodeBean) {
		responseCodeBean.setResponseCode(-1);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.getOutputStream().close();
				String body = readStream(connection.getInputStream());
				responseCodeBean.setResponseCode(connection.getResponseCode());
				return body;
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * The app's versionName from the manifest, or "" if the package is not found.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Extra AdMarvel target parameters for every ad request; the app adds none beyond the
	 * callers' own.
	 */
	public static Map<String, Object> getMadictParams() {
		return new HashMap<String, Object>();
	}

	/**
	 * The day of a match_date, e.g. "2016-04-02 21:30:00" gives "02/04/2016".
	 */
	public static String getMatchDate(String matchDate) {
		return formatMatchDate(matchDate, "dd/MM/yyyy");
	}

	/**
	 * The kick-off time of a match_date, e.g. "2016-04-02 21:30:00" gives "21:30".
	 */
	public static String getMatchTime(String matchDate) {
		return formatMatchDate(matchDate, "HH:mm");
	}

	/**
	 * Reformats a server date as given (no time zone change); a date that does not parse comes
	 * back unchanged.
	 */
	private static String formatMatchDate(String matchDate, String pattern) {
		try {
			Date date = new SimpleDateFormat(MATCH_DATE_FORMAT, Locale.ENGLISH).parse(matchDate);
			return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
		} catch (ParseException e) {
			return matchDate;
		}
	}

	/**
	 * The label of a period code: 1 first half, 2 half time, 3 second half, 4 extra time first
	 * half, 5 extra time break, 6 extra time second half, 7 penalties, 8 full time; "" for any
	 * other code.
	 */
	public static String getMatchPeriod(int period) {
		String[] periods = BarApp.getInstance().getResources().getStringArray(R.array.match_periods);
		if (period < 1 || period > periods.length)
			return "";
		return periods[period - 1];
	}

	/**
	 * Before Jelly Bean: subject is the ticker, title and body the two lines.
	 */
	public static void sendNotification(String uid, String title, String subject, String body, String tag,
			NotificationManager notificationManager) {
		notify(notificationManager, uid, tag, title, body, subject);
	}

	/**
	 * Jelly Bean and later: title and text are the two lines.
	 */
	public static void sendNotification(String title, String uid, String tag, String text) {
		NotificationManager notificationManager = (NotificationManager) BarApp.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notify(notificationManager, uid, tag, title, text, title);
	}

	/**
	 * Posts the notification as (tag, uid). A tap opens MainActivity with the action
	 * "com.FendaNex.barshaloni." + tag and the extra "com.FendaNex.barshaloni." + tag + ".notify"
	 * = uid, which MainActivity.handleIntentData reads. The request code is the uid and
	 * FLAG_UPDATE_CURRENT refreshes the extra, so no tap gets a stale one.
	 */
	private static void notify(NotificationManager notificationManager, String uid, String tag, String title,
			String text, String ticker) {
		Context context = BarApp.getInstance();
		int id = Integer.parseInt(uid);
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction("com.FendaNex.barshaloni." + tag);
		intent.putExtra("com.FendaNex.barshaloni." + tag + ".notify", uid);
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(ticker)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		notificationManager.notify(tag, id, notification);
	}
}
