/*
 * Callback that receives one ad type and its link from Adservice.getAdType.
 */
package com.zenmevia.musicmaker.music.mixer;

public interface AdServiceHandler {

	void adType(String adType, String link);

}
