package com.elvobex.arte.classic;

import android.app.Activity;

/**
 * The base of HomeGroupActivity.
 */
public class AnimatedActivity extends Activity {
}
