/*
 * Holds one SoundPool of up to five music-stream voices and a map from short names to the sample
 * ids it loaded, all in static fields, so the object from getInstance carries no state. Callers
 * run initSounds, then loadSounds, before playSound. After cleanup releases the pool, the field is
 * null until initSounds runs again.
 */
package com.calderen.touch123;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

	private static SoundManager _instance;
	private static Context mContext;
	private static SoundPool mSoundPool;
	private static HashMap<String, Integer> mSoundPoolMap = new HashMap<String, Integer>();

	private SoundManager() {
	}

	public static synchronized SoundManager getInstance() {
		if (_instance == null) {
			_instance = new SoundManager();
		}
		return _instance;
	}

	public static void initSounds(Context theContext) {
		mContext = theContext;
		mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap.clear();
	}

	public static void loadSounds() {
		mSoundPoolMap.put("READY", mSoundPool.load(mContext, R.raw.ready, 1));
		mSoundPoolMap.put("O", mSoundPool.load(mContext, R.raw.o, 1));
		mSoundPoolMap.put("X", mSoundPool.load(mContext, R.raw.x, 1));
		mSoundPoolMap.put("ITEM", mSoundPool.load(mContext, R.raw.item, 1));
		mSoundPoolMap.put("CONG", mSoundPool.load(mContext, R.raw.congratulations, 1));
	}

	// speed 1 이 보통 속도
	public static void playSound(String name, int speed) {
		// name must be one of the five keys loadSounds puts.
		mSoundPool.play(mSoundPoolMap.get(name), 1f, 1f, 1, 0, speed);
	}

	public static void cleanup() {
		mSoundPool.release();
		mSoundPool = null;
		mSoundPoolMap.clear();
		mContext = null;
	}
}
