/*
 * Shows a splash screen with a blinking countdown, then opens ActivityTels; a stored setting skips
 * it at once and tapping the clickable area skips it too. myThread is only used as a Runnable
 * posted to the handler, so its run executes on the main thread. Each run sends a
 * HANDLER_WHAT_TIMER message; the handler counts ticks and reposts the Runnable every 500 ms while
 * timerStopFlag is true. onResume starts this chain and onPause stops it, so the countdown runs
 * only while the screen is visible. Holding a finger on the root view pauses the countdown.
 */
package com.garlador.gensSms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlador.gensSms.Dao.SqlOperater;
import com.garlador.gensSms.Dao.SqlOperaterImpl;
import com.garlador.gensSms.Utils.StringUtils;

public class ActivityWelcome extends Activity {
	public static final int HANDLER_WHAT_TIMER = 0;
	public static final int HANDLER_WHAT_JUMP = 1;

	public boolean timerPauseFlag = true;
	public boolean timerStopFlag = true;
	public boolean showWelcomePage = true;
	/**
	 * timerCounter is the seconds left and timerBeater counts 500 ms ticks.
	 */
	public int timerCounter = 20, timerBeater = 0;
	
	LinearLayout welcomeClickAble;
	TextView welcomeTimer, versionText;
	RelativeLayout rootView;
	public Handler myHandler;
	Thread myThread;


	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		//判断是否显示欢迎页
		SqlOperater db =new SqlOperaterImpl(this);
		if (db.getWelcomePage()==false) {
			// jumpOver starts ActivityTels and finishes this activity, yet onCreate still goes on
			// to set up the views below.
			jumpOver();
		}
		
		
		rootView = (RelativeLayout) findViewById(R.id.rootView);
		welcomeClickAble = (LinearLayout) findViewById(R.id.welcome_clickable);
		welcomeTimer = (TextView) findViewById(R.id.welcome_timer);
		versionText = (TextView) findViewById(R.id.versionText);
		versionText.setText(" V"+StringUtils.getVersionName(this));
		
		rootView.bringToFront();
		welcomeClickAble.bringToFront();
		welcomeTimer.setText(timerCounter + "s");
		
		rootView.setOnTouchListener(new View.OnTouchListener() {	
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing sets timerPauseFlag false, which stops counting; releasing sets it true
				// again. Returning true consumes the touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					timerPauseFlag = false;
				}else if (MotionEvent.ACTION_UP == event.getAction()) {
					timerPauseFlag = true;
				}
				
				return true;
			}
		});
		
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case HANDLER_WHAT_TIMER:
					timerBeater++;// 每500毫秒加一
					if (timerPauseFlag) {// 未按住屏幕时才可计数

						// From 20, the counter drops on beats 2, 4, … 40 and reaches 0; beat 42
						// jumps, about 21 s of unpaused time. Beats still increase while paused,
						// so parity carries on.
						if (timerBeater  % 2 == 0) {// 每1秒计数一次
							if (timerCounter > 0) {// 设定的秒数未减为0则继续计数。
								timerCounter--;
							} else {// 已经把设定时间减为0则跳转到下一界面
								jumpOver();
							}
						}
					}
					if (timerStopFlag) {
						// Reposts itself. onPause clears the flag and drops the pending tick, so
						// the chain ends there.
						myHandler.postDelayed(myThread, 500);// 每次500毫秒唤醒一次
					}
					// Odd beats show the counter and even beats blank it, so the label blinks once
					// per second.
					if (timerBeater % 2 != 0) {
						welcomeTimer.setText(timerCounter + "s");
					} else {
						welcomeTimer.setText("");
					}
					break;
				}
			}
		};
		
welcomeClickAble.setOnClickListener(new View.OnClickListener() {		
	@Override
	public void onClick(View v) {
		jumpOver();
	}
});


myThread = new Thread(
		new Runnable() {
			
			@Override
			public void run() {
				
				Log.d("timer count",timerCounter+"");
				
				
				Message msg = new Message();
				msg.what = HANDLER_WHAT_TIMER;
				myHandler.sendMessage(msg);// 通知计时处理
				
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void jumpOver(){
		Intent intent = new Intent(this,ActivityTels.class);
		// With CLEAR_TOP and finish, the splash screen is not left on the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onResume() {
		timerStopFlag = true;
		// The flag is set first so the handler keeps reposting; the first tick comes 500 ms after
		// resume.
		myHandler.postDelayed(myThread, 500);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		timerStopFlag = false;
		// Both the pending Runnable and any queued timer message are removed so no tick arrives
		// after pause.
		myHandler.removeCallbacks(myThread);
		myHandler.removeMessages(HANDLER_WHAT_TIMER);
		super.onPause();
	}
}
