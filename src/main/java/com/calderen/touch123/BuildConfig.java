package com.calderen.touch123;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
