/*
 * Runs the game's Twitter login against a fake Twitter served by the JDK's HttpServer on a free
 * local port. Before each test the fake's three answers are registered, the server is started and
 * twitter4j's system properties are pointed at it. After each test they are cleared and the server
 * is stopped. The test follows the flow from the login button to the authorization page in a web
 * view, then the callback with a verifier and the result back to login. It ends with the
 * access-token exchange and user lookup that open the registration screen.
 */
package com.FendaNex.barshaloni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.FendaNex.barshaloni.main.GameLoginActivity;
import com.FendaNex.barshaloni.main.GameRegesterActivity;
import com.FendaNex.barshaloni.main.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

/**
 * Logging in to the game with Twitter (the real twitter4j), against a fake Twitter on 127.0.0.1.
 */
public class TwitterLoginTest extends AppTest {

	/** twitter4j's settings (read from system properties by new ConfigurationBuilder()) and the fake's paths. */
	private static final String[][] URLS = { { "oauth.requestTokenURL", "/oauth/request_token" },
			{ "oauth.accessTokenURL", "/oauth/access_token" }, { "oauth.authorizationURL", "/oauth/authorize" },
			{ "oauth.authenticationURL", "/oauth/authenticate" }, { "restBaseURL", "/1.1/" } };

	/**
	 * The picture URL the fake reports for the user; the registration screen must receive it
	 * unchanged.
	 */
	private static final String PIC = "http://127.0.0.1/sara_normal.png";

	private HttpServer twitter;

	private String base;

	/** What the fake received: "<path> <body>". */
	private final List<String> received = new CopyOnWriteArrayList<String>();

	@Before
	public void startTwitter() throws IOException {
		// Port 0 takes a free port. Contexts are added before start, and the properties are set
		// after it because only then is the port known.
		twitter = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		answer("/oauth/request_token", "oauth_token=rt1&oauth_token_secret=rs1&oauth_callback_confirmed=true");
		answer("/oauth/access_token", "oauth_token=at1&oauth_token_secret=as1&user_id=4242&screen_name=sara_l");
		answer("/1.1/users/show.json", "{\"id\":4242,\"name\":\"Sara Lopez\",\"screen_name\":\"sara_l\",\"profile_image_url\":\""
				+ PIC + "\"}");
		twitter.start();
		base = "http://127.0.0.1:" + twitter.getAddress().getPort();
		// ConfigurationBuilder reads these when it is created, so they must be set before the
		// login button is tapped.
		for (String[] url : URLS) {
			System.setProperty("twitter4j." + url[0], base + url[1]);
		}
	}

	@After
	public void stopTwitter() {
		// Clearing the properties keeps later tests from being pointed at a stopped server.
		for (String[] url : URLS) {
			System.clearProperty("twitter4j." + url[0]);
		}
		// stop(0) does not wait for exchanges still open.
		twitter.stop(0);
	}

	@Test
	public void twitterUserReachesRegistrationWithNameAndPicture() {
		Activity login = launch(GameLoginActivity.class, null).get();
		login.findViewById(R.id.game_login_twitter).performClick();
		Intent toWeb = shadowOf(login).getNextStartedActivity();
		// rt1 is the request token from the fake's request_token answer.
		String authUrl = base + "/oauth/authenticate?oauth_token=rt1";
		assertEquals(authUrl, toWeb.getStringExtra(WebViewActivity.EXTRA_URL));

		Activity web = launch(WebViewActivity.class, toWeb).get();
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(authUrl, shadowOf(view).getLastLoadedUrl());
		// The callback carries the request token and the verifier v123, which login must send with
		// the access-token request.
		String redirect = web.getString(R.string.twitter_callback) + "?oauth_token=rt1&oauth_verifier=v123";
		// A true return means the web view does not load the callback; the activity finishes with
		// its result instead.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, redirect));
		assertTrue(web.isFinishing());

		// The web screen's result is handed to login by hand, as the shadow's receiveResult call
		// delivers it.
		shadowOf(login).receiveResult(toWeb, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(GameRegesterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("actionType", 0));
		assertEquals("Sara Lopez", next.getStringExtra("userName"));
		assertEquals(PIC, next.getStringExtra("userpic"));
		// Entry 0 is the request-token call, so entry 1 must be the access-token exchange carrying
		// the verifier.
		assertTrue(received.toString(), received.get(1).startsWith("/oauth/access_token ")
				&& received.get(1).contains("oauth_verifier=v123"));
	}

	private void answer(String path, final String body) {
		// The handler runs on the server's own threads, which is why received is a
		// CopyOnWriteArrayList the test thread can read.
		twitter.createContext(path, exchange -> {
			received.add(exchange.getRequestURI().getPath() + " "
					+ new Scanner(exchange.getRequestBody(), "UTF-8").findWithinHorizon(".*", 0));
			byte[] bytes = body.getBytes("UTF-8");
			// The length sent is the byte count of the UTF-8 body, not its character count.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
	}
}
