package com.garlador.gensSms;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.telephony.gsm.SmsMessage;
import android.util.Log;

import com.garlador.gensSms.Dao.DBOpenHelper;
import com.garlador.gensSms.Dao.SqlOperater;
import com.garlador.gensSms.Dao.SqlOperaterImpl;
import com.garlador.gensSms.entity.Msg;

/**
 * 短信接受广播
 */
public class SmsReciver extends BroadcastReceiver {
    NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private Notification mNotification = null;
    private SqlOperater db = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.db = new SqlOperaterImpl(context);
        // Does nothing unless the listener setting is exactly 1.
        if (1 != this.db.getSettingItem(DBOpenHelper.SETTING_LISTENER)) {
            return;
        }
        Bundle bundle = intent.getExtras();
        this.db = new SqlOperaterImpl(context);
        if (bundle != null) {
            Object[] _pdus = (Object[]) bundle.get("pdus");
            String mssgBody = "";
            String smsPhoneNo = "";
            // Every part of one message has the same sender, so keeping the last part's address is
            // enough.
            for (Object _pdu : _pdus) {
                SmsMessage message = SmsMessage.createFromPdu((byte[]) _pdu);
                mssgBody = mssgBody + message.getMessageBody();
                smsPhoneNo = message.getOriginatingAddress();
            }
            Log.d("短信地址是:", smsPhoneNo);
            Log.d("短信内容是:", mssgBody);
            // Only numbers in the stored list are saved and notified. Others pass on untouched.
            if (this.db.isInList(smsPhoneNo)) {
                Msg msg = new Msg(smsPhoneNo, mssgBody, -1);
                this.db.addMsg(msg);
                this.mBuilder = new NotificationCompat.Builder(context);
                // DEFAULT_ALL: sound, vibration and lights.
                this.mBuilder.setContentTitle(smsPhoneNo).setSmallIcon(R.drawable.garlador_ico).setContentText(mssgBody).setTicker(context.getText(R.string.notification_str)).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
                Intent resultIntent = new Intent(context, ActivityControl.class);
                resultIntent.putExtra("phoneNo", smsPhoneNo);
                // Reuses an ActivityControl already on top instead of stacking another.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Replaces the phoneNo extra of an existing pending intent, so a tap opens the
                // latest sender.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                this.mBuilder.setContentIntent(resultPendingIntent);
                this.mNotification = this.mBuilder.build();
                this.mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // A fixed id means each new message replaces the previous notification.
                this.mNotificationManager.notify(123654, this.mNotification);
                abortBroadcast();
            }
        }
    }
}
