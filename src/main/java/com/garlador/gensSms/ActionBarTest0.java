package com.garlador.gensSms;

import android.app.Activity;
import android.view.Menu;

/**
 * Activity that only inflates the action-bar menu and sets no layout.
 */
public class ActionBarTest0 extends Activity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_tels_actionbar, menu);
		return super.onCreateOptionsMenu(menu);
	}

}
