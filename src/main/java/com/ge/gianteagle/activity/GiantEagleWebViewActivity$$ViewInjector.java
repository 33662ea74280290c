/*
 * Binds the web view activity's WebView field by resource id; reset sets it back to null.
 */
package com.ge.gianteagle.activity;

import android.webkit.WebView;

import butterknife.ButterKnife;

public class GiantEagleWebViewActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, GiantEagleWebViewActivity target, Object source)
  {
    target.webView = ((WebView)finder.findRequiredView(source, 2131624020, "field 'webView'"));
  }

  public static void reset(GiantEagleWebViewActivity target)
  {
    target.webView = null;
  }
}
