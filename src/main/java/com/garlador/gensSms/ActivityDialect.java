/*
 * Lets the user edit six button labels kept in the database. onCreate reads each label from
 * SqlOperater into its text view, and the save menu item writes all six back and closes the
 * screen. The home icon closes the screen without saving.
 */
package com.garlador.gensSms;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.garlador.gensSms.Dao.SqlOperater;
import com.garlador.gensSms.Dao.SqlOperaterImpl;

/**
 *短语管理
 */
public class ActivityDialect extends Activity{
	
	TextView status_ = null;//运行当前状态
	TextView start = null;//请求开机
	TextView stop = null;//请求停机
	TextView manual = null;//手动模式
	TextView auto = null;//自动模式
	TextView detail = null;//当前详细信息
	
	SqlOperater db = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database helper is created before the views are filled, because every label below is
		// read from it.
		db = new SqlOperaterImpl(this);
		//设置标题栏
	    ActionBar actionBar = getActionBar();
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    
		setContentView(R.layout.activity_setting_dialect);
		setTitle(getResources().getString(R.string.dialect_title));
		
		//初始化
		status_ = (TextView) findViewById(R.id.button_status_dialect);
		start = (TextView) findViewById(R.id.button_start_dialect);
		stop = (TextView) findViewById(R.id.button_stop_dialect);
		manual = (TextView) findViewById(R.id.button_manual_dialect);
		auto = (TextView) findViewById(R.id.button_auto_dialect);
		detail = (TextView) findViewById(R.id.button_detail_dialect);
		// Each view shows the stored label for its button, and each view-to-getter pairing here
		// must match the view-to-setter pairing in onOptionsItemSelected.
		status_.setText(db.getButtonNameStatus());
		start.setText(db.getButtonNameStart());
		stop.setText(db.getButtonNameStop());
		manual.setText(db.getButtonNameManual());
		auto.setText(db.getButtonNameAuto());
		detail.setText(db.getButtonNameDetail());
	}
	/**
	 * 设置菜单项： 打开系统菜单( 由用户点击手机上的 MENU 键触发)
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_dialect_actionbar, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// 返回主菜单点击事件处理
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.saveButton:// 由用户选择某一菜单项触发
			// All six labels are saved from whatever the views now hold, and then finish() returns
			// to the previous screen.
			db.setButtonNameStatus(status_.getText().toString());
			db.setButtonNameStart(start.getText().toString());
			db.setButtonNameStop(stop.getText().toString());
			db.setButtonNameManual(manual.getText().toString());
			db.setButtonNameAuto(auto.getText().toString());
			db.setButtonNameDetail(detail.getText().toString());
			finish();
			return true;
		case android.R.id.home:// 由用户点击标题栏左边图标触发
			// With no return here, control falls through to default and the superclass result is
			// returned.
			finish();
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
