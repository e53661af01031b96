// Stand-in for the AdMob SDK's AdRequest: no ad network can be had here (see README).
package com.google.ads;

public class AdRequest {
}
