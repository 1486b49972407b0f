/*
 * Renders each text of a SimpleAdapter row as HTML. Inline images are loaded from drawable
 * resource ids. The text size comes from a font level stored through SqlOperaterImpl. A background
 * attribute found in the text sets the row's background colour.
 */
package com.garlador.gensSms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garlador.gensSms.Dao.SqlOperater;
import com.garlador.gensSms.Dao.SqlOperaterImpl;
import com.garlador.gensSms.Utils.DrawAbleUtils;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenLogAdapter extends SimpleAdapter {
	Html.ImageGetter imageGetter = null;
	int log_font_level = -1;
	SqlOperater db = null;

	public GenLogAdapter(final Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		db = new SqlOperaterImpl(context);
		// The font level is read once, when the adapter is built, so a later change only shows in
		// a new adapter.
		log_font_level = db.getFontLevel();
		imageGetter = new Html.ImageGetter() {
			// source 为图片的资源id
			@Override
			public Drawable getDrawable(String source) {
				// An img src must hold the drawable resource id in decimal. Any other text makes
				// parseInt throw NumberFormatException.
				int resid = Integer.parseInt(source);
				Drawable drawable = context.getResources()
						.getDrawable(resid);
				DrawAbleUtils.setSaturation(drawable, 100);
				
				// 设置图片的宽高
				drawable.setBounds(0, 0, 36, 36);
				return drawable;
			}
		};
	}

	@Override
	public void setViewText(TextView v, String text) {
		// Levels other than 0, 1 and 2, such as the initial -1, leave the TextView's current size.
		switch (log_font_level) {
		case 0:
			v.setTextSize(16);
			break;
		case 1:
			v.setTextSize(18);
			break;
		case 2:
			v.setTextSize(20);
			break;
		}
		v.setText(Html.fromHtml(text, imageGetter, null));
		Pattern p = Pattern
				.compile("\\s+background\\s*=\\s*(['\\\"])(#[0-9a-fA-F]{6}?)\\1");
		Matcher m = p.matcher(text);
		if (m.find()) {
			String colorStr = m.group(2);
			if (colorStr != null) {
				v.setBackgroundColor(Color.parseColor(colorStr));
			}
		} else {
			// A recycled row may still carry another row's colour.
			v.setBackgroundColor(Color.TRANSPARENT);
		}
		m.reset();
	}
}
