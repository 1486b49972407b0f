/*
 * Backs a list of Tel entries. Each row shows the name, area code plus number, formatted date and,
 * if present, a comment. When checkBoxFlag is set, a checkbox shows and reads or writes the
 * entry's checked flag. getDeleteIds then collects the ids of checked entries. tels must be set
 * through a constructor or setTels before the list asks for rows, because getCount reads its size.
 * showCheckBox only sets the flag, so rows change only when they are built again.
 */
package com.garlador.gensSms.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garlador.gensSms.R;
import com.garlador.gensSms.Utils.DateUtils;
import com.garlador.gensSms.entity.Tel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TelsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public boolean checkBoxFlag = false;
	public List<Tel> tels = null;
	Context context = null;

	public TelsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public TelsAdapter(Context context, List<Tel> tels) {
		this.context = context;
		this.tels = tels;
		inflater = LayoutInflater.from(context);
	}

	public void showCheckBox(boolean flag) {
		checkBoxFlag = flag;
	}

	@Override
	public int getCount() {
		return tels.size();
	}

	@Override
	public Object getItem(int position) {
		return tels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the list position, not the Tel's database id.
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Tel tel = tels.get(position);
		String name = tel.getName();
		// A null area code is shown as nothing, so only the number appears.
		String phoneNo = (tel.getAreaCode() == null ? "" : tel.getAreaCode()) + tel.getPhoneNo();
		String comment = tel.getComment();
		String dateTime = DateUtils.formatDatetime(new Date(tel.getDate()));

		// A new row is inflated on every call and convertView is ignored. Hiding the comment with
		// GONE therefore needs no reset for rows that have one.
		convertView = inflater.inflate(R.layout.listitem_tel, null);

		TextView textName = (TextView) convertView.findViewById(R.id.name);
		TextView textComment = (TextView) convertView
				.findViewById(R.id.comment);
		TextView textPhoneNo = (TextView) convertView
				.findViewById(R.id.phoneNo);
		TextView textDateTime = (TextView) convertView
				.findViewById(R.id.dateTime);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);

		textName.setText(name);
		textPhoneNo.setText(phoneNo);
		textDateTime.setText(dateTime);
		if (comment != null && !"".equals(comment)) {
			textComment.setText(comment);
		} else {
			textComment.setVisibility(View.GONE);
		}
		if (checkBoxFlag) {
			checkBox.setVisibility(View.VISIBLE);
			// The checked state comes from the model, so it survives scrolling. It is set before
			// the listener is attached, so restoring it does not call the listener.
			checkBox.setChecked(tel.getChecked());
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				@SuppressLint("ShowToast")
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The listener writes through the captured position into the Tel list, which
					// is what getDeleteIds later reads.
					tels.get(position).setChecked(isChecked);
				}
			});
		}
		return convertView;
	}

	public List<Tel> getTels() {
		return tels;
	}

	public void setTels(List<Tel> tels) {
		this.tels = tels;
	}

	/**
	 * 获取需要删除的数据的ID
	 * 
	 * @return
	 */
	public List<Integer> getDeleteIds() {
		List<Integer> rs = new ArrayList<Integer>();
		if (tels == null || tels.size() < 1)
			return rs;
		// Scanning from the end gives ids in reverse list order. For entries with ids 1 (checked),
		// 2 and 3 (checked), the result is [3, 1].
		int i = tels.size();
		while (i > 0) {
			i--;
			Tel tmpTel = tels.get(i);
			if (tmpTel.getChecked()) {
				rs.add(tmpTel.getId());
			}
		}
		return rs;
	}

}
