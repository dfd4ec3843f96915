/*
 * Runs IndexActivity's system-message poll end to end under Robolectric. A JDK HttpServer on a
 * free loopback port records each request's URI and answers it with the next queued status and
 * body. Each test sets the shadow connectivity state and queues its answers. It then calls poll()
 * to advance the paused main looper to the next due request and wait for that request's answer.
 * The tests expect the first request within 50 ms of setup and each later one 30 seconds after the
 * one before.
 */
package com.calnonex.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The home screen's poll, against a loopback server that the JVM's proxy settings point the app at. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {
	/**
	 * Queued {status, body} pairs, taken one per request on the server's thread. A test must queue
	 * one answer for every request it expects, because an empty queue gives a null answer and the
	 * handler fails on it.
	 */
	private final ConcurrentLinkedQueue<Object[]> answers = new ConcurrentLinkedQueue<Object[]>();
	/**
	 * Written from the server's thread and read from the test's thread, hence the thread-safe
	 * list.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private HttpServer server;
	private ActivityController<IndexActivity> controller;
	private IndexActivity index;
	private TextView message;
	private ImageView icon;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which the proxy-port property reads back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Sent as a proxy request, the URI is the whole absolute URL, which is what the first
			// test compares against.
			requests.add(exchange.getRequestURI().toString());
			Object[] answer = answers.poll();
			byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders((Integer) answer[0], body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// Set before the activity is built, so they are in place by its first request.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		controller = Robolectric.buildActivity(IndexActivity.class).setup();
		index = controller.get();
		message = (TextView) index.findViewById(R.id.index_msg_textview);
		icon = (ImageView) index.findViewById(R.id.index_msg_icon);
	}

	@After
	public void stop() {
		// Cleared so the proxy setting does not reach later tests run in the same JVM.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private static void connect(boolean wifi, boolean mobile) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both types are set on every call, so a later call replaces the earlier state, as the
		// last test relies on.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, mobile));
	}

	private static NetworkInfo network(int type, boolean connected) {
		// Subtype 0 and always available; connected only when asked.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
	}

	/** Lets the next poll come due, then waits until its answer reaches the main thread and runs it. */
	private void poll(long dueInMillis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(dueInMillis));
		long end = System.currentTimeMillis() + 5000;
		// While the main looper stays idle, the answer has not been posted yet. The loop waits at
		// most 5 seconds, after which idle() runs nothing and the asserts that follow fail.
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aMessageShowsOpensItsPageOutlivesAFailureAndGoesOnEmpty() throws Exception {
		connect(true, false);
		answers.add(new Object[] {200, "{\"title\":\"Lantern fair\",\"url\":\"http://tourism.example/article/1\"}"});
		answers.add(new Object[] {500, "{\"title\":\"Broken\",\"url\":\"http://tourism.example/article/2\"}"});
		answers.add(new Object[] {200, "[]"});

		// 50 ms covers the first request; its 200 answer shows the title with the broadcast icon.
		poll(50);
		assertEquals("http://tourism.example/article/system_message", requests.get(0));
		assertEquals("Lantern fair", message.getText().toString());
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertEquals(R.drawable.index_title_broadcast, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// Clicking the title opens HtmlActivity with the message's url as the extra.
		message.performClick();
		Intent page = shadowOf(index).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://tourism.example/article/1", page.getStringExtra("url"));

		// The second request gets the 500 answer, and the title and its visibility stay as the
		// first message left them.
		poll(30 * 1000);
		assertEquals(2, requests.size());
		assertEquals("Lantern fair", message.getText().toString());
		assertEquals(View.VISIBLE, message.getVisibility());

		// The third request gets an empty JSON array, which hides both the text and the icon.
		poll(30 * 1000);
		assertEquals(View.INVISIBLE, message.getVisibility());
		assertEquals(View.INVISIBLE, icon.getVisibility());
	}

	@Test
	public void aMessageLinkThatIsNotAWebAddressOpensNothing() throws Exception {
		connect(true, false);
		answers.add(new Object[] {200, "{\"title\":\"Call us\",\"url\":\"tel:12345\"}"});
		poll(50);
		assertEquals("Call us", message.getText().toString());
		// The message still shows, but its tel: link makes the click start nothing.
		message.performClick();
		assertNull(shadowOf(index).getNextStartedActivity());
	}

	@Test
	public void closingTheHomeScreenEndsThePoll() throws Exception {
		connect(true, false);
		answers.add(new Object[] {200, "[]"});
		poll(50);
		controller.pause().stop().destroy();
		// A minute of looper time would cover two 30-second polls, and the sleep gives any request
		// sent anyway time to reach the server.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		Thread.sleep(300);
		assertEquals(1, requests.size());
	}

	@Test
	public void noNetworkAsksNothingAndMobileAloneCounts() throws Exception {
		connect(false, false);
		// With neither network connected, the due request is skipped; the sleep leaves time for a
		// request to arrive had one been sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Thread.sleep(300);
		assertEquals(0, requests.size());

		connect(false, true);
		answers.add(new Object[] {200, "[]"});
		// With mobile alone now connected, the next request, 30 seconds on, goes out.
		poll(30 * 1000);
		assertEquals(1, requests.size());
	}
}
