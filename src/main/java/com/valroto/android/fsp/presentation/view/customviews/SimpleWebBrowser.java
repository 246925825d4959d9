/*
 * Wraps a WebView with back, refresh and forward image buttons and a full-size progress overlay,
 * all built in init from an inflated layout. Button clicks are routed by view id in onClick to the
 * WebView's navigation calls, and back or forward then marks each button activated by whether
 * history allows a move that way. DefaultWebViewClient shows the overlay when a page starts and
 * hides it when the page finishes or fails, and the overlay swallows clicks so the page underneath
 * cannot be touched while it loads. setButtonShown toggles single buttons and collapses the whole
 * button bar once none of them stays visible.
 */
package com.valroto.android.fsp.presentation.view.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valroto.android.fsp.R;

public class SimpleWebBrowser extends FrameLayout implements View.OnClickListener {

	/**
	 * Equals the number of buttons; init stores it in currVisibleButtons.
	 */
	public static final int NO_BTN = 3;
	/**
	 * Indices for setButtonShown, matching the order back, refresh, forward of arrButtons built at
	 * the end of init.
	 */
	public static final int ID_BTN_BACK = 0;
	public static final int ID_BTN_REFRESH = 1;
	public static final int ID_BTN_NEXT = 2;

	private ImageView btnBack;
	private ImageView btnForward;
	private ImageView btnRefresh;

	private View layoutButtons;
	private FrameLayout layoutProgressBar;
	private WebView webView;

	private ImageView[] arrButtons;

	private int currVisibleButtons;

	public SimpleWebBrowser(Context context) {
		super(context);
		init();
	}

	public SimpleWebBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SimpleWebBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(21)
	public SimpleWebBrowser(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}


	/**
	 * Called from every constructor; the layout is inflated into this view first so that the
	 * findViewById lookups below can find its children.
	 */
	protected void init() {
		inflate(getContext(), R.layout.view_simple_web_browser, this);
		layoutButtons = findViewById(R.id.layout_buttons);
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new DefaultWebViewClient());
		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		btnBack = (ImageView) findViewById(R.id.iv_back_button);
		btnBack.setOnClickListener(this);

		btnForward = (ImageView) findViewById(R.id.iv_next_button);
		btnForward.setOnClickListener(this);

		btnRefresh = (ImageView) findViewById(R.id.iv_refresh_button);
		btnRefresh.setOnClickListener(this);

		// init the progress bar
		layoutProgressBar = new FrameLayout(getContext());
		final ProgressBar progressBar = new ProgressBar(getContext());
		final LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		layoutProgressBar.addView(progressBar, params);
		// Inserting at index 1 puts the overlay right after the first inflated child, so it is
		// drawn on top of that child.
		addView(layoutProgressBar, 1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The empty listener makes the overlay clickable, so taps stop here while it is visible
		// instead of reaching the views under it.
		layoutProgressBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// just consume the click
			}
		});

		arrButtons = new ImageView[] {
				btnBack, btnRefresh, btnForward
		};
		currVisibleButtons = NO_BTN;
	}

	/**
	 * which is one of the ID_BTN_* values and anything outside 0 to 2 is ignored; hidden buttons
	 * become INVISIBLE and keep their space. Example: hiding 0, 1 and 2 in turn leaves none
	 * VISIBLE, so the last call sets the bar GONE.
	 */
	public void setButtonShown(final int which, final boolean shown) {
		if (which >= 0 && which < 3) {
			arrButtons[which].setVisibility(shown ? VISIBLE : INVISIBLE);
			checkToHideButtonBar();
		}
	}

	/**
	 * Keeps the bar VISIBLE if at least one button is VISIBLE, otherwise takes it out of layout
	 * with GONE.
	 */
	private void checkToHideButtonBar() {
		boolean shouldDisplayLayout = false;
		for (final ImageView btn : arrButtons) {
			if (btn.getVisibility() == VISIBLE) {
				shouldDisplayLayout = true;
				break;
			}
		}

		layoutButtons.setVisibility(shouldDisplayLayout ? VISIBLE : GONE);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.iv_back_button:
				handleBack();
				break;
			case R.id.iv_next_button:
				handleForward();
				break;
			case R.id.iv_refresh_button:
				handleRefresh();
				break;
		}

	}

	private void handleRefresh() {
		webView.reload();
	}

	private void handleForward() {
		if (webView.canGoForward()) {
			webView.goForward();
		}

		updateButtonStatus();
	}

	/**
	 * Moves only when history allows it, then refreshes the activated state of both buttons.
	 */
	private void handleBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		}

		updateButtonStatus();
	}

	/**
	 * Activated mirrors whether another step is possible in each direction; it is refreshed only
	 * from the back and forward handlers.
	 */
	private void updateButtonStatus() {
		btnBack.setActivated(webView.canGoBack());
		btnForward.setActivated(webView.canGoForward());
	}




	public WebView getWebView() {
		return webView;
	}

	/**
	 * Returns the overlay container rather than the inner ProgressBar, so callers can handle the
	 * whole covering layer.
	 */
	public View getProgressBarView() {
		return layoutProgressBar;
	}


	/**
	 * An inner class so it can toggle the enclosing view's overlay.
	 */
	public class DefaultWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			layoutProgressBar.setVisibility(VISIBLE);
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			super.onPageFinished(view, url);
			layoutProgressBar.setVisibility(GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			layoutProgressBar.setVisibility(GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			return false;
		}
	}
}
