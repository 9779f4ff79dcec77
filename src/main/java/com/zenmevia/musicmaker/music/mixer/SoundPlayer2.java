/*
 * Plays asset audio files by streaming them to an AudioTrack as 44.1 kHz mono 16-bit PCM, with one
 * thread per note and the asset path as the key. playNote starts a PlayThread and records it in
 * threadMap unless that key is already present. stopNote interrupts the thread, waits for it to
 * end, and then removes the key. Only stopNote removes a key, so isNotePlaying keeps returning
 * true for a note that has finished on its own until stopNote is called for it.
 */
package com.zenmevia.musicmaker.music.mixer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class SoundPlayer2 {
	
	private HashMap<String,PlayThread> threadMap = null;
	private Context context;
	
	public SoundPlayer2(Context context){
		this.context = context;
		threadMap = new HashMap<String,PlayThread>();
	}
	
	public void playNote(String note, float volume, float balance)
	{	
		if(!isNotePlaying(note))
		{
			// The new thread starts before it is stored in threadMap, so sound can begin before
			// isNotePlaying reports the note.
			PlayThread thread = new PlayThread(note, volume, balance);
			thread.start();
			threadMap.put(note, thread);  
		}
	}
	
	public void stopNote(String note){
		PlayThread thread = threadMap.get(note);
		if(thread!=null){
			thread.requestStop();
			threadMap.remove(note);
		}
	}
	
	public boolean isNotePlaying(String note)
	{
		return threadMap.containsKey(note);
	}
		
	// //////////////////////////////////////////////////////////////// 
	// // PlayThread
	// //////////////////////////////////////////////////////////////// 

		private class PlayThread extends Thread   
		{    
			AudioTrack audioTrack = null;       
			String note;
			float left;
			float right;
					
			/**
			 * Pan 0.5 gives both channels full volume. Pan above 0.5 lowers only the right
			 * channel: volume 1 and pan 0.75 gives right = 0.5 - 0.25 = 0.25. Pan below 0.5 scales
			 * only the left channel: pan 0.25 gives left 0.25.
			 */
			public PlayThread(String note, float volume, float pan)
			{
				this.note = note;
				left = volume;
				right = volume;
				if(pan > 0.5f){
					right = (float) (volume*(0.5-(pan-0.5f)));
				}else if (pan < 0.5f){					
					left = volume * pan;
				}
			}

			public void run()   
			{       
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);        
				try
				{     
					byte[] buffer;
					
					// The smallest buffer the device accepts for this format is used both as the
					// read chunk size and as the track's buffer size.
					int bufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
					buffer = new byte[bufferSize];
					AssetManager assetManager = context.getAssets();
					// The descriptor is opened only to learn the asset's byte length, which bounds
					// the loop below. It is then closed and the data is read through a stream.
					AssetFileDescriptor fd = assetManager.openFd(note);
					long audioLen = fd.getLength();
					fd.close();
					
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);            	  
					
					audioTrack.setStereoVolume(left, right);
					audioTrack.play();
					
					InputStream is = assetManager.open(note);
					try {
						// skip the 44-byte WAV header
						is.read(buffer, 0, 44);
						long totalRead = 0;
						// The loop ends when the thread is interrupted or when the written byte
						// count reaches the file length minus the 44-byte header.
						while(!Thread.interrupted() && totalRead < audioLen-44){             
							int read = is.read(buffer, 0, bufferSize);	

							int written = audioTrack.write(buffer, 0, read);
							totalRead += written;
						}
					} finally {
						is.close();
					}

					audioTrack.release();         

				} catch (IOException e) {
					e.printStackTrace();
				}
			} 
			
			/**
			 * The interrupt is seen at the next loop check. join then blocks the caller until run
			 * has released the track.
			 */
			public synchronized void requestStop() {   
				interrupt();     
				try {         
					join();     
				} 
				
				catch (InterruptedException e) {}      
				audioTrack = null;   
			}
			
		}


}
