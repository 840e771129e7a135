// Stands in for JiGuang JVerification's carrier authorization page; the stand-in SDK never opens it.
package cn.jiguang.verifysdk;

import android.app.Activity;

public class CtLoginActivity extends Activity {}
