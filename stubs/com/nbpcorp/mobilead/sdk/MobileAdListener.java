// Stand-in for the AdPost SDK's listener: no ad network can be had here (see README).
package com.nbpcorp.mobilead.sdk;

public interface MobileAdListener {
	void onReceive(int errCode);
}
