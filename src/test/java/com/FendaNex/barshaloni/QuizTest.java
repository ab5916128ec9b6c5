/*
 * Drives the weekly quiz. A news row opens QuizActivity, which shows a poll's question and answers
 * and requires one answer to be picked. The pick is sent as a gtt=60 vote, after which
 * QuizResultActivity is started to show the counts. Given no bean, the quiz first loads the
 * current team's poll with a gtt=61 request. Each test marks the backend's request count before
 * acting, and votesSince keeps only the later votes, so an empty list means no vote was sent.
 */
package com.FendaNex.barshaloni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.FendaNex.barshaloni.bean.ContentBeanVo;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.main.QuizActivity;
import com.FendaNex.barshaloni.main.QuizResultActivity;

/**
 * The weekly quiz: opened from its news row or from a poll notification, answered, and its results.
 */
public class QuizTest extends AppTest {

	/**
	 * The request line of every handler call, method included; the action number follows it.
	 */
	private static final String ACTION = "GET /barshaloni/GCMHandler?gtt=";

	@Test
	public void quizRowOpensQuizVoteShowsResultsThenRowOpensResults() throws Exception {
		// Team 2017 is stored so the vote carries lID=2017.
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2017)
				.putString("com.FendaNex.barshaloni.first_install_version", "1").commit();
		MainActivity main = launch(MainActivity.class, null).get();
		ListView list = (ListView) main.findViewById(R.id.news_list);
		// The list fills asynchronously; the third row, at position 2, is the quiz row clicked
		// below.
		waitFor(() -> list.getChildCount() == 3);
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(QuizActivity.class.getName(), next.getComponent().getClassName());

		// The intent the row started is passed on, so the quiz gets whatever extras the row put in
		// it.
		Activity quiz = launch(QuizActivity.class, next).get();
		assertEquals("Weekly quiz", text(quiz, R.id.news_details_title));
		assertEquals("Barca", text(quiz, R.id.answer1));
		assertEquals("Madrid", text(quiz, R.id.answer2));
		int mark = backend.requests().size();
		// Sending with no answer picked only shows the must-fill toast; the single vote found
		// below proves nothing was sent at this point.
		quiz.findViewById(R.id.send_answer).performClick();
		assertEquals(quiz.getString(R.string.quiz_must_fill), ShadowToast.getTextOfLatestToast());

		quiz.findViewById(R.id.answer2).performClick();
		quiz.findViewById(R.id.send_answer).performClick();
		// The vote goes out asynchronously, and the next screen starts once it is done.
		waitFor(() -> shadowOf(quiz).peekNextStartedActivity() != null);
		// ans is the picked button's text, and lID is the stored team.
		assertEquals(Arrays.asList(ACTION + "60&lang=ar&ans=Madrid&lID=2017"), votesSince(mark));
		assertTrue(quiz.isFinishing());
		// The question title is saved under a key ending in the team id; a second click on the
		// same row then opens the results, as checked at the end.
		assertEquals("Weekly quiz", prefs().getString("com.barshaloni.quiz.question.id_2017", ""));

		Activity result = launch(QuizResultActivity.class, shadowOf(quiz).getNextStartedActivity()).get();
		// The results load asynchronously; the question shown there is the poll's own, not the
		// quiz title.
		waitFor(() -> text(result, R.id.question).equals("Who wins?"));
		assertEquals("Madrid", text(result, R.id.answer2));
		String votes = result.getString(R.string.quiz_no_of_vote);
		// With one vote, for Madrid, that answer gets 1 of 1, or 100%, and the other gets 0 of 1,
		// or 0%; two spaces follow the percent sign.
		assertEquals("100%  ( 1 " + votes + " )", text(result, R.id.answer2_result));
		assertEquals("0%  ( 0 " + votes + " )", text(result, R.id.answer1_result));

		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(QuizResultActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void quizWithoutBeanLoadsThePollAndSendsItsAnswer() throws Exception {
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2016).commit();
		int mark = backend.requests().size();
		// The plain intent carries no quiz_bean, so the quiz fetches the poll itself.
		Activity quiz = launch(QuizActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)).get();
		waitFor(() -> text(quiz, R.id.news_details_title).equals("Madrid poll"));
		// The fetch is action 61 with the stored team 2016.
		assertTrue(requestsSince(mark).contains(ACTION + "61&lang=ar&lID=2016"));
		assertEquals("Valverde", text(quiz, R.id.answer4));

		quiz.findViewById(R.id.answer1).performClick();
		quiz.findViewById(R.id.send_answer).performClick();
		waitFor(() -> shadowOf(quiz).peekNextStartedActivity() != null);
		// The answer is URL-encoded, with its space written as +.
		assertEquals(Arrays.asList(ACTION + "60&lang=ar&ans=Vini+Jr&lID=2016"), votesSince(mark));
		assertEquals(QuizResultActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
	}

	/** A quiz whose bean has no answers: picking a button sends nothing, and sending asks for an answer. */
	@Test
	public void quizBeanWithoutAnswersAsksForOne() {
		ContentBeanVo bean = new ContentBeanVo();
		bean.content_title = "Weekly quiz";
		// The bean carries only a title and an empty URL, so it has no answers.
		bean.content_url = "";
		Activity quiz = launch(QuizActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)
				.putExtra("quiz_bean", bean)).get();
		int mark = backend.requests().size();
		quiz.findViewById(R.id.answer1).performClick();
		quiz.findViewById(R.id.send_answer).performClick();
		assertEquals(quiz.getString(R.string.quiz_must_fill), ShadowToast.getTextOfLatestToast());
		// No vote was sent, because the click on answer1 had nothing to pick.
		assertTrue(votesSince(mark).isEmpty());
	}

	/** The quiz votes the backend received since the mark. */
	private static List<String> votesSince(int mark) {
		List<String> votes = new ArrayList<String>();
		for (String request : requestsSince(mark)) {
			// Keeps only the action 60 votes and leaves out the poll fetches and other requests.
			if (request.startsWith(ACTION + "60&")) {
				votes.add(request);
			}
		}
		return votes;
	}

	private static String text(Activity activity, int id) {
		// The cast is unchecked, so the id must name a TextView on that activity's screen.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
