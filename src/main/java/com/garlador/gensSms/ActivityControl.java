/*
 * Runs the control screen for one phone number taken from the launching intent: six command
 * buttons each send a fixed SMS text to that number, and a list shows the stored message log for
 * it. A button click goes through showDialog to onCreateDialog, which either asks for confirmation
 * or passes the button's code straight to the Handler. The Handler's codes drive sending, logging,
 * deleting, scrolling and status changes, and every path that changes the database ends in
 * loadLogs rebuilding the list. The receivers are registered in onResume and unregistered in
 * onPause, and an action-bar Switch enables or greys out the buttons.
 */
package com.garlador.gensSms;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.garlador.gensSms.Dao.SqlOperater;
import com.garlador.gensSms.Dao.SqlOperaterImpl;
import com.garlador.gensSms.Utils.CommandMapUtil;
import com.garlador.gensSms.Utils.DateUtils;
import com.garlador.gensSms.adapter.GenLogAdapter;
import com.garlador.gensSms.entity.Msg;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class ActivityControl extends Activity {

	/**
	 * Shared database helper for settings, button labels, status changes and counts; loadLogs,
	 * addMsg and deleteMsgs each open their own SqlOperaterImpl instead.
	 */
	SqlOperater db = null;

	/**
	 * One builder serves all six buttons: onCreateDialog sets its title and positive button on
	 * each click just before create, and dialog always holds the most recently created dialog.
	 */
	AlertDialog.Builder dialogBuilder = null;
	Dialog dialog = null;

	/**
	 * Bounds are set on every icon in onCreate because setCompoundDrawables draws a drawable with
	 * its current bounds, which would otherwise be empty.
	 */
	Drawable status32;
	Drawable start32;
	Drawable stop32;
	Drawable manual32;
	Drawable auto32;
	Drawable detail32;

	Drawable status32_gray;
	Drawable start32_gray;
	Drawable stop32_gray;
	Drawable manual32_gray;
	Drawable auto32_gray;
	Drawable detail32_gray;

	/**
	 * Layout resource ids reused as dialog ids and as Handler message codes for the six commands;
	 * generated resource ids are large values, so they never match the small codes 0 to 5 in
	 * handleMessage.
	 */
	public final int ID_status = R.layout.activity_about;
	public final int ID_start = R.layout.activity_control;
	public final int ID_stop = R.layout.activity_edit_tel;
	public final int ID_manual = R.layout.activity_setting_dialect;
	public final int ID_auto = R.layout.activity_settings;
	public final int ID_detail = R.layout.activity_tels;

	SMSReceiver mReceiver = null;
	SMSsentStatusReciever sentReceiver = null;

	/**
	 * Enabled state of the command buttons, read from the "safeswitcher" setting; only the value 1
	 * counts as on.
	 */
	boolean swicherFlag = false;
	/**
	 * When true, a command asks for confirmation in a dialog before it is sent; when false,
	 * onCreateDialog sends it at once.
	 */
	boolean showDialogFlag = true;

	Handler myHandler = null;

	private Button genSet;
	private Button genStart;
	private Button genStop;
	private Button genManual;
	private Button genAuto;
	private Button genDetail;
	private Button cleaner;
	TextView barTitle;

	GenLogAdapter mSimpleAdapter = null;

	List<Msg> msgs = null;
	Map<String, String> commandMap;

	/**
	 * Backing rows for the log list, one map per message with the single key "msgStr"; loadLogs
	 * refills this same list in place because it is the list handed to the adapter.
	 */
	ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
	HashMap<String, String> logData = null;

	Intent intent = null;
	String name = "";
	String areaCode = "";
	String phoneNo = "";

	/**
	 * Action of the sent-status broadcast; sendSMS puts it on the sent PendingIntent and
	 * registerSMSsentStatusReceiver listens for it.
	 */
	public String GEN_SENT_SMS_ACTION = "com.garlador.gensSms.SENT_SMS_ACTION";
	public String GEN_DELIVERED_SMS_ACTION = "com.garlador.gensSms.DELIVERED_GEN_SMS_ACTION";

	Switch switcher = null;

	TextView idText = null;
	TextView nameText = null;
	TextView areaCodeText = null;
	TextView phoneNoText = null;
	TextView commentText = null;
	TextView dateTimeText = null;
	TextView smsCount = null;

	ListView genLog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		db = new SqlOperaterImpl(getBaseContext());

		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setIcon(R.drawable.garlador_ico_alpha);
		dialogBuilder.setMessage(getResources().getString(
				R.string.control_button_alert));
		dialogBuilder.setCancelable(true);
		dialogBuilder.setNegativeButton(getResources().getString(
				R.string.cancelButton), null);

		commandMap = CommandMapUtil.getCommandMap(this);

		showDialogFlag = db.getControlDialog();

		intent = getIntent();
		name = intent.getStringExtra("name");
		areaCode = intent.getStringExtra("areaCode");
		phoneNo = intent.getStringExtra("phoneNo");

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_control);

		genSet = (Button) findViewById(R.id.button1);
		genStart = (Button) findViewById(R.id.button2);
		genStop = (Button) findViewById(R.id.button3);
		genManual = (Button) findViewById(R.id.button4);
		genAuto = (Button) findViewById(R.id.button5);
		genDetail = (Button) findViewById(R.id.button6);
		genLog = (ListView) findViewById(R.id.GenLog);
		smsCount = (TextView) findViewById(R.id.sms_count);
		cleaner = (Button) findViewById(R.id.button7);

		// A stored label replaces the layout's text only when it is non-empty, so an empty stored
		// value keeps the default label.
		if (!"".equals(db.getButtonNameStatus())) {
			genSet.setText(db.getButtonNameStatus());
		}
		if (!"".equals(db.getButtonNameStart())) {
			genStart.setText(db.getButtonNameStart());
		}
		if (!"".equals(db.getButtonNameStop())) {
			genStop.setText(db.getButtonNameStop());
		}
		if (!"".equals(db.getButtonNameManual())) {
			genManual.setText(db.getButtonNameManual());
		}
		if (!"".equals(db.getButtonNameAuto())) {
			genAuto.setText(db.getButtonNameAuto());
		}
		if (!"".equals(db.getButtonNameDetail())) {
			genDetail.setText(db.getButtonNameDetail());

		}

		genSet.setTag("SMS GENSET");
		genStart.setTag("SMS START");
		genStop.setTag("SMS STOP MODE");
		genManual.setTag("SMS MANUAL MODE");
		genAuto.setTag("SMS  AUTO MODE");
		genDetail.setTag("SMS DETAIL");

		mReceiver = new SMSReceiver();
		sentReceiver = new SMSsentStatusReciever();

		status32 = getResources().getDrawable(R.drawable.button_status32);
		status32.setBounds(0, 0, status32.getMinimumWidth(),
				status32.getMinimumHeight());
		start32 = getResources().getDrawable(R.drawable.button_start32);
		start32.setBounds(0, 0, start32.getMinimumWidth(),
				start32.getMinimumHeight());
		stop32 = getResources().getDrawable(R.drawable.button_stop32);
		stop32.setBounds(0, 0, stop32.getMinimumWidth(),
				stop32.getMinimumHeight());
		manual32 = getResources().getDrawable(R.drawable.button_manual32);
		manual32.setBounds(0, 0, manual32.getMinimumWidth(),
				manual32.getMinimumHeight());
		auto32 = getResources().getDrawable(R.drawable.button_auto32);
		auto32.setBounds(0, 0, auto32.getMinimumWidth(),
				auto32.getMinimumHeight());
		detail32 = getResources().getDrawable(R.drawable.button_detail32);
		detail32.setBounds(0, 0, detail32.getMinimumWidth(),
				detail32.getMinimumHeight());

		status32_gray = getResources().getDrawable(
				R.drawable.button_status32_gray);
		status32_gray.setBounds(0, 0, status32_gray.getMinimumWidth(),
				status32_gray.getMinimumHeight());
		start32_gray = getResources().getDrawable(
				R.drawable.button_start32_gray);
		start32_gray.setBounds(0, 0, start32_gray.getMinimumWidth(),
				start32_gray.getMinimumHeight());
		stop32_gray = getResources()
				.getDrawable(R.drawable.button_stop32_gray);
		stop32_gray.setBounds(0, 0, stop32_gray.getMinimumWidth(),
				stop32_gray.getMinimumHeight());
		manual32_gray = getResources().getDrawable(
				R.drawable.button_manual32_gray);
		manual32_gray.setBounds(0, 0, manual32_gray.getMinimumWidth(),
				manual32_gray.getMinimumHeight());
		auto32_gray = getResources()
				.getDrawable(R.drawable.button_auto32_gray);
		auto32_gray.setBounds(0, 0, auto32_gray.getMinimumWidth(),
				auto32_gray.getMinimumHeight());
		detail32_gray = getResources().getDrawable(
				R.drawable.button_detail32_gray);
		detail32_gray.setBounds(0, 0, detail32_gray.getMinimumWidth(),
				detail32_gray.getMinimumHeight());

		// Code 3 deletes the log for phoneNo; handleMessage is called directly, so the deletion
		// and reload run synchronously on the UI thread rather than through the message queue.
		cleaner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putString("phone", phoneNo);
				Message message = new Message();
				message.what = 3;
				message.setData(data);
				myHandler.handleMessage(message);
			}
		});

		mSimpleAdapter = new GenLogAdapter(this, listItems,
				R.layout.listitem_control_log, new String[] { "msgStr" },
				new int[] { R.id.controlLogItem });

		genLog.setAdapter(mSimpleAdapter);

		setTitle(name);

		// Each command button passes its current label as the dialog title; the command code is
		// the dialog id, which onCreateDialog turns into a message.
		genSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("buttonName", genSet.getText() + "");
				bundle.putString("buttonMeaning", "");
				showDialog(ID_status, bundle);
			}
		});

		genStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("buttonName", genStart.getText() + "");
				bundle.putString("buttonMeaning", "");
				showDialog(ID_start, bundle);
			}
		});

		genStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("buttonName", genStop.getText() + "");
				bundle.putString("buttonMeaning", "");
				showDialog(ID_stop, bundle);
			}
		});

		genManual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("buttonName", genManual.getText() + "");
				bundle.putString("buttonMeaning", "");
				showDialog(ID_manual, bundle);
			}
		});

		genAuto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("buttonName", genAuto.getText() + "");
				bundle.putString("buttonMeaning", "");
				showDialog(ID_auto, bundle);
			}
		});

		genDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("buttonName", genDetail.getText() + "");
				bundle.putString("buttonMeaning", "");
				showDialog(ID_detail, bundle);
			}
		});

		// Any stored value other than 1, such as 0, leaves the buttons disabled and grey.
		int swicherFlagInt = db.getSettingItem("safeswitcher");
		swicherFlag = 1 == swicherFlagInt ? true : false;

		// At this point the options menu has not been built, so switcher is still null and only
		// the buttons change; onCreateOptionsMenu later checks the Switch from swicherFlag.
		initButtons(swicherFlag);

		// 按钮ID对应发送控制短信；0刷新日志，1增加日志，3删除日志，4滚动到底部，5更新发送状态。
		myHandler = new Handler() {
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				switch (msg.what) {
				// The six command cases all send to phoneNo and then log the send through code 1
				// inside sendSMS.
				case ID_status:
					sendSMS(phoneNo, "SMS GENSET");
					break;
				case ID_start:
					sendSMS(phoneNo, "SMS START");
					break;
				case ID_stop:
					sendSMS(phoneNo, "SMS STOP MODE");
					break;
				case ID_manual:
					sendSMS(phoneNo, "SMS MANUAL MODE");
					break;
				case ID_auto:
					sendSMS(phoneNo, "SMS AUTO MODE");
					break;
				case ID_detail:
					sendSMS(phoneNo, "SMS DETAIL");
					break;
				case 0:
					Log.d("#############case0", "收到了刷新Msg的消息");
					loadLogs();
					break;
				case 1:
					Log.d("#############case1", "收到了增加Msg的消息");
					Log.d("#############case1 handleMessage case 1 时间参数",
							"" + data.getLong("date"));
					// Builds a log entry from the bundle that sendSMS fills; status 0 means not
					// yet confirmed, and date is the send time that later identifies the row for a
					// status change.
					Msg log = new Msg(data.getString("phone"), // MsgNum
							data.getString("content"), // Content
							data.getInt("status"), // Status: 0: send, 1: send
													// successful, 2:send fail,
													// <0: received
							data.getLong("date")); // Date
					addMsg(log);
					loadLogs();
					break;
				case 3:
					String phone = data.getString("phone");
					deleteMsgs(phone);
					break;
				case 4:
					// Selects the last row so the list shows the newest entry; it arrives through
					// the queue from move2last after the list has been refreshed.
					genLog.setSelection(genLog.getCount() - 1);
					break;
				case 5:
					// The row is found by phone and by the send time stored as "my_date", which
					// equals the "date" logged for that send in sendSMS.
					long date = data.getLong("my_date");
					Log.d("######handleMessage case 5 时间参数", "" + date);
					db.changeMsgStatus(data.getString("phone"), date,
							data.getInt("status"));
					loadLogs();
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	/**
	 * Sets both icon and enabled state together, so a disabled button always shows its grey icon;
	 * the delete button is enabled or disabled with them but keeps its icon.
	 */
	private void initControlButtons(boolean flag) {
		if (flag) {
			genSet.setCompoundDrawables(status32, null, null, null);
			genStart.setCompoundDrawables(start32, null, null, null);
			genStop.setCompoundDrawables(stop32, null, null, null);
			genManual.setCompoundDrawables(manual32, null, null, null);
			genAuto.setCompoundDrawables(auto32, null, null, null);
			genDetail.setCompoundDrawables(detail32, null, null, null);
		} else {
			genSet.setCompoundDrawables(status32_gray, null, null, null);
			genStart.setCompoundDrawables(start32_gray, null, null, null);
			genStop.setCompoundDrawables(stop32_gray, null, null, null);
			genManual.setCompoundDrawables(manual32_gray, null, null, null);
			genAuto.setCompoundDrawables(auto32_gray, null, null, null);
			genDetail.setCompoundDrawables(detail32_gray, null, null, null);
		}
		cleaner.setEnabled(flag);
		genSet.setEnabled(flag);
		genStart.setEnabled(flag);
		genStop.setEnabled(flag);
		genManual.setEnabled(flag);
		genAuto.setEnabled(flag);
		genDetail.setEnabled(flag);
	}

	/**
	 * Used when the state comes from the setting; the Switch listener calls initControlButtons
	 * alone, so toggling it changes neither swicherFlag nor the stored setting.
	 */
	private void initButtons(boolean flag) {
		initControlButtons(flag);
		if (switcher != null) {
			switcher.setChecked(flag);
		}
	}

	/**
	 * Activity calls this once per id and keeps the returned dialog for later showDialog calls
	 * with that id; when showDialogFlag is false, dialog stays null, nothing is kept, and each
	 * click reaches here again and sends at once.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {

		String buttonName = bundle.getString("buttonName");
		buttonName += "\n";

		switch (id) {
		case ID_status:
		case ID_start:
		case ID_stop:
		case ID_manual:
		case ID_auto:
		case ID_detail:
			// The same Message is handed to handleMessage directly on each confirmation, never
			// queued, so reusing it across clicks is allowed.
			final Message msg = new Message();
			msg.what = id;
			if (showDialogFlag) {
				dialogBuilder.setTitle(buttonName);
				dialogBuilder.setPositiveButton(getResources().getString(
						R.string.continueButton),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								myHandler.handleMessage(msg);
							}
						});
				dialog = dialogBuilder.create();
			} else {
				myHandler.handleMessage(msg);
			}
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Listens for incoming SMS broadcasts; the two-argument registerReceiver call resolves to the
	 * Activity's own method, not this one-argument helper.
	 */
	private void registerReceiver(SMSReceiver mReceiver) {
		IntentFilter myFilter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");

		// High priority so this receiver gets incoming SMS before lower-priority receivers.
		myFilter.setPriority(999);

		registerReceiver(mReceiver, myFilter);
	}

	private void registerSMSsentStatusReceiver(SMSsentStatusReciever mReceiver) {
		// Only the sent action is registered here; nothing in this class listens for
		// GEN_DELIVERED_SMS_ACTION.
		IntentFilter myFilter = new IntentFilter(GEN_SENT_SMS_ACTION);
		myFilter.setPriority(999);

		registerReceiver(mReceiver, myFilter);
	}

	/**
	 * 1.获取数据库中该号码的短信内容 2.保存到ListView展示的集合中
	 */
	private void loadLogs() {

		// Rebuilds the whole list from the database on each call, so the list always mirrors
		// stored data rather than being patched row by row.
		listItems.removeAll(listItems);

		SqlOperater so = new SqlOperaterImpl(getBaseContext());
		// Walks the result from its last element to its first, so the list shows rows in the
		// reverse of findMsg's order; the newest row is then selected by move2last.
		msgs = so.findMsg(phoneNo);

		// 先将数据中的日志形成成格式，再加入listItems
		for (int i = msgs.size() - 1; i >= 0; i--) {
			Msg msg = msgs.get(i);
			HashMap<String, Object> item = new HashMap<String, Object>();
			String content = msg.getContent();

			String dateString = DateUtils.formatDatetime(new Date(msg.getDate()));
			String status = null;
			int pickId = 0;
			String fontColor;
			// Status is compared as text: only -1 is shown as received, in blue with a download
			// icon; every other value uses the orange sent style, and a value other than 0, 1 or 2
			// leaves status null, which concatenation prints as "null".
			if("-1".equals(msg.getStatus()+"")) {
				status = getResources().getString(R.string.control_received);
				fontColor = "#399AB2";
				pickId = android.R.drawable.stat_sys_download_done;
			} else {
					if ("0".equals(msg.getStatus() + "")) {
						status = getResources().getString(R.string.control_send);
					} else if ("1".equals(msg.getStatus() + "")) {
						status = getResources().getString(
								R.string.control_send_successful);
					} else if ("2".equals(msg.getStatus() + "")) {
						status = getResources().getString(
								R.string.control_send_fail);
					}
				fontColor = "#D85000";
				pickId = android.R.drawable.stat_sys_upload_done;
			}
			// For a status 1 row whose content is "SMS START", the string is an img tag whose src
			// is the upload icon's resource id, then an orange font tag holding the formatted
			// date, a tab, the successful-send label, a colon and tab, and the command text that
			// CommandMapUtil maps "SMS START" to.
			item.put("msgStr","<img  height=24 width=24 src='"
							+ pickId + "'/>"
							+ "<font color='"
							+ fontColor + "' > " + dateString
							+ "\t" + status
							+ ":\t"
							+ CommandMapUtil.getCommandValue(commandMap, content)
							+ "</font></div>");
			listItems.add(item);
			Log.d("System.out", msg.get_id() + "," + msg.getPhoneNo() + ","
					+ msg.getContent());

		}
		// After the list has been filled: the adapter is notified, the monthly counts are
		// refreshed, and the scroll to the bottom is scheduled.
		mSimpleAdapter.notifyDataSetChanged();
		loadSmsCount();
		move2last();
	}

	/**
	 * A TimerTask runs on the Timer's own thread, so the scroll goes through sendMessage to reach
	 * the UI thread instead of calling handleMessage directly. It fires once, 200 ms later, and then
	 * cancels its Timer so the Timer's thread ends.
	 */
	private void move2last() {
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 4;
				myHandler.sendMessage(message);
				timer.cancel();
			}
		};
		timer.schedule(task, 200);
	}

	/**
	 * Stores the entry and reloads the list; from handler code 1 the list is then loaded a second
	 * time.
	 */
	private void addMsg(Msg msg) {
		// 保存短信日志到数据库
		SqlOperater so = new SqlOperaterImpl(getBaseContext());
		so.addMsg(msg);
		loadLogs();
	}

	/**
	 * Removes every stored message for the given phone, then reloads so the list shows what
	 * remains.
	 */
	private void deleteMsgs(String phone) {
		SqlOperater so = new SqlOperaterImpl(getBaseContext());
		so.deleteMsgs(phone);
		loadLogs();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_control_actionbar, menu);

		// The Switch lives in the action bar, so it exists only after this runs; it starts from
		// swicherFlag so it matches the buttons set in onCreate.
		MenuItem item = menu.findItem(R.id.switcher);
		switcher = (Switch) item.getActionView();
		switcher.setChecked(swicherFlag);
		switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				initControlButtons(isChecked);
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up arrow enabled in onCreate closes this screen and returns to the previous one.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// The list is reloaded first, so rows whose status changed while the screen was paused are
		// shown on return; the receivers get messages only between onResume and onPause.
		super.onResume();
		loadLogs();
		registerReceiver(mReceiver);
		registerSMSsentStatusReceiver(sentReceiver);
	}

	@Override
	protected void onPause() {
		// Unregisters both receivers registered in onResume; broadcasts that arrive while paused
		// reach neither of them.
		unregisterReceiver(mReceiver);
		unregisterReceiver(sentReceiver);
		super.onPause();
	}

	private void sendSMS(String phoneNo, String text) {
		// One timestamp serves as both the logged row's date and the "my_date" extra, which is
		// what lets a later status change find this row.
		Date date = new Date();
		long time = date.getTime();

		Intent sentIntent = new Intent(GEN_SENT_SMS_ACTION);
		Intent deliverIntent = new Intent(GEN_DELIVERED_SMS_ACTION);

		sentIntent.putExtra("phone", phoneNo);
		sentIntent.putExtra("my_date", time);
		sentIntent.putExtra("testValue", DateUtils.formatTime(date));

		deliverIntent.putExtra("phone", phoneNo);
		deliverIntent.putExtra("my_date", time);

		// With flags 0, getBroadcast returns an existing PendingIntent with the same action and
		// request code and keeps its old extras; a random request code gives each send its own
		// sent intent carrying this message's my_date, while the deliver intent always uses
		// request code 0.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, new Random()
				.nextInt(), sentIntent, 0);
		PendingIntent deliverPI = PendingIntent.getBroadcast(this, 0,
				deliverIntent, 0);
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(phoneNo, null, text, sentPI, deliverPI);

		Bundle bundle = new Bundle();
		// The log row's phone is areaCode plus phoneNo, while the intents carry phoneNo alone; a
		// missing areaCode adds nothing.
		bundle.putString("phone", (areaCode == null ? "" : areaCode) + phoneNo);
		bundle.putString("content", text);
		bundle.putInt("status", 0);
		bundle.putLong("date", time);

		Message message = new Message();
		message.setData(bundle);
		message.what = 1;
		// Logs the send with status 0 right away through code 1, synchronously, before any
		// sent-status broadcast can arrive.
		myHandler.handleMessage(message);

		Log.d("########send时的hashcode", "" + sentPI.hashCode());
		Log.d("########sendSMS时间参数", "" + time);
	}

	/**
	 * Fills the count label's pattern, with the current month's count as argument 0 and the
	 * history count as argument 1; MessageFormat adds grouping to numbers, so 1234 appears as
	 * "1,234".
	 */
	public void loadSmsCount() {
		String text = MessageFormat.format(
				getResources().getString(R.string.control_sms_count),
				db.countCurrentMonth(1), db.countHistoryMonth(1));
		smsCount.setText(text);
	}

}
