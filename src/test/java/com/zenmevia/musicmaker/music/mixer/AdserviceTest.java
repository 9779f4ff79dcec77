/*
 * Tests the static Adservice calls against a loopback HTTP server. The server records each request
 * as "METHOD URI" in a queue and answers every request with status 200 and the current body. A
 * fresh server starts on a free port before each test and stops after it, and url builds addresses
 * on that port. Each test sets body before making a call, since the handler reads it only when a
 * request arrives.
 */
package com.zenmevia.musicmaker.music.mixer;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A local HTTP server on 127.0.0.1 plays the ad server. */
public class AdserviceTest {

	private HttpServer server;
	private String body;
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick any free port, so url reads the bound port back from
		// getAddress instead of assuming one.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Requests are added on the server's own thread and taken by the tests with poll
			// timeouts, which is why a blocking queue holds them.
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void getAdTypeCallsBackOncePerPairAndDropsAnUnpairedLastField() throws Exception {
		// Split on ';', the five fields make two type/link pairs and a lone "video" that has no
		// link to pair with.
		body = "banner;http://a;wall;http://b;video";
		// The callback may run on another thread, so the list is synchronized.
		final List<String> pairs = Collections.synchronizedList(new ArrayList<String>());
		Adservice.getAdType(new AdServiceHandler() {
			@Override
			public void adType(String adType, String link) {
				pairs.add(adType + " " + link);
			}
		}, url("/type"));
		assertEquals("POST /type", requests.poll(5, TimeUnit.SECONDS));
		// Waits up to 100 × 20 ms = 2 s for both pairs, then another 200 ms so that a third
		// callback, if one came, would show in the list.
		for (int i = 0; i < 100 && pairs.size() < 2; i++) Thread.sleep(20);
		Thread.sleep(200);
		assertEquals(List.of("banner http://a", "wall http://b"), pairs);
	}

	@Test
	public void postReturnsTheBodyOrDefaultWhenNoServerAnswers() {
		body = "banner;http://a";
		assertEquals("banner;http://a", Adservice.post(url("/post")));
		String gone = url("/post");
		// Once stopped, the saved address no longer answers, so post returns "default".
		server.stop(0);
		assertEquals("default", Adservice.post(gone));
	}

	@Test
	public void registerPostsToTheAddressGiven() throws Exception {
		// An empty body is enough here, since only the recorded request line is checked.
		body = "";
		Adservice.register(url("/register?id=7"));
		assertEquals("POST /register?id=7", requests.poll(5, TimeUnit.SECONDS));
	}
}
