/*
 * Shows one web page, given in the pageURL extra, inside a WebView. A progress dialog opens as
 * each page starts and closes when it finishes or fails. onCreate tags FAQ views, picks a title by
 * comparing the URL with known pages, configures the WebView and loads the URL. The WebViewClient
 * keeps every navigation inside the view, and on the privacy, terms and FAQ pages it loads only
 * the page itself. Back and the home button both finish with a slide transition.
 */
package com.ge.gianteagle.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;
import com.ge.gianteagle.modal.DatasetConfiguration;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.Utils;

public class GiantEagleWebViewActivity extends GEActivity {

	WebView webView;
	private ProgressDialog progressDialog;
	/**
	 * Null when the extra is missing; then nothing is loaded and no title or tag is set.
	 */
	private String pageUrl;

	@Override
	public CharSequence getScreenName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.leftin, R.anim.rightout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before the layout is inflated so that it applies to the inflated views.
		setTheme(R.style.StandOutActionBar);
		Utils.setupActionBar(this, R.drawable.header_background_with_logo, R.layout.custom_action_bar_logo, R.drawable.actionbar_bg);
		setTaggedContentView(R.layout.activity_web_view, this.getClass());
		ButterKnife.inject(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_page));
		progressDialog.setCancelable(false);
		if (getIntent().hasExtra("pageURL")) {
			pageUrl = getIntent().getExtras().getString("pageURL");
		}

		// Both FAQ URLs from the configuration are tagged as the same screen.
		if (pageUrl != null && (pageUrl.equals(DatasetConfiguration.getInstance().getGeFaqUrl())
				|| (pageUrl.equals(DatasetConfiguration.getInstance().getGgFaqUrl()))))
			AppTagging.trackScreenView("about:faqs");

		if (pageUrl != null) {
			// Titles are chosen by exact string match; a URL that matches none keeps the default
			// title.
			if (pageUrl.equals(DatasetConfiguration.getInstance().getGeFaqUrl()))
				setTitle(R.string.about_app_faq_title_ge);
			else if (pageUrl.equals("https://account.grocer.example/PrivacyPolicy"))
				setTitle(R.string.about_app_privacy_policy_title);
			else if (pageUrl.equals("https://account.grocer.example/TermsOfUse"))
				setTitle(R.string.about_app_terms_of_use_title);
			else if (pageUrl.equals("https://www.shopperfeedback.example "))
				setTitle(R.string.feedback_site_webtitle);
		}
		GeLog.logInfo("Url Name", "url " + pageUrl);
		webView.getSettings().setLoadWithOverviewMode(true);
		// JavaScript must be on for the javascript: URL that onPageFinished loads on the contact
		// page.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();

				// Hide the brands navigation on the contact page
				if (url.equals("https://account.grocer.example/Contact"))
					view.loadUrl("javascript:" + "(function() { " + "document.getElementById('brands-nav').style.display='none'; " + "})()");
			}

			@Override public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				// The isFinishing check keeps the dialog from being shown on an activity that is
				// closing.
				if (!isFinishing())
					progressDialog.show();
			}
			
			@Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}
			
			// Returning true stops the WebView from handling the URL on its own, so this method
			// either loads it itself or drops it. On the terms page, for example, a tapped link to
			// another page is neither loaded nor opened elsewhere.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// On the privacy, terms and FAQ pages only the page itself is loaded; other links are ignored
				GeLog.logInfo("Url loading", "loading url " + url);
				if (pageUrl.equals("https://account.grocer.example/PrivacyPolicy") || pageUrl.equals("https://account.grocer.example/TermsOfUse") || pageUrl.equals(DatasetConfiguration.getInstance().getGeFaqUrl())) {
					if (url.equals(pageUrl))
						view.loadUrl(url);
				}
				else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		if (pageUrl != null)
			webView.loadUrl(pageUrl);
	}
	
	/**
	 * A dialog still showing when its activity is destroyed leaks its window, so it is closed
	 * first.
	 */
	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * The sign-in action in this menu is handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.signing_menu, menu);
		 return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Both cases still go on to the superclass, whose result is returned.
		switch (item.getItemId()) {
		
		case R.id.signInActionButton:
			Utils.openCardOrSignIn (GiantEagleWebViewActivity.this);
			break;
		
		case android.R.id.home:
				finish();
					overridePendingTransition(R.anim.leftin, R.anim.rightout);
			break;
		}
		return super.onOptionsItemSelected(item);

	}
	
}
