/*
 * Checks CustomTimer's loop with a task that counts its runs, then sleeps. After start and
 * schedule the task repeats until stop; an unstarted timer runs nothing, and a run that outlasts
 * the interval ends the loop after one run.
 */
package com.zenmevia.musicmaker.music.mixer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomTimerTest {

	static TimerTask counting(final AtomicInteger runs, final long lasting) {
		return new TimerTask() {
			@Override
			public void run() {
				runs.incrementAndGet();
				try {
					Thread.sleep(lasting);
				} catch (InterruptedException e) {
					// run cannot throw a checked exception, so the interrupt is rethrown
					// unchecked.
					throw new RuntimeException(e);
				}
			}
		};
	}

	@Test
	public void aStartedAndScheduledTimerRunsItsTaskUntilStop() throws Exception {
		AtomicInteger runs = new AtomicInteger();
		CustomTimer timer = new CustomTimer();
		timer.start();
		// 300 bpm: a run each 100 ms.
		timer.schedule(counting(runs, 0), 300);
		for (int i = 0; i < 250 && runs.get() < 3; i++) Thread.sleep(20);
		assertTrue(runs.get() >= 3);
		timer.stop();
		// Waits past one interval so that a run already under way at stop is counted before the
		// baseline.
		Thread.sleep(150);
		int stopped = runs.get();
		Thread.sleep(300);
		assertEquals(stopped, runs.get());
	}

	@Test
	public void theLoopEndsWhenNotStartedOrWhenARunOutlastsTheInterval() throws Exception {
		AtomicInteger idle = new AtomicInteger();
		new CustomTimer().schedule(counting(idle, 0), 300);
		AtomicInteger slow = new AtomicInteger();
		CustomTimer timer = new CustomTimer();
		timer.start();
		timer.schedule(counting(slow, 150), 300);
		Thread.sleep(600);
		assertEquals(0, idle.get());
		assertEquals(1, slow.get());
	}
}
