/*
 * Activity subclass that declares no members of its own.
 */
package com.talbenia.opsharedlib.activity;

import android.app.Activity;

public class OPWeiXinCallbackActivity extends Activity {
}
