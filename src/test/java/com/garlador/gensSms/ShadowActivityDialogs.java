/*
 * Every Activity under Robolectric gets this shadow; only showDialog(int, Bundle) differs from
 * ShadowActivity.
 */
package com.garlador.gensSms;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * 宿主修正：Robolectric 的 showDialog(int, Bundle) 只调 onCreateDialog(int)，丢了 Bundle；
 * 这里改走 Android 自己的 Activity.showDialog，它调 onCreateDialog(int, Bundle)。
 * 在 robolectric.properties 里登记。
 */
@Implements(Activity.class)
public class ShadowActivityDialogs extends ShadowActivity {

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		// The reflector proxy calls the real Activity method on realActivity; a plain call would
		// land back in this shadow and recurse.
		return reflector(ActivityDirect.class, realActivity).showDialog(id, args);
	}

	@ForType(Activity.class)
	interface ActivityDirect {
		@Direct
		boolean showDialog(int id, Bundle args);
	}
}
