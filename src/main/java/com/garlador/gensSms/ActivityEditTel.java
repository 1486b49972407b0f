/*
 * Adds a new contact or edits an existing one, chosen by the extras in the starting intent. When
 * the extras carry a non-empty "id", the fields are filled from them and the date view shows the
 * stored "dateTime" millis; otherwise the screen stays blank for a new entry. Saving needs both a
 * name and a phone number, then calls addTel or updateTel and closes the screen.
 */
package com.garlador.gensSms;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garlador.gensSms.Dao.SqlOperater;
import com.garlador.gensSms.Dao.SqlOperaterImpl;
import com.garlador.gensSms.Utils.DateUtils;
import com.garlador.gensSms.Utils.StringUtils;
import com.garlador.gensSms.entity.Tel;

import java.util.Date;

public class ActivityEditTel extends Activity {
	TextView idText = null;			//ID（隐藏）
	TextView nameText = null;		//姓名
	TextView areaCodeText = null;	//电话区号
	TextView phoneNoText = null;	//电话号码
	TextView commentText = null;	//备注
	TextView dateTimeText = null;	//日期时间
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holds the "dateTime" extra in milliseconds, and stays 0 when no extras are passed.
		long key = 0;
		Intent intent  = getIntent();
		//设置标题栏
	    ActionBar actionBar = getActionBar();
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    
		setContentView(R.layout.activity_edit_tel);	//加载编辑联系人的布局
		
		idText = (TextView) findViewById(R.id.idText);
		nameText = (TextView) findViewById(R.id.nameText);
		areaCodeText = (TextView) findViewById(R.id.areaCodeText);
		phoneNoText = (TextView) findViewById(R.id.phoneNo);
		commentText = (TextView) findViewById(R.id.commentText);
		dateTimeText = (TextView) findViewById(R.id.dateTimeText);

		//设置标题栏
		setTitle(getResources().getString(R.string.add_tel_title_new));
		
		if (intent == null || intent.getExtras() == null) {
			// 数据不存在， 说明是要新建联系人
		} else {
			Bundle	bundle = intent.getExtras();
			String  id = "";
			String	 name = "";
			String	 areaCode = "";
			String  phoneNo = "";
			String	 comment = "";
					
			id		= bundle.getString("id", "");
			name	= bundle.getString("name", "");
			areaCode= bundle.getString("areaCode", "");
			phoneNo = bundle.getString("phoneNo", "");
			comment = bundle.getString("comment", "");
			key = bundle.getLong("dateTime", 0);
			// Edit mode is chosen only by a non-empty id, so extras without an id leave the screen
			// in new-contact mode and the other extras unused.
			if ("".equals(id)==false) {
				setTitle(getResources().getString(R.string.add_tel_title_edit));
				dateTimeText.setVisibility(View.VISIBLE);
				idText.setText(id);
				nameText.setText(name);
				areaCodeText.setText(areaCode);
				phoneNoText.setText(phoneNo);
				commentText.setText(comment);
				dateTimeText.setText(DateUtils.formatDatetime(new Date(key)));
			}
		}
	}
	/** 
	 * 设置菜单项 ： 打开系统菜单 ( 由用户点击手机上的 MENU 键触发 ) 
	 */
    public boolean onCreateOptionsMenu(Menu menu) {
    	//填充menu布局文件的内容
    	getMenuInflater().inflate(R.menu.activity_edit_actionbar, menu);
    	return super.onCreateOptionsMenu(menu);
    }
    
    //返回主菜单点击事件处理
    public boolean onOptionsItemSelected(MenuItem item) {
    	//判断被点击菜单项的名字
        switch (item.getItemId()) {
          case R.id.saveButton: //由用户选择某一菜单项触发
        	  // Prefixing "" turns the CharSequence into a String for the emptiness test. On
        	  // failure a toast is shown and break leads to return false, so the screen stays
        	  // open.
        	  if("".equals(""+phoneNoText.getText())){
        		  Toast.makeText(this, getResources().getString(R.string.add_tel_remind), Toast.LENGTH_SHORT).show();
        		  break;
        	  }
        	  if("".equals(""+nameText.getText())){
        		  Toast.makeText(this, getResources().getString(R.string.add_tel_remind), Toast.LENGTH_SHORT).show();
        		  break;
        	  }
        	  // The hidden id view is empty for a new contact, so this branch inserts a row;
        	  // otherwise the existing row is updated.
        	  if("".equals(""+idText.getText())){
        		  SqlOperater db = new SqlOperaterImpl(getBaseContext());
        		  // Spaces are stripped from the phone number before storing, e.g. "12 34 56"
        		  // becomes "123456". The constructor takes name, comment, area code and phone in
        		  // that order.
        		  db.addTel(new Tel(nameText.getText().toString(),commentText.getText().toString(),
        				  areaCodeText.getText().toString(),
        				  phoneNoText.getText().toString().replaceAll(" ", "")));
        	  }else{
        		  SqlOperater db = new SqlOperaterImpl(getBaseContext());
        		  db.updateTel(
        				  new Tel(StringUtils.toInt(idText.getText().toString(),0),
        				  nameText.getText().toString(),commentText.getText().toString(),
        				  areaCodeText.getText().toString(),
        				  phoneNoText.getText().toString().replaceAll(" ", ""),
        				  System.currentTimeMillis()
        				  ));
        	  }
              finish(); //finish()方法 , 销毁当前 Activity
              return true ;
          // Falls through to default after finish(), so the superclass result is returned.
          case android.R.id.home://由用户点击标题栏左边图标触发
              finish();
          default :
              return super .onOptionsItemSelected(item);
        }
        return false;
    }
}
