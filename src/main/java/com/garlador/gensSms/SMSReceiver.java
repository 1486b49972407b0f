package com.garlador.gensSms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.Date;

/**
 * 短信接受广播
 */
class SMSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] _pdus = (Object[]) intent.getExtras().get("pdus");
        SmsMessage[] message = new SmsMessage[_pdus.length];
        for (int i = 0; i < _pdus.length; i++) {
            message[i] = SmsMessage.createFromPdu((byte[]) _pdus[i]);
        }
        String mssgBody = "";
        // Parts of a long message arrive as separate PDUs and are joined in order.
        for (int i = 0; i < message.length; i++) {
            mssgBody = mssgBody + message[i].getMessageBody();
        }
        Log.d("短信内容", mssgBody);
        String smsPhoneNo = message[0].getOriginatingAddress();
        Log.d("短信来自:", smsPhoneNo);
        // Matches the sender by bare number or by area code prefixed to it. The unconditional
        // casts mean this receiver only works when registered with an ActivityControl.
        if (smsPhoneNo.equals(((ActivityControl) context).phoneNo) || smsPhoneNo.equals(((ActivityControl) context).areaCode + ((ActivityControl) context).phoneNo)) {
            Bundle bundle = new Bundle();
            bundle.putString("phone", smsPhoneNo);
            bundle.putString("content", mssgBody);
            // -1 marks an incoming message; sent ones are stored as 1 or 2.
            bundle.putInt("status", -1);
            bundle.putLong("date", new Date().getTime());
            Message msg = new Message();
            msg.setData(bundle);
            msg.what = 1;
            ((ActivityControl) context).myHandler.handleMessage(msg);
            // Only takes effect on an ordered broadcast, where it keeps the matched reply from
            // lower-priority receivers.
            abortBroadcast();
        }
    }
}
