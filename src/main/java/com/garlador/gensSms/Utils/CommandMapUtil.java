/*
 * Builds a lookup table that turns user-typed commands into configured replacements. getCommandMap
 * pairs two string-array resources by index, and getCommandValue looks a command up in that map,
 * falling back to the command itself. Both sides normalise text the same way, so "Hello World" and
 * "HELLO world" both match the key "helloworld".
 */
package com.garlador.gensSms.Utils;

import android.content.Context;
import android.util.Log;

import com.garlador.gensSms.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 指令转换
 */
public class CommandMapUtil {
	// 从配置文件里获取指令 需要翻译的指令可以在配置文件里配置
	public static Map<String, String> getCommandMap(Context context) {
		Map<String, String> commandMap = new HashMap<String, String>();
		String[] commandKeys;
		String[] commandValues;
		try {
			commandKeys = context.getResources().getStringArray(
					R.array.command_key);
			commandValues = context.getResources().getStringArray(
					R.array.command_value);
		} catch (Exception e) {
			Log.e("出错了!", "在获取R.array.command_key或command_value时出错!");
			return commandMap;
		}
		if (commandKeys == null || commandValues == null) {
			Log.e("出错了!", "在获取R.array.command_key或command_value时有null");
			return commandMap;
		}
		// Arrays of different lengths give an empty map rather than a partial one, as do a failed
		// or null lookup.
		if (commandKeys.length != commandValues.length) {
			Log.e("出错了!", "在获取R.array.command_key或command_value时长度不一样啊!");
			return commandMap;
		}
		for (int i = 0; i < commandKeys.length; i++) {
			// If two keys become equal after normalising, the later pair overwrites the earlier
			// one.
			commandMap.put(commandKeys[i].replaceAll("\\s*", "").toLowerCase(),
					commandValues[i]);
		}
		return commandMap;
	}

	// 从map中获取指令
	public static String getCommandValue(Map<String, String> commandMap,
			String command) {
		if (command == null) {
			return null;
		}
		String value = commandMap
				.get(command.replaceAll("\\s*", "").toLowerCase());
		// An empty configured value counts as no translation, so the original command comes back
		// unnormalised.
		if (value == null || "".equals(value)) {
			return command;
		}
		return value;
	}

}
