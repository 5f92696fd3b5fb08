/*
 * onReceive maps the broadcast's state string to a TelephonyManager call state, and
 * onCallStateChanged compares it with the last state to tell which transition happened and calls
 * one of six abstract hooks a subclass supplies. An outgoing-call broadcast only records the
 * number, which later hooks report.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns the PHONE_STATE and NEW_OUTGOING_CALL broadcasts into call events. The state is static
 * because the system makes a new receiver for every broadcast.
 */
public abstract class PhoneCallListener extends BroadcastReceiver {
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns before the state logic, so this broadcast never changes lastState.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        String stateName = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Any state string other than ringing or off hook, including a missing one, counts as
        // idle.
        int state = TelephonyManager.CALL_STATE_IDLE;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateName)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateName)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        }
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        onCallStateChanged(context, state, number);
    }

    private void onCallStateChanged(Context context, int state, String number) {
        // Repeated broadcasts for the same state are dropped, so each hook fires once per change.
        if (state == lastState) {
            return;
        }
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            isIncoming = true;
            callStartTime = new Date();
            savedNumber = number;
            onIncomingCallStarted(context, number, callStartTime);
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // Off hook without ringing first is a call this phone made.
            if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                isIncoming = false;
                callStartTime = new Date();
                onOutgoingCallStarted(context, savedNumber, callStartTime);
            } else {
                onCallAnswered(context, savedNumber, callStartTime);
            }
        } else if (lastState == TelephonyManager.CALL_STATE_RINGING) {
            onMissedCall(context, savedNumber, callStartTime);
        } else if (isIncoming) {
            onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
        } else {
            onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
        }
        // Updated only after the hooks run, so the comparisons above see the previous state.
        lastState = state;
    }

    public abstract void onIncomingCallStarted(Context ctx, String number, Date start);

    public abstract void onCallAnswered(Context ctx, String number, Date start);

    public abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end);

    public abstract void onMissedCall(Context ctx, String number, Date start);

    public abstract void onOutgoingCallStarted(Context ctx, String number, Date start);

    public abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);
}
