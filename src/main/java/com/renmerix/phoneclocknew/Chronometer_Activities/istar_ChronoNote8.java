/*
 * Clock view that inflates its own layout and fills in the hour, minute, AM/PM marker and date on
 * request. It has no timer: the caller must call updateTime to refresh it. applyStyle sets the
 * fonts and the digit colour, and setDate sets the date text.
 */
package com.renmerix.phoneclocknew.Chronometer_Activities;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerix.phoneclocknew.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Digital clock view showing hour, minute, AM/PM marker and date.
 */
public class istar_ChronoNote8 extends RelativeLayout {
	Time time = new Time();
	private Context context;
	/**
	 * Inflates the clock layout into this view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public istar_ChronoNote8(Context context, AttributeSet attrs) {
		super( context, attrs);
		this.context=context;
		
		LayoutInflater inflater = 	(LayoutInflater) context
	    		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so the layout_ attributes on the inflated root
		// are ignored.
		addView(inflater.inflate(R.layout.note8_content_soft, null));
				
	}
	
	public void updateTime(){
		String strHour;
		// The device's 24-hour setting picks "HH" (00–23) or "hh" (01–12). For example, 14:05
		// gives "14" or "02".
		if (DateFormat.is24HourFormat(context)) {
			SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
			strHour = hourFormat.format(new Date());
		} else {
			SimpleDateFormat hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
			strHour = hourFormat.format(new Date());
		}
		SimpleDateFormat minFormat = new SimpleDateFormat("mm", Locale.getDefault());
	
		String strMinute = minFormat.format(new Date());
		
		((TextView) findViewById(R.id.digital_hour)).setText(strHour);
		
		((TextView) findViewById(R.id.txt_digital_min)).setText(strMinute);

		// The marker, e.g. "PM" in English, is written even in 24-hour mode, using the text of the
		// default locale.
		SimpleDateFormat amPmFormat = new SimpleDateFormat("aa", Locale.getDefault());
		String strAmPm = amPmFormat.format(new Date());
		((TextView) findViewById(R.id.txt_digital_day)).setText(strAmPm);
	
	}
	
	/**
	 * Sets the font on all four text fields, but the colour only on the hour and minute. The date
	 * and marker keep the colour from the layout.
	 */
	public void applyStyle(Typeface clockFont,float clockSize,int textColor){
		
		((TextView) findViewById(R.id.digital_hour)).setTypeface(clockFont);
		((TextView) findViewById(R.id.txt_digital_date)).setTypeface(clockFont);
		((TextView) findViewById(R.id.txt_digital_min)).setTypeface(clockFont);
		((TextView) findViewById(R.id.txt_digital_day)).setTypeface(clockFont);
		Log.i("iamins", " text colotr = " + textColor);
		((TextView) findViewById(R.id.txt_digital_min)).setTextColor(textColor);
		((TextView) findViewById(R.id.digital_hour)).setTextColor(textColor);
	}
	/**
	 * Shows the given text as the date, unchanged.
	 */
	public void setDate(String date){
		TextView txt_date = findViewById(R.id.txt_digital_date);
		txt_date.setText(date);
	}

	

}
