/*
 * Button that keeps an int sound resource id beside its label; the context-only constructor starts
 * the id at -1, sets the background alpha to 123 of 255 and bolds the text, while the
 * three-argument one sets the id and label instead.
 */
package com.evnetia.superfartsoundshd2;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;

public class FartButton extends Button {
	private int mSoundResourceId;
	
	public FartButton(Context context) {
		super(context);
		mSoundResourceId = -1;

		this.getBackground().setAlpha(123);
		this.setTypeface(Typeface.DEFAULT_BOLD);
	}

	public FartButton(Context context, int soundResourceId, String buttonLabel) {
		super(context);
		
		mSoundResourceId = soundResourceId;
		this.setText(buttonLabel);
	}
	
	public int getSoundResourceId() {
		return mSoundResourceId;
	}
	
	public void setSoundResourceId(int id) {
		mSoundResourceId = id;
	}
}
