package com.garlador.gensSms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.garlador.gensSms.Dao.SqlOperater;
import com.garlador.gensSms.Dao.SqlOperaterImpl;

public class SMSsentStatusReciever extends BroadcastReceiver {
    SqlOperater db = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.db = new SqlOperaterImpl(context);
        Bundle b = intent.getExtras();
        String action_name = intent.getAction();
        String phoneNo = b.getString("phone");
        // Together with the phone number, this timestamp selects the stored row to update, so it
        // must match the extra put on the sent intent.
        long date = b.getLong("my_date");
        String testValue = b.getString("testValue");
        int intentSent = intent.hashCode();
        Log.d("########onReceive Action_name ", action_name);
        Log.d("########onReceive phoneNo ", phoneNo);
        Log.d("########onReceive中的intent的hashCode", String.valueOf(intentSent));
        Log.d("########onReceive测试时间 ", String.valueOf(date));
        Log.d("########onReceive测试时间 ", testValue);
        // Every code other than RESULT_OK, whatever the reason, is stored as failed (2).
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                Log.d("########SMSsentStatusReciever resultCode", "发送成功!");
                this.db.changeMsgStatus(phoneNo, date, 1);
                // The handler is called directly on the receiver's thread, and only when
                // registered from ActivityControl. what 0 signals a send result; incoming messages
                // use 1.
                if (context instanceof ActivityControl) {
                    Message msg = new Message();
                    msg.what = 0;
                    ((ActivityControl) context).myHandler.handleMessage(msg);
                }
                break;
            default:
                Log.d("SMSsentStatusReciever resultCode", "发送失败");
                this.db.changeMsgStatus(phoneNo, date, 2);
                if (context instanceof ActivityControl) {
                    Message msg = new Message();
                    msg.what = 0;
                    ((ActivityControl) context).myHandler.handleMessage(msg);
                }
                break;
        }
    }
}
