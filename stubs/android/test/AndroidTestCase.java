/*
 * 替身：代替 Android 的 android.test.AndroidTestCase（没有可用的包提供它）。
 * 只有 InstrumentationTestRunner 用到的 setContext 与 getContext。
 */
package android.test;

import android.content.Context;

import junit.framework.TestCase;

public class AndroidTestCase extends TestCase {
	protected Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}
}
