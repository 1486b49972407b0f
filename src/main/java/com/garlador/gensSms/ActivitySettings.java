/*
 * Settings screen that binds switches and a checkbox to stored settings and shows sent and
 * received counts for the current month and for earlier months. It also offers confirm dialogs
 * that clear logs or counts, and a font-size picker. Each control gets its stored value in
 * onCreate before its listener is attached, and the listeners write each change straight to the
 * database through the shared db helper. Clear and font buttons go through showDialog, which
 * builds dialogs in onCreateDialog by id. After a count is cleared, a message to myHandler makes
 * refreshCount redraw the four totals, which onResume also does on every return to the screen.
 */
package com.garlador.gensSms;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.garlador.gensSms.Dao.SqlOperater;
import com.garlador.gensSms.Dao.SqlOperaterImpl;

import java.text.MessageFormat;

/**
 * 系统设置，包括启动欢迎页开关 ,安全模式开关,设置发送短信前弹出对话框开关,日志统计操作，字体设置
 */
public class ActivitySettings extends Activity{
	
	/**
	 * These values are the dialog ids passed to showDialog and matched in onCreateDialog, while
	 * MSG_REFRESH_COUNT is a Handler message code kept distinct from them.
	 */
	public static final int CLEAN_HISTORY_LOG = 0;//清除历史操作记录
	public static final int CLEAN_CURRENT_MOUNT_COUNT_SEND = 1;//清除当月已发送数统计
	public static final int CLEAN_CURRENT_MOUNT_COUNT_RCVD = 2;//清除当月已接收数统计
	public static final int CLEAN_HISTORY_MOUNT_COUNT_SEND = 3;//清除以往已发送数统计
	public static final int CLEAN_HISTORY_MOUNT_COUNT_RCVD = 4;//清除以往已接收数统计
	public static final int SET_FONT_SIZE = 5;//设置字体
	public static final int MSG_REFRESH_COUNT = 10;
	
	private AlertDialog.Builder dialogBuilder;//对话框构造器
	
	/**
	 * Assigned at the end of onCreate, so it exists before any clear dialog can post to it.
	 */
	public Handler myHandler =null;
	Dialog dialog = null;//对话框  
	
	public View.OnClickListener cleanListener;//监听清除日志
	private Switch safeSwitcher = null;//安全选择
	private Switch welcomePageSwitcher = null;//启动欢迎页
	private Switch controlDialogSwitcher = null;
	private Button cleanerButton0 = null;//清除历史操作日志
	private Button cleanerButton1 = null;//清除当月已发送数
	private Button cleanerButton2 = null;//清除当月已接收数
	private Button cleanerButton3 = null;//清除以往已发送数
	private Button cleanerButton4 = null;//清除以往已接收数
	private Button fontSizeButton = null;//字体设置
	private TextView countText1 = null;//当月已发数
	private TextView countText2 = null;//当月已收数
	private TextView countText3 = null;//以往已发数
	private TextView countText4 = null;//以往已收数
	private Button editDialect = null;
	private CheckBox listenerCheckBox = null;
	SqlOperater db = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);      
        //设置标题栏
    	ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        //初始化开关,预设值
        welcomePageSwitcher = (Switch) findViewById(R.id.welcomePage_switcher);
        safeSwitcher = (Switch) findViewById(R.id.safe_switcher);
        controlDialogSwitcher = (Switch) findViewById(R.id.send__dialog_switcher);
        cleanerButton0 = (Button)findViewById(R.id.cleaner_button);
        cleanerButton1 = (Button)findViewById(R.id.cleaner_count1_button);
        cleanerButton2 = (Button)findViewById(R.id.cleaner_count2_button);
        cleanerButton3 = (Button)findViewById(R.id.cleaner_count3_button);
        cleanerButton4 = (Button)findViewById(R.id.cleaner_count4_button);
        fontSizeButton = (Button)findViewById(R.id.set_font_size);
        //清除历史发送日志监听
        cleanListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.cleaner_button:
					showDialog(CLEAN_HISTORY_LOG);
					break;
				case R.id.cleaner_count1_button:
					showDialog(CLEAN_CURRENT_MOUNT_COUNT_SEND);
					break;
				case R.id.cleaner_count2_button:
					showDialog(CLEAN_CURRENT_MOUNT_COUNT_RCVD);
					break;
				case R.id.cleaner_count3_button:
					showDialog(CLEAN_HISTORY_MOUNT_COUNT_SEND);
					break;
				case R.id.cleaner_count4_button:
					showDialog(CLEAN_HISTORY_MOUNT_COUNT_RCVD);
					break;
				}
			}
        };
        cleanerButton0.setOnClickListener(cleanListener);
        cleanerButton1.setOnClickListener(cleanListener);
        cleanerButton2.setOnClickListener(cleanListener);
        cleanerButton3.setOnClickListener(cleanListener);
        cleanerButton4.setOnClickListener(cleanListener);
        fontSizeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showDialog(SET_FONT_SIZE);
			}
        	
        });
        //初始化welcomePageSwitcher
        db = new SqlOperaterImpl(getBaseContext());
        // The stored value is applied before the listener is attached further down, so this
        // setChecked does not write the value back.
        welcomePageSwitcher.setChecked(db.getWelcomePage());
        
        //统计显示
        countText1 = (TextView) findViewById(R.id.settings_count1_value);//当月已发数
		countText2 = (TextView) findViewById(R.id.settings_count2_value);//当月已收数
		countText3 = (TextView) findViewById(R.id.settings_count3_value);//以往已发数
		countText4 = (TextView) findViewById(R.id.settings_count4_value);//以往已收数
		
		listenerCheckBox = (CheckBox)findViewById(R.id.listener_checkbox);
		editDialect = (Button)findViewById(R.id.dialect_button);
		
        //打开安全检测
        // The setting is kept as an int: 0 means off and any other value means on.
        if(db.getSettingItem("safeswitcher")==0){
        	safeSwitcher.setChecked(false);      	
        }else{
        	safeSwitcher.setChecked(true);
        }
      //监听设置
        int flag = db.getSettingItem("listener");
        Log.d("flag",""+flag);
        // The listener setting is read again rather than reusing flag; 0 leaves the box unchecked
        // and any other value checks it.
        if(db.getSettingItem("listener")==0){
        	listenerCheckBox.setChecked(false);
        }else{
        	listenerCheckBox.setChecked(true);
        }
        
        //启动欢迎页选择事件
        welcomePageSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
	                db.setWelcomePage(isChecked);        		
			}});
        
      //发送前操作提示弹窗选择事件
        controlDialogSwitcher.setChecked(db.getControlDialog());
        controlDialogSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
										
	                db.setControlDialog(isChecked);        		
			}});
        //安全选择事件
        safeSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    			@Override
    			public void onCheckedChanged(CompoundButton buttonView,
    						boolean isChecked) {
    					// Stored as 1 or 0 so the int check in onCreate restores it on the next
    					// visit.
    					if(isChecked){
    						db.setSettingItem("safeswitcher", 1);
    					}else{
    						db.setSettingItem("safeswitcher", 0);
    					}       		
    			}});
        listenerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.setSettingItem("listener", 1);
				}else{
					db.setSettingItem("listener", 0);
				}
			}
		});
        
        editDialect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the label editor screen, and this screen stays in the back stack beneath
				// it.
				Intent intent = new Intent(ActivitySettings.this,ActivityDialect.class);
				startActivity(intent);
			}
		});
        myHandler = this.createHandler();
    }
    //返回按钮事件
    public boolean onOptionsItemSelected(MenuItem item) { 
        switch (item.getItemId()) {
          // Falls through to default after finish(), and then the superclass handles the item as
          // well.
          case android.R.id.home: //由用户点击标题栏左边图标触发 
              finish();
          default:
              break;
        }
        return super.onOptionsItemSelected(item); 
    }
    
    protected void onResume() {
		super.onResume();
		// Counts are reloaded on every resume, so totals changed elsewhere while the screen was
		// hidden appear when the user returns.
		refreshCount();
    }
    
    public void refreshCount(){
		// Direction 1 counts sent messages and -1 counts received ones, as the field comments name
		// them; the same codes are passed to the delete calls in onCreateDialog.
		int count1 = db.countCurrentMonth(1);//当月已发数
		int count2 = db.countCurrentMonth(-1);//当月已收数
		int count3 = db.countHistoryMonth(1);//以往已发数
		int count4 = db.countHistoryMonth(-1);//以往已收数
		//更新
		countText1.setText(MessageFormat.format(getResources().getString(R.string.settings_count1_value), count1));
		countText2.setText(MessageFormat.format(getResources().getString(R.string.settings_count2_value), count2));
		countText3.setText(MessageFormat.format(getResources().getString(R.string.settings_count3_value), count3));
		countText4.setText(MessageFormat.format(getResources().getString(R.string.settings_count4_value), count4));
	}
    
    /**
     * Android calls this the first time each id is shown through showDialog and reuses that dialog
     * afterwards, so values read here, such as the font level, are those of the first showing.
     */
    protected Dialog onCreateDialog(int id) {
		//使用dialogBuilder构建多个不同的对话框
    	dialogBuilder = new AlertDialog.Builder(this);
		switch(id){
			//不同的对话框ID，创建不同的对话框
			case CLEAN_HISTORY_LOG :
				dialogBuilder
				.setTitle(getResources().getString(R.string.remindTitle))
				.setIcon(R.drawable.garlador_ico_alpha)
				.setMessage(getResources().getString(R.string.settings_clean_dialog0))
				.setCancelable(true)
				.setPositiveButton(getResources().getString(R.string.continueButton), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {	
						//清除历史操作日志
						db.cleanLogs();						
					}
				})
				.setNegativeButton(getResources().getString(R.string.cancelButton), null);
				dialog = dialogBuilder.create();
			break;
			// The four count-clearing ids share one dialog layout, and the click handler switches
			// on the captured id to choose which count to delete.
			case CLEAN_CURRENT_MOUNT_COUNT_SEND:
			case CLEAN_CURRENT_MOUNT_COUNT_RCVD:
			case CLEAN_HISTORY_MOUNT_COUNT_SEND:
			case CLEAN_HISTORY_MOUNT_COUNT_RCVD:
				dialogBuilder
				.setTitle(getResources().getString(R.string.remindTitle))
				.setIcon(R.drawable.garlador_ico_alpha)
				.setMessage(getResources().getString(R.string.settings_clean_dialog1))
				.setCancelable(true)
				.setPositiveButton(getResources().getString(R.string.continueButton), new DialogInterface.OnClickListener() {
					// Posts a refresh request instead of calling refreshCount directly, so the
					// handler redraws the counts after the click returns.
					private void handleMessage() {
						Message msg = new Message();
						msg.what = ActivitySettings.MSG_REFRESH_COUNT;
						myHandler.sendMessage(msg);
					}
					public void onClick(DialogInterface dialog, int which) {
						switch(id){
						case CLEAN_CURRENT_MOUNT_COUNT_SEND:
							// Clears the current month's sent count through the database, then
							// asks for the totals to be redrawn.
							db.countCurrentMonthDelete(1);//当月已发数
							handleMessage();
							break;
						case CLEAN_CURRENT_MOUNT_COUNT_RCVD:
							db.countCurrentMonthDelete(-1);//当月已收数
							handleMessage();
							break;
						case CLEAN_HISTORY_MOUNT_COUNT_SEND:
							db.countHistoryMonthDelete(1);//以往已发数
							handleMessage();
							break;
						case CLEAN_HISTORY_MOUNT_COUNT_RCVD:
							db.countHistoryMonthDelete(-1);//以往已收数
							handleMessage();
							break;
						}
					}
				})
				.setNegativeButton(getResources().getString(R.string.cancelButton), null);
				dialog = dialogBuilder.create();
			break;
			case SET_FONT_SIZE:
				String[] fontSizeLevel = getResources().getStringArray(R.array.font_size_level);//字体级别
				// The stored level is the index of the pre-checked entry in the level array.
				int level = db.getFontLevel();
				dialogBuilder = new AlertDialog.Builder(this).setTitle(R.string.choceTitle)
						.setIcon(R.drawable.garlador_ico_alpha)//选择框表头字体图标
						.setSingleChoiceItems(fontSizeLevel, level, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int level) {
								// The tapped entry's index is saved as the level, e.g. tapping the
								// third entry stores 2. The dialog closes at once, and the
								// positive button only cancels.
								db.setFontLevel(level);
								dialog.cancel();
							}
						}).setPositiveButton(R.string.cancelButton, null);
				dialog = dialogBuilder.create();
			break;
		}
		return dialog;		
	}	
 
    @SuppressLint("HandlerLeak")
	private Handler createHandler() {
		// The anonymous Handler binds to the looper of the thread that runs createHandler, here
		// the UI thread. It acts only on MSG_REFRESH_COUNT and ignores other codes.
		Handler handler = new Handler(){
            public void handleMessage(Message msg) {
            	switch (msg.what){
            	case MSG_REFRESH_COUNT:
            		refreshCount();
            		break;
            	}
            }
    	};
		return handler;    	
    }
}
