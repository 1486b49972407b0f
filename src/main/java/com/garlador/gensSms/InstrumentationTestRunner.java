/*
 * Exercises SqlOperaterImpl against the device database: inserting, deleting by id, updating,
 * listing and loading the command map. Nothing is asserted; results are only logged. All methods
 * share one real database, so outcomes depend on what earlier runs left there.
 */
package com.garlador.gensSms;

import android.test.AndroidTestCase;
import android.util.Log;

import com.garlador.gensSms.Dao.SqlOperater;
import com.garlador.gensSms.Dao.SqlOperaterImpl;
import com.garlador.gensSms.Utils.CommandMapUtil;
import com.garlador.gensSms.Utils.DateUtils;
import com.garlador.gensSms.entity.Tel;

import java.util.Date;
import java.util.List;

public class InstrumentationTestRunner extends AndroidTestCase {
	public void testAdd() throws Exception {
		SqlOperater test = new SqlOperaterImpl(getContext());
		for (int i = 0; i < 10; i++) {

			// Long addition before string concatenation yields numbers 13800000000 through
			// 13800000009.
			Tel tel = new Tel("测试数据", "备注信息"
					+ DateUtils.formatDatetime(new Date()), "+86", (13800000000L + i)+"");

			test.addTel(tel);
		}

	}
	public void testDelete() throws Exception{
		SqlOperater test = new SqlOperaterImpl(getContext());
		// Deletes ids 2 through 7 one at a time.
		test.deleteTel(2);
		test.deleteTel(3);
		test.deleteTel(4);
		test.deleteTel(5);
		test.deleteTel(6);
		test.deleteTel(7);
	}
	public void testUpdata() throws Exception{
		SqlOperater test = new SqlOperaterImpl(getContext());
		Tel tel = new Tel(8, "2015-4-7修改后的值啊", "13800000000", new Date().getTime());
		test.updateTel(tel);
	}
	public void testFind() throws Exception{
		SqlOperater test = new SqlOperaterImpl(getContext());
		List<Tel> tels=test.findTel();  
		for (Tel tel : tels) {
			Log.d("System.out", tel.getId()+","+tel.getName()+","+tel.getPhoneNo());
		}
	}
	
	public void testGetCommandMap(){	
		CommandMapUtil.getCommandMap(getContext());
		Log.d("ok", "ok");
	}
}
