/*
 * Contract the game uses to reach platform code: sound playback overloads, kit loading, recording
 * hooks, toasts, ad loading and file choosing. MainActivity implements it.
 */
package com.zenmevia.musicmaker.music.mixer;

public interface SoundInterface {

	void playSound(String resID, float velocity);

	void stopSound(String resID);

	void playSound(String s);

	void setKit(String s);

	void playSound(String resID, float velocity, float balance,
			float pitch);

	void startRecord();
	void stopRecord();

	void addKit(String path);
	void sendFloat(float[] floatValues);
	void toast(String s);
	public void loadAd();
	void openFile(String old, int id);
}
