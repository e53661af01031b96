/*
 * Extends the platform Button with two integer pairs, a position and a center, that callers store
 * and read through plain accessors; the class never reads or updates them itself, so they stay as
 * last written and do not follow the view's layout.
 */
package com.calderen.touch123;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonEX extends Button{
	
	/**
	 * All four fields start at 0, so a getter called before its setter returns 0.
	 */
	private int _X =0;
	private int _Y =0;
	private int _CENTER_X = 0;
	private int _CENTER_Y = 0;
	
    /**
     * Each constructor only passes its arguments to Button, leaving the fields at 0.
     */
    public ButtonEX(Context context) {
        super(context);
    }
    
    public ButtonEX(Context context, AttributeSet attrs) {
       super(context, attrs);
    }
    
    public ButtonEX(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
    }

	public int get_X() {
		return _X;
	}

	public void set_X(int _x) {
		_X = _x;
	}

	public int get_Y() {
		return _Y;
	}

	public void set_Y(int _y) {
		_Y = _y;
	}

	public int get_CENTER_Y() {
		return _CENTER_Y;
	}

	public void set_CENTER_Y(int _center_y) {
		_CENTER_Y = _center_y;
	}

	public int get_CENTER_X() {
		return _CENTER_X;
	}

	public void set_CENTER_X(int _center_x) {
		_CENTER_X = _center_x;
	}
    
}
