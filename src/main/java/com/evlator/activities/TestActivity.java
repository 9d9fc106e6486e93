/*
 * Shows the homewindow layout and keeps a reference to itself as its context.
 */
package com.evlator.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evlator.musicbrowser.R;

public class TestActivity extends Activity {
Context context;

@Override
public void onCreate(Bundle icicle) {
super.onCreate(icicle);
setContentView(R.layout.homewindow);
  context = this;
}
}
