/*
 * Sends HTTP POST requests to a URL on background threads and passes the replies on. getAdType
 * starts a thread that calls post, splits the reply body on semicolons into type and link pairs,
 * and reports each pair to an AdServiceHandler. register starts a thread that sends a post and
 * ignores the reply. post itself runs on the calling thread and does the request work that
 * getAdType relies on.
 */
package com.zenmevia.musicmaker.music.mixer;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Adservice {

	public static void getAdType(final AdServiceHandler adh,
			final String url) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// Items are read two at a time, so a body of "a;x;b;y" gives adType("a","x")
					// and then adType("b","y"). A trailing odd item is skipped. post's "default"
					// fallback splits to a single item, so it produces no callback at all.
					String[] response = post(url).split(";");

					for (int i = 0; i < response.length - 1; i += 2) {
						// The handler runs on this background thread, not on the thread that
						// called getAdType.
						adh.adType(response[i], response[i + 1]);
					}
				} catch (Exception e) {
					// Reached only if splitting or a handler call throws, since post catches its
					// own exceptions.
					adh.adType("default", "default");
					e.printStackTrace();
				}
			}
		});
		thread.start();

	}

	public static void register(final String url) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpPost post = new HttpPost(url);
					client.execute(post);
					client.getConnectionManager().shutdown();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();

	}

	/**
	 * Blocks until the reply arrives. It returns the body as text, or "default" when the response
	 * has no entity or any exception is thrown.
	 */
	public static String post(final String url) {
		String retVal = "default";

		try {

			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);

			HttpResponse responsePOST = client.execute(post);
			HttpEntity resEntity = responsePOST.getEntity();

			if (resEntity != null) {
				retVal = EntityUtils.toString(resEntity);
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}

}
