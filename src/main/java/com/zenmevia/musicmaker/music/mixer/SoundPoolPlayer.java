/*
 * Loads every file in an asset folder into a SoundPool and plays them by path. soundMap maps each
 * path to its loaded sample ID, and soundIDMap maps it to the stream ID of its latest play, which
 * is 0 before any play. setKit must run before addKit or any play method, because only setKit
 * creates the pool.
 */
package com.zenmevia.musicmaker.music.mixer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

public class SoundPoolPlayer {

	private SoundPool soundPool;
	private HashMap<String,Integer> soundMap	= null;
	private HashMap<String,Integer> soundIDMap	= null;
	private Context context;
	
	public SoundPoolPlayer(Context context){
		this.context = context;
		soundMap = new HashMap<String,Integer>();
		soundIDMap = new HashMap<String,Integer>();
	}
	
	
	/**
	 * Keys have the form "directory/file". If an IOException occurs, the files after the failing
	 * one are not loaded.
	 */
	private void getAssetFiles(String directory){
		
		try {

			String[] strAssetFiles = context.getAssets().list(directory);

			for (String file : strAssetFiles) {

				Log.v("test", directory+"/"+file);
				AssetManager assetManager = context.getResources().getAssets();
				AssetFileDescriptor fd = assetManager.openFd(directory+"/"+file);
				soundMap.put(directory+"/"+file, soundPool.load(fd, 1));
				// The pool keeps a descriptor of its own.
				fd.close();
				soundIDMap.put(directory+"/"+file, 0);
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}
	
	/**
	 * The new sample is loaded from a filesystem path, not an asset, and is keyed under newPath. A
	 * caller must therefore play it by newPath from then on.
	 */
	public void replaceFile(String targetPath, String newPath)
	{
		Integer old = soundMap.remove(targetPath);
		if (old != null) soundPool.unload(old);
		soundMap.put(newPath, soundPool.load(newPath, 1));	
	}
	
	public void playSound(String note){
		// Volume arguments above 1 are passed straight to the pool. A note missing from soundMap
		// throws NullPointerException when its Integer is unboxed.
		soundIDMap.put(note,soundPool.play(soundMap.get(note), 100, 100, 1, 0, 1f));
	}	

	public void playSound(String note, float volume){
		soundIDMap.put(note,soundPool.play(soundMap.get(note), volume, volume, 1, 0, 1f));
	}


	public void stopSound(String note){
		// Only the most recent stream of this note is stopped.
		soundPool.stop(soundIDMap.get(note));
	}


	public void addKit(String rootFolder){

		getAssetFiles(rootFolder);

	}

	public void setKit(String rootFolder){
		

		// Up to 16 streams can play at once.
		soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);

		getAssetFiles(rootFolder);

	}
	
	/**
	 * The left and right levels follow the same pan rule as the streaming player: balance 0.75
	 * with volume 1 gives right 0.25 and left 1.
	 */
	public void playSound(String note, float volume, float balance, float pitch)
	{
		float left = volume;
		float right = volume;
		if(balance > 0.5f){
			right = (float) (volume*(0.5-(balance-0.5f)));
		}else if (balance < 0.5f){					
			left = volume * balance;
		}
		soundIDMap.put(note,soundPool.play(soundMap.get(note), right, left, 1, 0, pitch));
	}
	
	public SoundPool getSoundPool(){
		return soundPool;
	}
}
