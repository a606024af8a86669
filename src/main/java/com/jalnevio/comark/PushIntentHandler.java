package com.jalnevio.comark;

import android.app.Activity;
import android.os.Bundle;

/**
 * Target of a push notification's task stack, whose parent is Activity_Checks. It has no screen
 * of its own: it closes at once, which leaves the checks screen under it in front.
 */
public class PushIntentHandler extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
