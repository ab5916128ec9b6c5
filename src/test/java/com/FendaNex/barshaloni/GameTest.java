/*
 * Drives the predictions game screens under Robolectric. Results are read from the backend's
 * request log, toasts, dialogs and SharedPreferences. Registration tests fill in a name and pick a
 * country in the spinner, wait for the screen to finish, and check the exact query sent. In that
 * query the name is URL-encoded as UTF-8 and made unique with System.nanoTime, so the backend
 * treats it as new. Prediction tests open the first match's dialog, send two scores, and look for
 * them in the row, in the query and in a stored "a#b" preference keyed by match id. Private
 * helpers read row text through new adapter views and follow menu clicks to the intents they
 * start.
 */
package com.FendaNex.barshaloni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.FendaNex.barshaloni.adapters.GameMatchesAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.constants.PredicitionsGameMatchesID;
import com.FendaNex.barshaloni.main.GameHistoryActivity;
import com.FendaNex.barshaloni.main.GameInfoActivity;
import com.FendaNex.barshaloni.main.GameLoginActivity;
import com.FendaNex.barshaloni.main.GameMatchesActivity;
import com.FendaNex.barshaloni.main.GameRanksActivity;
import com.FendaNex.barshaloni.main.GameRegesterActivity;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.util.SendGameTask;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;

/**
 * The predictions game: login, registration, predicting a match, history, ranks and rules.
 */
public class GameTest extends AppTest {

	/**
	 * The registration id stored in preferences before a send; game queries that identify the
	 * device must carry it as dID.
	 */
	private static final String REG_ID = "reg-game-1";
	/**
	 * The prefix every game query in the backend's log starts with; tests append the gtt value and
	 * the parameters.
	 */
	private static final String ACTION = "GET /barshaloni/GCMHandler?gtt=";

	@Test
	public void gameMenuOpensLoginUntilRegistered() {
		// Marking the first run as done makes MainActivity show its tabs and menu rather than the
		// team picker.
		prefs().edit().putString("com.FendaNex.barshaloni.first_install_version", "1").commit();
		Activity main = launch(MainActivity.class, null).get();

		shadowOf(main).clickMenuItem(R.id.menu_game);
		// With no registration flag stored, the game item leads to the login screen.
		assertEquals(GameLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Once the flag is set, the same item skips login and goes straight to the matches list.
		prefs().edit().putBoolean("com.promise.barshaloni.user_successfull_reg_game", true).commit();
		shadowOf(main).clickMenuItem(R.id.menu_game);
		assertEquals(GameMatchesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerRefusesEmptyNameOrNoCountry() {
		Activity register = openRegisterFromLogin();
		int mark = backend.requests().size();

		// The empty name is checked first, so the country is not yet reported missing.
		register.findViewById(R.id.game_register).performClick();
		assertEquals(register.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());

		((EditText) register.findViewById(R.id.user_name)).setText("someone");
		register.findViewById(R.id.game_register).performClick();
		assertEquals(register.getString(R.string.choose_country), ShadowToast.getTextOfLatestToast());
		// Neither refusal may send a registration query to the backend.
		assertFalse(requestsSince(mark).toString().contains("gtt=80"));
	}

	@Test
	public void newNameRegistersAndOpensMatchesTakenNameIsRefused() throws Exception {
		prefs().edit().putString("com.FendaNex.barshaloni.regestration_id", REG_ID).commit();
		// nanoTime makes the name new on every run, so this first send registers, and only the
		// second send with the same name is refused.
		String name = "Fan " + System.nanoTime();
		Activity register = openRegisterFromLogin();
		int mark = backend.requests().size();
		fillAndSend(register, name, 2);
		waitFor(() -> register.isFinishing());
		// Spinner position 2 becomes coID=2, and img is empty because no profile picture was
		// given.
		assertTrue(requestsSince(mark).contains(ACTION + "80&dID=" + REG_ID + "&coID=2&uname=" + URLEncoder.encode(name, "UTF-8") + "&img=&appID=2"));
		assertEquals(register.getString(R.string.game_done_reg), ShadowToast.getTextOfLatestToast());
		assertTrue(prefs().getBoolean("com.promise.barshaloni.user_successfull_reg_game", false));
		// The chosen country is stored as a string id for the later ranks queries.
		assertEquals("2", prefs().getString("com.promise.barshaloni.userCountryID", ""));
		assertEquals(GameMatchesActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

		Activity again = openRegisterFromLogin();
		// The second send uses the same name with another country and must still be refused.
		fillAndSend(again, name, 3);
		// The refusal is a toast that comes after the reply, so the test polls for it; the screen
		// then stays open and starts nothing.
		waitFor(() -> again.getString(R.string.game_user_name_exist).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void facebookProfileReachesRegistrationWithNameAndPicture() throws Exception {
		String picture = backend.url() + "/fb/42.png?type=square";
		// A signed-in profile makes the login button take the profile path instead of an empty
		// form.
		SimpleFacebook.signIn(new Profile("42", "Sara Lopez", picture));
		try {
			Activity login = launch(GameLoginActivity.class, null).get();
			login.findViewById(R.id.button_login).performClick();
			Intent next = shadowOf(login).getNextStartedActivity();
			assertEquals(GameRegesterActivity.class.getName(), next.getComponent().getClassName());
			Activity register = launch(GameRegesterActivity.class, next).get();
			// The profile's name is already filled in on the registration screen.
			assertEquals("Sara Lopez", ((EditText) register.findViewById(R.id.user_name)).getText().toString());

			prefs().edit().putString("com.FendaNex.barshaloni.regestration_id", REG_ID).commit();
			int mark = backend.requests().size();
			String name = "Sara Lopez " + System.nanoTime();
			fillAndSend(register, name, 1);
			waitFor(() -> register.isFinishing());
			// The picture URL is sent URL-encoded as img, next to the encoded name.
			assertTrue(requestsSince(mark).contains(ACTION + "80&dID=" + REG_ID + "&coID=1&uname=" + URLEncoder.encode(name, "UTF-8")
					+ "&img=" + URLEncoder.encode(picture, "UTF-8") + "&appID=2"));
		} finally {
			// Signing out in finally keeps later tests from starting with this profile.
			SimpleFacebook.signIn(null);
		}
	}

	@Test
	public void prefilledNameWithoutPictureRegisters() throws Exception {
		prefs().edit().putString("com.FendaNex.barshaloni.regestration_id", REG_ID).commit();
		// The actionType and userName extras prefill the form without a picture, so the query then
		// carries an empty img.
		Intent prefilled = new Intent(RuntimeEnvironment.getApplication(), GameRegesterActivity.class)
				.putExtra("actionType", 1).putExtra("userName", "Omar");
		Activity register = launch(GameRegesterActivity.class, prefilled).get();
		int mark = backend.requests().size();
		String name = "Omar " + System.nanoTime();
		fillAndSend(register, name, 1);
		waitFor(() -> register.isFinishing());
		assertTrue(requestsSince(mark).contains(ACTION + "80&dID=" + REG_ID + "&coID=1&uname=" + URLEncoder.encode(name, "UTF-8") + "&img=&appID=2"));
	}

	@Test
	public void predictionIsSentSavedAndShownAfterRefresh() throws Exception {
		prefs().edit().putString("com.FendaNex.barshaloni.regestration_id", REG_ID).commit();
		int mark = backend.requests().size();
		Activity matches = launch(GameMatchesActivity.class, null).get();
		ListView list = (ListView) matches.findViewById(R.id.team_match_list);
		// One match is listed, and its score shows "-" until a prediction is stored.
		waitFor(() -> list.getChildCount() == 1);
		// The list query carries lang=ar and no device id.
		assertTrue(requestsSince(mark).contains(ACTION + "23&lang=ar&appID=2"));
		assertEquals("-", text(list.getChildAt(0), R.id.team_a_score));

		list.getChildAt(0).findViewById(R.id.game_expect_answers).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Sending with both score fields empty is refused with a toast.
		dialog.findViewById(R.id.predictions_send).performClick();
		assertEquals(matches.getString(R.string.predictions_enter_scores), ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.predictions_team_a_score)).setText("2");
		((EditText) dialog.findViewById(R.id.predictions_team_b_score)).setText("1");
		dialog.findViewById(R.id.predictions_send).performClick();
		// The row shows the sent scores only after the reply, so the test waits instead of reading
		// once.
		waitFor(() -> "2".equals(text(list.getChildAt(0), R.id.team_a_score)));
		assertEquals("1", text(list.getChildAt(0), R.id.team_b_score));
		// mID is the match's id, and sa and sb are the two scores in the order they were entered.
		assertTrue(requestsSince(mark).contains(ACTION + "81&dID=" + REG_ID + "&mID=7001&sa=2&sb=1&appID=2"));
		assertEquals(matches.getString(R.string.game_done_send_answers), ShadowToast.getTextOfLatestToast());
		// The prediction is stored as "a#b" under MATCH_ID_PREDICTIONS plus the match id;
		// predictionPercentagesAndSavedScore reads this same format back.
		assertEquals("2#1", prefs().getString(BarApp.MATCH_ID_PREDICTIONS + "7001", ""));
	}

	@Test
	public void menuOpensHistoryRanksAndRules() throws Exception {
		// A stored country id of 2 is why the ranks screen asks twice, once with countryID=2 and
		// once with countryID=0.
		prefs().edit().putString("com.FendaNex.barshaloni.regestration_id", REG_ID)
				.putString("com.promise.barshaloni.userCountryID", "2").commit();
		Activity matches = launch(GameMatchesActivity.class, null).get();

		int mark = backend.requests().size();
		// Launching each screen from the intent its menu item starts checks both the menu wiring
		// and the screen.
		Activity history = launch(GameHistoryActivity.class, started(matches, R.id.menu_points)).get();
		ListView historyList = (ListView) history.findViewById(R.id.team_match_list);
		// The test counts adapter items rather than visible children.
		waitFor(() -> historyList.getAdapter().getCount() == 1);
		assertTrue(requestsSince(mark).contains(ACTION + "82&dID=" + REG_ID + "&appID=2"));
		View row = row(historyList, 0);
		assertEquals("Sevilla", text(row, R.id.team_b_name));
		// The points text is the string resource, two spaces, then the points.
		assertEquals(history.getString(R.string.predictions_wins_points) + "  1", text(row, R.id.points));

		int ranksMark = backend.requests().size();
		FragmentActivity ranks = launch(GameRanksActivity.class, started(matches, R.id.menu_ranks)).get();
		// Each ranks tab loads on its own; sorting the first names makes the check independent of
		// tab order.
		waitFor(() -> rankedFirst(ranks).equals("[Karim, Lucia]"));
		assertTrue(requestsSince(ranksMark).containsAll(Arrays.asList(ACTION + "83&dID=" + REG_ID + "&appID=2&countryID=2",
				ACTION + "83&dID=" + REG_ID + "&appID=2&countryID=0")));

		Activity info = launch(GameInfoActivity.class, started(matches, R.id.menu_game_info)).get();
		// The rules screen must open and not finish itself at once.
		assertFalse(info.isFinishing());
	}

	@Test
	public void predictionPercentagesAndSavedScore() {
		MatchesBeanVo plain = new MatchesBeanVo();
		plain.match_id = "7101";
		plain.win_per = "45.6%";
		plain.draw_per = "20";
		plain.loss_per = "";
		MatchesBeanVo saved = new MatchesBeanVo();
		saved.match_id = "7102";
		// The stored value has a leading zero, "02#1"; the row must still show team A's score as
		// 2.
		prefs().edit().putString(BarApp.MATCH_ID_PREDICTIONS + "7102", "02#1").commit();
		List<MatchesBeanVo> beans = new ArrayList<MatchesBeanVo>();
		beans.add(plain);
		beans.add(saved);
		// Any launched activity serves as the adapter's context.
		Activity activity = launch(GameInfoActivity.class, null).get();
		GameMatchesAdapter adapter = new GameMatchesAdapter(activity, R.layout.team_matches_row, beans);

		// With null convertView and parent, each call inflates and binds a new row.
		View row = adapter.getView(0, null, null);
		// "45.6%" rounds to 46%, "20" gains a percent sign, and an empty value shows 0%.
		assertEquals("46%", text(row, R.id.pred_win_percentage));
		assertEquals("20%", text(row, R.id.pred_draw_percentage));
		assertEquals("0%", text(row, R.id.pred_lose_percentage));
		assertEquals("-", text(row, R.id.team_b_score));
		row = adapter.getView(1, null, null);
		assertEquals("2", text(row, R.id.team_a_score));
		assertEquals("1", text(row, R.id.team_b_score));
	}

	@Test
	public void failedPredictionIsNotSaved() throws Exception {
		Activity activity = launch(GameInfoActivity.class, null).get();
		// Pointed at /offline, the send must fail: the stop-send toast shows and nothing is stored
		// for match 7201.
		new SendGameTask(backend.url() + "/offline", activity, PredicitionsGameMatchesID.SEND_ANSWERS, "7201", "1#1").execute();
		waitFor(() -> activity.getString(R.string.game_stop_send_answers).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", prefs().getString(BarApp.MATCH_ID_PREDICTIONS + "7201", ""));
		// an empty reply (the stand-in answers action 2 with none) fails the same way
		int shown = ShadowToast.shownToastCount();
		new SendGameTask(BarApp.processAction1 + "2", activity, PredicitionsGameMatchesID.SEND_ANSWERS, "7202", "1#1").execute();
		waitFor(() -> ShadowToast.shownToastCount() == shown + 1);
		assertEquals(activity.getString(R.string.game_stop_send_answers), ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs().getString(BarApp.MATCH_ID_PREDICTIONS + "7202", ""));
	}

	/** Taps "register" on the login screen and opens the registration screen it asks for. */
	private static Activity openRegisterFromLogin() {
		// The login screen's register button starts the registration screen, which is then
		// launched from that intent.
		Activity login = launch(GameLoginActivity.class, null).get();
		login.findViewById(R.id.game_register).performClick();
		return launch(GameRegesterActivity.class, shadowOf(login).getNextStartedActivity()).get();
	}

	private static void fillAndSend(Activity register, String name, int country) {
		((EditText) register.findViewById(R.id.user_name)).setText(name);
		Spinner spinner = (Spinner) register.findViewById(R.id.country_spinner);
		// The country is chosen by spinner position, and idling lets any posted selection callback
		// run before register is tapped.
		spinner.setSelection(country);
		shadowOf(Looper.getMainLooper()).idle();
		register.findViewById(R.id.game_register).performClick();
	}

	/** Clicks the menu item and returns the intent of the screen it starts. */
	private static Intent started(Activity activity, int item) {
		shadowOf(activity).clickMenuItem(item);
		// getNextStartedActivity consumes the intent, so each call returns the screen started by
		// this click.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The first user of each ranks tab, sorted. */
	private static String rankedFirst(FragmentActivity ranks) {
		List<String> names = new ArrayList<String>();
		// Walks every fragment the manager holds and reads each one's team_ranks_list; tabs with
		// no rows add nothing.
		for (Fragment tab : ranks.getSupportFragmentManager().getFragments()) {
			ListView list = (ListView) tab.getView().findViewById(R.id.team_ranks_list);
			if (list.getAdapter().getCount() > 0) {
				names.add(text(row(list, 0), R.id.team_name));
			}
		}
		Collections.sort(names);
		return names.toString();
	}

	private static View row(ListView list, int position) {
		// Builds a new row view for the position, whether or not it is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
