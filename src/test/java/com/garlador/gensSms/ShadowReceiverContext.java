/*
 * Every BroadcastReceiver under Robolectric gets this shadow, which swaps the context passed to
 * onReceive before the normal shadow delivery runs.
 */
package com.garlador.gensSms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 宿主修正：Android 把注册时的 Context（在 Activity 里注册的就是该 Activity）交给 onReceive，
 * Robolectric 交的是发送方的 ContextImpl。这里换回注册方的外层 Context。
 * 在 robolectric.properties 里登记。
 */
@Implements(BroadcastReceiver.class)
public class ShadowReceiverContext extends ShadowBroadcastReceiver {
	@RealObject
	BroadcastReceiver real;

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		// Finds the registration whose receiver is this exact object; a receiver with no match
		// keeps the sender's context.
		for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver == real) {
				// wrapper.context is the ContextImpl used to register; its getOuterContext is the
				// Activity or other Context that wraps it.
				context = ReflectionHelpers.callInstanceMethod(wrapper.context, "getOuterContext");
			}
		}
		super.onReceive(context, intent, abort);
	}
}
