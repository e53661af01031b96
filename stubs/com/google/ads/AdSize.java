// Stand-in for the AdMob SDK's AdSize: no ad network can be had here (see README).
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
