/*
 * Stores and reads the app's data through the database opened by DBOpenHelper: phone book entries,
 * a log of messages, named settings and timestamped count events. Adding a message also records a
 * count event, with flag -1 when the message status is -1 and flag 1 otherwise; the monthly and
 * history counts later read these events back. Phone-number lookups on the message log and in
 * isInList match by suffix, so a stored number that carries an extra prefix still matches. The
 * typed getters and setters for the font level, dialog, welcome page, guide and buttons all go
 * through the generic setting methods.
 */
package com.garlador.gensSms.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garlador.gensSms.Utils.DateUtils;
import com.garlador.gensSms.entity.Msg;
import com.garlador.gensSms.entity.Tel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SqlOperaterImpl implements SqlOperater
{
	
	
	public static int Flag_Have_Send=0;
	public static int Flag_Send_Successfull=1;
	public static int Flag_Send_Failed=2;
	
	public DBOpenHelper dbOpenHelper;
	
	/**
	 * Opened once in the constructor and shared by every method except findTel and findMsg, which
	 * ask the helper for a readable handle of their own.
	 */
	SQLiteDatabase db = null;			
	public SqlOperaterImpl(Context context){
		dbOpenHelper = new DBOpenHelper(context);
		db = dbOpenHelper.getWritableDatabase();
	}
	/**
	 * 插入电话本信息
	 */
	@Override
	public void addTel(Tel tel)
	{
		ContentValues values = new ContentValues();
		values.put("name", tel.getName());
		values.put("comment", tel.getComment());
		values.put("areaCode", tel.getAreaCode());
		values.put("phoneNo", tel.getPhoneNo());
		values.put("_date", tel.getDate());
		db.insert(DBOpenHelper.TEL_TABLE, null, values);
	}
	/**
	 * 插入日志信息
	 */
	@Override
	public void addMsg(Msg msg)
	{
		ContentValues values = new ContentValues();
		values.put("phoneNo", msg.getPhoneNo());
		values.put("status", msg.getStatus());
		values.put("content", msg.getContent());
		values.put("_date", msg.getDate());
		db.insert("msg", null, values);
		
		// The count event's flag is chosen from the message status. For example, a status of -1
		// stores flag -1, while a status of 0, 1 or 2 stores flag 1.
		if(msg.getStatus()==-1){
			countAdd(-1);
		}else{
			countAdd(1);
		}
	}
	
	/**
	 * 删除电话本信息
	 */
	@Override
	public void deleteTel(int _id)
	{
		db.delete("tel", " _id = ? ", new String[]{String.valueOf(_id)});
	}
	@Override
	public void deleteTel(String phoneNo)
	{
		// The phone book row must match the number exactly, but the log rows are removed by
		// suffix. Deleting by _id in the other overload leaves the log rows in place.
		db.delete("tel", " phoneNo = ? ", new String[]{String.valueOf(phoneNo)});
		// LIKE with a leading % matches any stored number that ends with phoneNo. For example,
		// "13800001111" also removes rows stored as "+8613800001111"; a % or _ inside phoneNo
		// would act as a wildcard.
		db.execSQL(" delete from msg where phoneNo like ?", new String[]{"%"+phoneNo});
	}
	@Override
	public void deleteMsg(int _id)
	{
		
		db.delete("msg", " _id =?", new String[]{_id+""});
	}
	@Override
	public void deleteMsgs(String phoneNo)
	{
		db.execSQL(" delete from msg where phoneNo like ?", new String[]{"%"+phoneNo});
	}

	
	@Override
	public void updateTel(Tel tel)
	{
		ContentValues values = new ContentValues();
		values.put("name", tel.getName());
		values.put("comment", tel.getComment());
		values.put("areaCode", tel.getAreaCode());
		values.put("phoneNo", tel.getPhoneNo());
		values.put("_date", tel.getDate());
		
		db.update("tel", values, "_id=?", new String[]{tel.getId()+""});
	}
	/**
	 * 查询电话本表
	 */
	@Override
	public List<Tel> findTel()
	{
		List<Tel> tels = new ArrayList<Tel>();
		Tel tel = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// All columns of all rows are read. When the table is empty, the result is an empty list,
		// not null.
		Cursor cursor = db.query("tel", null, null, null, null, null, null);
		if(cursor != null)
		{
			tels = new ArrayList<Tel>();
			while(cursor.moveToNext())
			{
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				String name = cursor.getString(cursor.getColumnIndex(DBOpenHelper.NAME));
				String comment = cursor.getString(cursor.getColumnIndex("comment"));
				String areaCode = cursor.getString(cursor.getColumnIndex("areaCode"));
				String phoneNo = cursor.getString(cursor.getColumnIndex("phoneNo"));
				long date=cursor.getLong(cursor.getColumnIndex("_date"));
				tel = new Tel(_id, name,comment,areaCode,phoneNo,date);
				tels.add(tel);
				
			}
			cursor.close();
		}
		return tels;
	}
	
	/**
	 * 查询日志数据库
	 */
	@Override
	public List<Msg> findMsg(String phoneNo) {
		List<Msg> msgs = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Rows whose number ends with phoneNo are returned newest first, limited to 100 rows by
		// the last argument. The method returns null only if the query gives no cursor.
		Cursor cursor = db.query("msg", null, "phoneNo like ?", new String[]{"%"+phoneNo}, null, null, "_date desc","100");
		if(cursor != null){
			msgs = new ArrayList<Msg>();
			while(cursor.moveToNext()){
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				String phoneNo1 = cursor.getString(cursor.getColumnIndex("phoneNo"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				long _date = cursor.getLong(cursor.getColumnIndex("_date"));
				int status = cursor.getInt(cursor.getColumnIndex("status"));
				Msg msg = new Msg(_id, phoneNo1, content, status, _date);
				msgs.add(msg);
				
			}
			cursor.close();
		}
		return msgs;
	}

	
	
	
	
	@Override
	public boolean isInList(String phoneNo) {
	    // The phone book is checked by suffix as well. The number is counted as listed if at least
	    // one row ends with it, and only the first match is logged.
	    Cursor cursor=db.query("tel", null, " phoneNo like ?", new String[]{"%"+phoneNo},null,null, null);
	    boolean isIn=false;
	    if( cursor != null && cursor.moveToNext()){
	    	Log.d("查询到号码:",""+cursor.getString(cursor.getColumnIndex("phoneNo")));
	    	isIn = true;
	    }
	    cursor.close();
	    return isIn;
	}
	
	/**
	 * 根据项id查询相应的值
	 */
	@Override
	public int getSettingItem(String item) {
		// -1 is returned when no row has this key or the query throws. The callers treat this
		// default differently: getFontLevel turns it into 1, getControlDialog and getWelcomePage
		// into true, and the guide getters into false.
		int value=-1;
		try{
			Cursor cursor= db.query("_settings", null, "items =? ", new String[]{item}, null, null, null);
			if(cursor!=null&&cursor.moveToNext()){
				value=cursor.getInt(cursor.getColumnIndex("flags"));
				
			}
			cursor.close();
			
		}catch (Exception e) {
			Log.d("出错了", "");
		}
		return value;
	}
	
	@Override
	public String getSettingItemString(String item) {
		
		String value="";
		try{
			Cursor cursor= db.query("_settings", null, "items =? ", new String[]{item}, null, null, null);
			if(cursor!=null&&cursor.moveToNext()){
				// Concatenating onto "" turns a NULL flags value into the text "null". A missing
				// row leaves the result as "".
				value=value+cursor.getString(cursor.getColumnIndex("flags"));
				
			}
			cursor.close();
			
		}catch (Exception e) {
			Log.d("出错了", "");
		}
		return value;
	}
	
	/**
	 * 根据项id设置相应的值
	 */
	@Override
	public void setSettingItem(String item,int value) {
		ContentValues values = new ContentValues();
		values.put("flags", value);
		// The setting is only updated and never inserted, so a key with no seeded row is silently
		// left unset.
		db.update("_settings", values, " items = ? ", new String[]{item});
		
	}
	@Override
	public void setSettingItem(String item,String value) {
		ContentValues values = new ContentValues();
		values.put("flags", value);
		db.update("_settings", values, " items = ? ", new String[]{item});
		
	}
	
	@Override
	public void cleanLogs(){
		db.execSQL("delete from msg");
	}
	@Override
	public void setButtonNameStatus(String value) {
		setSettingItem("button_status",value);
	}
	@Override
	public void setButtonNameStart(String value) {
		setSettingItem("button_start",value);
		
	}
	@Override
	public void setButtonNameStop(String value) {
		setSettingItem("button_stop",value);
		
	}
	@Override
	public void setButtonNameManual(String value) {
		setSettingItem("button_manual",value);
		
	}
	@Override
	public void setButtonNameAuto(String value) {
		setSettingItem("button_auto",value);
		
	}
	@Override
	public void setButtonNameDetail(String value) {
		setSettingItem("button_detail",value);
		
	}	
	@Override
	public String getButtonNameStatus() {
		return getSettingItemString("button_status");
	}
	@Override
	public String getButtonNameStart() {
		return getSettingItemString("button_start");
	}
	@Override
	public String getButtonNameStop() {
		return getSettingItemString("button_stop");
	}
	@Override
	public String getButtonNameManual() {
		return getSettingItemString("button_manual");
	}
	@Override
	public String getButtonNameAuto() {
		return getSettingItemString("button_auto");
	}
	@Override
	public String getButtonNameDetail() {
		return getSettingItemString("button_detail");
	}
	@Override
	public void changeMsgStatus(String phoneNo, long date, int flag) {
		ContentValues values = new ContentValues();
		values.put("status", flag);
		// A row is changed only when its number ends with phoneNo and its _date equals the given
		// millisecond timestamp exactly. The logged count shows how many rows were changed.
		int num=db.update("msg", values, " phoneNo like ? and  _date=?", new String[]{"%"+phoneNo,date+""});
		Log.d("######changeMsgStatus时间参数",date+"");
		Log.d("######改变行数", num+"");
	}

	@Override
	public void countAdd(int flag) {
		
		Date date=new Date();
		ContentValues values = new ContentValues();
		// The current time in milliseconds becomes the row key of _count, so the insert fails and
		// returns -1 if another event already has that millisecond.
		values.put("_date", date.getTime());
		values.put("flag", flag);
		long id=db.insert("_count", null, values);
		Log.d("######执行了插入,id值是",id+"");
		
		
	}
	@Override
	public int countCurrentMonth(int flag) {
		
		Date startDate=DateUtils.firstMillisecondOfMonth();
		Date endDate=DateUtils.firstMillisecondOfNextMonth();
		 
		// BETWEEN includes both ends, so the range runs from the first millisecond of this month
		// up to and including the first millisecond of next month. The number of matching rows is
		// the count.
		Cursor cursor=db.query("_count", null, "( _date between ? and ? ) and flag= ?", new String[]{startDate.getTime()+"",endDate.getTime()+"",flag+""}, null, null, null);
		int count=cursor.getCount();
		cursor.close();
		Log.d("######countCurrentMonth"+flag+"统计的结果数是:", count+"");
		Log.d("######countCurrentMonth"+flag+"起始,结束日期是:", DateUtils.formatDatetime(startDate)+"\t  "+DateUtils.formatDatetime(endDate));
		Log.d("######countCurrentMonth"+flag+"起始,结束日期是毫秒是:",startDate.getTime()+"\t  "+endDate.getTime());
		return count;
		
	}
	@Override
	public void countCurrentMonthDelete(int flag) {
		Date startDate=DateUtils.firstMillisecondOfMonth();
		// The upper bound comes from lastDayOfMonth, unlike the firstMillisecondOfNextMonth bound
		// used in countCurrentMonth, so the two ranges agree only as far as those two helpers do.
		Date endDate=DateUtils.lastDayOfMonth();
		int num=db.delete("_count", "( _date between  ? and  ? )  and flag = ?", new String[]{startDate.getTime()+"",endDate.getTime()+"",flag+""});
		Log.d("######共删除数目:", num+"");
		
	}
	@Override
	public int countHistoryMonth(int flag) {
		
		Date endDate=new Date();
		// Every event before now with this flag is counted, including this month's events.
		Cursor cursor=db.query("_count", null, "_date < ?  and flag = ?", new String[]{endDate.getTime()+"",flag+""}, null, null, null);
		int count=cursor.getCount();
		cursor.close();
		return count;
		
	}
	
	@Override
	public void countHistoryMonthDelete(int flag) {
		
		Date endDate=new Date();
		int num=db.delete("_count", "_date < ?  and flag= ?", new String[]{endDate.getTime()+"",flag+""});
		Log.d("######共删除数目:", num+"");
		
	}
	@Override
	public void setFontLevel(int level) {
		Log.d("#######日志字体的大小将设置为 ", level+"");
		setSettingItem("log_font_level", level);
	}
	@Override
	public int getFontLevel() {
		int level= getSettingItem("log_font_level");
		Log.d("#######日志字体的大小 ", level+"");
		// Any stored value outside 0 to 2 falls back to 1, the seeded medium size. For example, a
		// missing row reads as -1 and is returned as 1.
		if(level<0||level>2){
			level=1;
		}
		return level;
	}
	@Override
	public void setControlDialog(boolean isOpen) {
		if(isOpen){
			setSettingItem("control_dialog",1);
		}else{
			setSettingItem("control_dialog", 0);
		}
	}
	@Override
	public boolean getControlDialog() {
		int value=getSettingItem("control_dialog");
		boolean showDialog=true;
		// Only a stored 0 turns the dialog off, so -1 from a missing row still gives true.
		if(value==0){
			showDialog=false;
		}
		Log.d("#####显示dialog?", showDialog+"");
		return showDialog;
	}
	@Override
	public void setWelcomePage(boolean isOpen) {
		if(isOpen){
			setSettingItem("welcom_page",1);
		}else{
			setSettingItem("welcom_page", 0);
		}
	}
	@Override
	public boolean getWelcomePage() {
		int value=getSettingItem("welcom_page");
		boolean showDialog=true;
		if(value==0){
			showDialog=false;
		}
		Log.d("#####显示welcom_page?", showDialog+"");
		return showDialog;
	}
	
	
	/**
	 * 设置引导页面的状态
	 */
	@Override
	public void setGuideStatu0(boolean isOpen) {
		if(isOpen){
			setSettingItem("listPageGuide",1);
		}else{
			setSettingItem("listPageGuide", 0);
		}
	}
	@Override
	public void setGuideStatu1(boolean isOpen) {
		if(isOpen){
			setSettingItem("editPageGuide",1);
		}else{
			setSettingItem("editPageGuide", 0);
		}
	}
	
	@Override
	public boolean getGuideStatu0() {
		int flag=getSettingItem("listPageGuide");
		// Only a positive value counts as on, so a missing row, read as -1, gives false.
		return flag>0?true:false;
	}

	@Override
	public boolean getGuideStatu1() {
		int flag=getSettingItem("editPageGuide");
		return flag>0?true:false;
	}
}
