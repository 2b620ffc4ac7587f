// Stand-in for the AndBase library's AbActivity: the plain Activity the two date screens extend.
package com.ab.activity;

import android.app.Activity;

public class AbActivity extends Activity {
}
