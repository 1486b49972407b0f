/*
 * Shows the stored phone entries from the database in a list, and routes taps, long presses,
 * action-bar items and the back key to viewing, editing, adding or deleting entries. Each per-item
 * action is packed into a Message whose what code selects it (0 delete by id, 1 delete by
 * position, 2 edit, 3 view, 4 close guide). The Message is passed straight to
 * myHandler.handleMessage, so it runs at once on the calling thread rather than through the
 * message queue. The shared tels list is refilled by loadTels on every resume and after each
 * delete. Edit mode lives in the adapter's checkBoxFlag and is switched by changeEditMode, which
 * also swaps menu visibility and may show a guide overlay.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.garlador.gensSms.Dao.SqlOperater;
import com.garlador.gensSms.Dao.SqlOperaterImpl;
import com.garlador.gensSms.adapter.TelsAdapter;
import com.garlador.gensSms.entity.Tel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ActivityTels extends Activity {
	public static long ITEM_DELETE = 1;
	private ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
	private TelsAdapter telsAdapter = null;
	private List<Tel> tels = null;
	ListView listView = null;
	Dialog guideDialog = null;
	Button backButton = null, addButton = null;
	/**
	 * guide is true while a guide dialog is on screen (set in onShow) and false after it is
	 * cancelled or closed, so showGuide builds a new dialog only when none is showing.
	 */
	Boolean checkFlag = false,guide = false;

	SqlOperater db = null;
	/**
	 * These stay null until onCreateOptionsMenu has run, and changeEditMode calls setVisible on
	 * them directly.
	 */
	MenuItem menuAdd, menuDelete, menuFinish, menuEdit, menuSetting, menuAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		db = new SqlOperaterImpl(this.getBaseContext());
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_tels);

		/* 强制在有实体菜单键的设备上也显示溢出菜单 */
		try {
			// Reflection clears the private sHasPermanentMenuKey field so the action bar shows the
			// overflow menu even on devices with a hardware menu key; if the field is absent,
			// getDeclaredField throws and the empty catch keeps the default behaviour.
			ViewConfiguration mconfig = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(mconfig, false);
			}
		} catch (Exception e) {

		}

		// This same list instance is given to the adapter, so loadTels must change it in place;
		// assigning a new list would leave the adapter showing the old one.
		tels = new ArrayList<Tel>();

		listView = (ListView) findViewById(R.id.listView);
		telsAdapter = new TelsAdapter(this, tels);
		listView.setAdapter(telsAdapter);

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					final View view, final int position, long id) {

				// Item 0 is edit and item 1 is delete; the listener below relies on that order.
				new AlertDialog.Builder(ActivityTels.this)
						.setTitle("操作选项")
						.setItems(
								new CharSequence[] {
										getResources()
												.getString(
														R.string.add_tel_title_edit),
										getResources()
												.getString(
														R.string.add_tel_title_delete) },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Rebuilt in the same order as the dialog items so that
										// which indexes the chosen label; anything other than the
										// delete label (index 0) falls through to edit.
										final String[] options = new String[] {
												getResources()
														.getString(
																R.string.add_tel_title_edit),
												getResources()
														.getString(
																R.string.add_tel_title_delete) };
										Toast.makeText(ActivityTels.this,
												options[which],
												Toast.LENGTH_SHORT).show();

										if (options[which]
												.equals(getResources()
														.getString(
																R.string.add_tel_title_delete))) {
											Bundle data = new Bundle();
											data.putInt("position", position);
											Message msg = new Message();
											msg.what = 1;
											msg.setData(data);

											// Calling handleMessage directly deletes immediately,
											// before the dialog has finished closing.
											myHandler.handleMessage(msg);
										}else {
											Bundle data = new Bundle();
											data.putInt("position", position);
											Message msg = new Message();
											msg.what = 2;
											msg.setData(data);

											myHandler.handleMessage(msg);
										}

									}

								})
						.setNegativeButton(
								getResources().getString(R.string.cancelButton),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();

				return true;
			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				
				// In edit mode a plain tap is turned into a long press, so it opens the
				// edit/delete dialog instead of the view screen.
				if (telsAdapter.checkBoxFlag == true) {
					view.performLongClick();
				} else {
					Bundle data = new Bundle();
					data.putInt("position", position);
					Message msg = new Message();
					msg.what = 3;
					msg.setData(data);

					myHandler.handleMessage(msg);
				}

			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up entries added or changed in ActivityEditTel after
		// returning from it.
		loadTels();
		showGuide();
	}

	private void loadTels() {/* 载入号码列表 */
		listItems.removeAll(listItems);
		List<Tel> tempTels = db.findTel();
		// Clearing and refilling keeps the list shared with the adapter; notifyDataSetChanged then
		// redraws the rows.
		tels.removeAll(tels);
		tels.addAll(tempTels);
		telsAdapter.notifyDataSetChanged();
	}

	private void deleteTel(int position) {/* 删除号码条目 */
		// Deletes by the phone number of the entry at position, then reloads so list positions
		// match the database again; position must be within tels or get throws
		// IndexOutOfBoundsException.
		db.deleteTel(tels.get(position).getPhoneNo());
		loadTels();
	}
	/**
	 * Deletes by database id and reloads, so removing n selected entries reloads the list n times.
	 */
	private void deleteTelId(int id) {/* 删除号码条目 */
		db.deleteTel(id);
		loadTels();
	}
	private void editItem(int position) {/*编辑号码条目*/
		Intent intent = new Intent();
		Tel tel = tels.get(position);
		// The id is sent as a string, for example id 8 becomes "8".
		intent.putExtra("id", tel.getId() + "");
		intent.putExtra("name", tel.getName());
		intent.putExtra("areaCode", tel.getAreaCode());
		intent.putExtra("phoneNo", tel.getPhoneNo());
		intent.putExtra("comment", tel.getComment());		
		intent.putExtra("dateTime", tel.getDate());
		
		intent.setClass(ActivityTels.this, ActivityEditTel.class);
		ActivityTels.this.startActivity(intent);
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {/* 菜单生成 */
		getMenuInflater().inflate(R.menu.activity_tels_actionbar, menu);
		// References are kept so changeEditMode can toggle these items; their starting visibility
		// comes from the menu resource.
		menuAdd = menu.findItem(R.id.addButton);
		menuDelete = menu.findItem(R.id.deleteButton);
		menuFinish = menu.findItem(R.id.finishButton);
		menuEdit = menu.findItem(R.id.editButton);
		menuSetting = menu.findItem(R.id.action_settings);
		menuAbout=menu.findItem(R.id.action_about);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {/* 菜单点击事件 */
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:/* 返回键 */
			// The home arrow first leaves edit mode; only outside edit mode does it ask before
			// finishing.
			if (telsAdapter.checkBoxFlag == true) {
				changeEditMode(false);
			} else {
				new AlertDialog.Builder(this)
						.setIcon(R.drawable.garlador_ico_alpha)
						.setTitle(R.string.remindTitle)
						.setMessage(R.string.onExitAlert)
						.setPositiveButton(R.string.positiveButton,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										ActivityTels.this.finish();
									}
								}).setNegativeButton(R.string.cancelButton, null)
						.create().show();
			}

			break;
		case R.id.action_settings:/* 设置 */
			Intent settingsIntent = new Intent();
			settingsIntent.setClass(this, ActivitySettings.class);
			startActivity(settingsIntent);
			break;
		case R.id.deleteButton:/* 批量删除 */
			// getDeleteIds supplies the ids of checked rows; the list is final so the dialog
			// listener can use it, and an empty list only shows a toast.
			final List<Integer> telId = telsAdapter.getDeleteIds();
			if (telId.size() > 0) {
				new AlertDialog.Builder(this)
						.setIcon(R.drawable.garlador_ico_alpha)
						.setTitle(R.string.remindTitle)
						.setMessage(R.string.onDeleteAlert)
						.setPositiveButton(R.string.positiveButton,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										deleteSelectedPhone(telId);
									}
								}).setNegativeButton(R.string.cancelButton, null)
						.create().show();
			} else {
				Toast.makeText(this, R.string.toastDeleteAlert,
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.addButton:/* 新增 */
			Intent addIntent = new Intent();
			addIntent.setClass(this, ActivityEditTel.class);
			startActivity(addIntent);
			break;
		case R.id.finishButton:/* 完成 */
			changeEditMode(false);
			break;
		case R.id.editButton:/* 编辑 */
			changeEditMode(true);
			break;
		case R.id.action_about:/*版本信息*/
			Intent aboutIntent=new Intent();
			aboutIntent.setClass(this, ActivityAbout.class);
			startActivity(aboutIntent);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
	
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {/* 将标题栏的返回键和手机本身的返回键都设置为弹出提示 */
		boolean result = false;
		// super.onKeyDown is not called for the back key, so default back handling never starts;
		// the activity closes only through the dialog's positive button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (telsAdapter.checkBoxFlag == true) {
				changeEditMode(false);
			} else {
				new AlertDialog.Builder(this)
						.setIcon(R.drawable.garlador_ico_alpha)
						.setTitle(R.string.remindTitle)
						.setMessage(R.string.onExitAlert)
						.setPositiveButton(R.string.positiveButton,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										ActivityTels.this.finish();
									}
								}).setNegativeButton(R.string.cancelButton, null)
						.create().show();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Add, delete and finish are visible only in edit mode, edit only outside it. showGuide runs
	 * after the adapter flag is set, so it picks the guide for the new mode.
	 */
	void changeEditMode(boolean flag){
		if (flag == true) {
			setTitle(R.string.add_tel_title_inEdit);
		} else {
			setTitle(R.string.app_name);
		}
		telsAdapter.checkBoxFlag = flag;
		telsAdapter.notifyDataSetChanged();
		
		showGuide();
		Log.d("######编辑模式变为", flag + "");
		
		
		menuAdd.setVisible(flag);
		menuDelete.setVisible(flag);
		menuFinish.setVisible(flag);
		menuEdit.setVisible(!flag);
	}
	
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the activity; the messages here are passed to handleMessage directly, not sent.
	 */
	final Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data;
			int position;
			switch (msg.what) {
			// Code 0 is produced by deleteSelectedPhone, once per selected id.
			case 0:/* 删除(by id) */
				data = msg.getData();
				int id = data.getInt("id");
				deleteTelId(id);
				break;
			case 1:/* 删除(by position) */
				data = msg.getData();
				position = data.getInt("position");
				deleteTel(position);
				break;
			case 2:/* 编辑 */
				data = msg.getData();
				position = data.getInt("position");
				editItem(position);
				break;
			case 3:/* 查看 */
				// Opens ActivityControl with the entry's name, number and area code.
				Intent intent = new Intent();
				data = msg.getData();
				position = data.getInt("position");
				Tel tel= tels.get(position);
				intent.putExtra("name", tel.getName());
				intent.putExtra("phoneNo", tel.getPhoneNo());
				intent.putExtra("areaCode", tel.getAreaCode());
				intent.setClass(ActivityTels.this,
						ActivityControl.class);
				startActivity(intent);
				break;
			case 4:/* 点击空白关闭提示 */
				// Closes the guide and drops the reference so the next showGuide builds a fresh
				// dialog.
				if (guideDialog != null) {
					guideDialog.dismiss();
				}
				guide = false;
				guideDialog = null;
				break;
			}
			// The base Handler.handleMessage does nothing, so this call only keeps the standard
			// chain.
			super.handleMessage(msg);
		}
	};
	
	
	void deleteSelectedPhone(List<Integer> telId) {
		for (int id : telId) {
			Message msg = new Message();
			msg.what = 0;
			Bundle data = new Bundle();
			data.putInt("id", id);
			msg.setData(data);

			myHandler.handleMessage(msg);
		}
	}

	/**
	 * In edit mode the stored status 0 decides, otherwise status 1; if that status is false the
	 * method returns without showing anything. Once a guide is shown its status is stored as
	 * false, so each mode's guide appears only while its stored flag is still true. Each mode
	 * hides one image/text pair of the shared layout.
	 */
	void showGuide() {
	
		if (guide == false) {
			guideDialog = new Dialog(this, R.style.Dialog_Fullscreen);
			guideDialog.setContentView(R.layout.guide_dialog_0);
			guideDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							guide = false;
						}
					});

			guideDialog
					.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialog) {
							guide = true;
						}
					});

			View view = guideDialog.findViewById(R.id.guideRootId);
			View imageView1 = guideDialog.findViewById(R.id.imageView1),
					imageView2 = guideDialog.findViewById(R.id.imageView2),
					textView1 = guideDialog.findViewById(R.id.textView1),
					textView2 = guideDialog.findViewById(R.id.textView2);
			if (telsAdapter.checkBoxFlag == true) {
				if (db.getGuideStatu0() == true) {
					imageView1.setVisibility(View.INVISIBLE);
					textView1.setVisibility(View.INVISIBLE);
					db.setGuideStatu0(false);
				}else {
					return;
				}
			}else {
				if (db.getGuideStatu1() == true) {
					imageView2.setVisibility(View.INVISIBLE);
					textView2.setVisibility(View.INVISIBLE);
					db.setGuideStatu1(false);
				}else {
					return;
				}
			}
			
			// A tap anywhere on the guide sends code 4, which closes it.
			view.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					Message message = new Message();
					message.what = 4;
					myHandler.handleMessage(message);
				}
			});
			guideDialog.show();
		}

	}
}
