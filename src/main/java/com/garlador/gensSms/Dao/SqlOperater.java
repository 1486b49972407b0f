package com.garlador.gensSms.Dao;

import com.garlador.gensSms.entity.Msg;
import com.garlador.gensSms.entity.Tel;

import java.util.List;

/**
 * 该类的描述: 数据库操作接口
 */
public interface SqlOperater {
	void addTel(Tel tel);
	void deleteTel(int _id);
	/**
	 * Also removes log entries whose number ends with phoneNo.
	 */
	void deleteTel(String phoneNo);
	void deleteMsg(int _id);
	void deleteMsgs(String phoneNo);
	
	void updateTel(Tel tel);
	
	List<Tel> findTel();
	List<Msg> findMsg(String phoneNo);
	
	void addMsg(Msg msg);
	
	

	/**
	 * 查询电话号是否在库中
	 * @param phoneNo 号码
	 */
	boolean isInList(String phoneNo);
	
	/**
	 * 查询设置项的值
	 * @param item 项id
	 */
	int getSettingItem(String item);
	
	/**
	 * Returns "" when the item has no row or the query fails.
	 */
	String getSettingItemString(String item);
	/**
	 * 设置值
	 * @param item  项id
	 * @param flags  值
	 */
	void setSettingItem(String item,int flags);
	/**
	 * Stores text in the same flags column that the int overload writes.
	 */
	void setSettingItem(String item,String flags);
	
	/**
	 * 清空日志记录
	 */
	void cleanLogs();
	
	/**
	 * 设置6个按钮的自定义显示文字
	 */
	void setButtonNameStatus(String name);
	void setButtonNameStart(String name);
	void setButtonNameStop(String name);
	void setButtonNameManual(String name);
	void setButtonNameAuto(String name);
	void setButtonNameDetail(String name);
	
	/**
	 * 读取 6个按钮自定义的文字
	 */
	String getButtonNameStatus();
	String getButtonNameStart();
	String getButtonNameStop();
	String getButtonNameManual();
	String getButtonNameAuto();
	String getButtonNameDetail();
	
	
	
	/**
	 * 修改日志数据
	 * @param phoneNo 电话号
	 * @param date 时间
	 * @param flag 修改后的状态
	 */
	void changeMsgStatus(String phoneNo,long date,int flag);
	
	/**
	 * 短信计数插入数据库表
	 */
	void countAdd(int flag);
	
		
	/**
	 * 当月{count操作 发送短信条数、恢复短信条数}短信条数查询的统计
	 * @param flag 设置是发送短信还是恢复短信
	 */
	int countCurrentMonth(int flag);
	
	/**
	 * 当月{count操作 发送短信条数、恢复短信条数}短信条数删除的统计
	 * @param flag 设置是发送短信还是恢复短信
	 */
	void countCurrentMonthDelete(int flag);
	
	
	/**
	 * 历史记录{count操作 发送短信条数、恢复短信条数}短信条数查询的统计
	 * @param flag 设置是发送短信还是恢复短信
	 */
	int countHistoryMonth(int flag);
	
	/**
	 * 历史记录{count操作 发送短信条数、恢复短信条数}短信条数删除的统计
	 * @param flag 设置是发送短信还是恢复短信
	 */
	void countHistoryMonthDelete(int flag);
	
	/**
	 * 设置日志的字体大小
	 * @param level 0:小;1:中;2:大
	 */
	void setFontLevel(int level);
	/**
	 * 得到日志的小大
	 * @return 0:小;1:中;2:大
	 */
	int getFontLevel();
	/**
	 * 设置滚动到底部是否显示对话框
	 * @param isOpen true开false关
	 */
	void setControlDialog(boolean isOpen);
	
	/**
	 * 得到对话框开关状态
	 * @return true：开；false:关
	 */
	boolean getControlDialog();
	
	/**
	 * Stored as 1 when open and 0 when closed.
	 */
	void setWelcomePage(boolean isOpen);
	
	boolean getWelcomePage();
	
	/**
	 * 设置引导页面的状态，0/1
	 */
	void setGuideStatu0(boolean isOpen);
	/**
	 * Statu0 is the list page guide and Statu1 the edit page guide. Both are stored as 1 or 0.
	 */
	void setGuideStatu1(boolean isOpen);
	/**
	 * 得到引导页面的状态
	 */
	boolean getGuideStatu0();
	boolean getGuideStatu1();
	
	
}
