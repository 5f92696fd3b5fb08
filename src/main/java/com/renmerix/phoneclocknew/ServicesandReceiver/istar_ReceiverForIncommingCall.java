/*
 * Maps call events from PhoneCallListener to one calling flag in settings. Started calls set it,
 * and ended or missed calls clear it. The screen-off handler in the watch service reads this flag,
 * so the watch is not launched during a call.
 */
package com.renmerix.phoneclocknew.ServicesandReceiver;

import android.content.Context;
import android.util.Log;

import java.util.Date;

import unnamed.AppSettings;
import unnamed.PhoneCallListener;

public class istar_ReceiverForIncommingCall extends PhoneCallListener {
    AppSettings settings;

    @Override
    public void onIncomingCallStarted(Context ctx, String number, Date start) {
        Log.i("iaminc", " onIncomingCallStarted ");


        // A new AppSettings is made on each event because the context arrives only with each
        // callback.
        settings = new AppSettings(ctx);
        settings.setCalling(true);
    }

    @Override
    public void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
        Log.i("iaminc", " onIncomingCallEnded ");

        settings = new AppSettings(ctx);

        settings.setCalling(false);
    }

    @Override
    public void onOutgoingCallStarted(Context ctx, String number, Date start) {
        Log.i("iaminc", " onOutgoingCallStarted ");
        settings = new AppSettings(ctx);

        settings.setCalling(true);
    }

    @Override
    public void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
        Log.i("iaminc", " onOutgoingCallEnded ");
        settings = new AppSettings(ctx);

        settings.setCalling(false);
    }

    @Override
    public void onMissedCall(Context ctx, String number, Date start) {
        Log.i("iaminc", " onMissedCall ");
        settings = new AppSettings(ctx);

        // A missed call never went on, so the flag set when ringing started is cleared here.
        settings.setCalling(false);
    }

    @Override
    public void onCallAnswered(Context ctx, String number, Date start) {
        // The flag was already set when the incoming call started, so answering changes nothing.
        Log.i("iaminc", " onCallAnswered ");
    }


}
