/*
 * Runs a task repeatedly on its own thread, sleeping out the rest of each interval after the task
 * returns. start must be called before schedule, because the thread exits at once if running is
 * false; schedule starts the thread, which can be done only once.
 */
package com.zenmevia.musicmaker.music.mixer.utils;

import java.util.TimerTask;

public class CustomTimer {
	private TimerTask timerTask;
	private volatile boolean  running = false;
	private volatile int bpm = 120;
	private Thread thread = new Thread(new Runnable() {				
		@Override
		public void run() {			
			while(running){
				long time = System.currentTimeMillis();
				timerTask.run();
				// bpm is stored doubled, so 120 gives 60000/240 = 250 ms. An interrupt or a
				// negative wait ends the loop.
				long wait = 60000/bpm;
				try {
					Thread.sleep( wait -  (System.currentTimeMillis()-time));
					
				} catch (InterruptedException | IllegalArgumentException e) {
					running = false;
				}
			}
		}
	});
	
	public void setBpm(int bpm){ this.bpm = bpm*2;}

	public void start(){	
		running = true;		
	} 

	public void stop(){ 
		running = false;
	}

	public void schedule(TimerTask task, int bpm){
		timerTask = task;
		this.bpm = bpm*2;
		thread.start();	
	}
}
