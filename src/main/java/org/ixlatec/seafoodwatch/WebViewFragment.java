/*
 * Shows the page whose URL arrives as the "target" argument in an embedded WebView with JavaScript
 * and DOM storage enabled, with back, forward and close buttons. Back and forward move through the
 * WebView's history. A two-second CountDownTimer then checks again whether further navigation is
 * possible and swaps the arrow images to match. The system back key goes through onBackPressed
 * with the same behaviour. The static setWebViewClient shows a progress bar while a page loads and
 * an alert when loading fails.
 */
package org.ixlatec.seafoodwatch;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.OnBackPressedListener;
import org.ixlatec.seafoodwatch.util.Utils;

public class WebViewFragment extends Fragment implements View.OnClickListener, OnBackPressedListener {

	private String mTargetUrl;
	private WebView mWebView;
	ImageButton backBtn ,forwardBtn;
	private static final String TAG = WebViewFragment.class.getSimpleName();
	Dialog dialog;
	static TextView cur_val;
	static int downloadedSize = 0;
	static int totalSize = 0;
	static ProgressBar pb;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.webview, container, false);
		viewGroup.findViewById(R.id.webview_back_btn).setOnClickListener(this);
		viewGroup.findViewById(R.id.webview_forward_btn).setOnClickListener(this);
		viewGroup.findViewById(R.id.webview_close_btn).setOnClickListener(this);
		// Arguments are optional; without them mTargetUrl keeps its current value, which is null
		// on a fresh instance.
		final Bundle bundle = getArguments();
		if(bundle != null){
			mTargetUrl = bundle.getString("target");
		}		
		backBtn = (ImageButton) viewGroup.findViewById(R.id.webview_back_btn);
		forwardBtn = (ImageButton) viewGroup.findViewById(R.id.webview_forward_btn);		
		mWebView = (WebView)  viewGroup.findViewById(R.id.webview_webveiew);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setPluginsEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		ProgressBar progressBar = (ProgressBar)  viewGroup.findViewById(R.id.webview_progress_bar);
		// The URL is loaded before the client is attached, and the field is cleared right after,
		// so it serves only this first load.
		mWebView.loadUrl(mTargetUrl);
		setWebViewClient(mWebView, progressBar, getActivity(), backBtn);
		mTargetUrl = null;
		return viewGroup;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webview_back_btn:
			onBack();
			break;
		case R.id.webview_forward_btn:
			onForward();
			break;
		case R.id.webview_close_btn:
			onClose();			
			break;
		}
		
	}
	 
	private void onClose() {
		getActivity().finish();
	}
 
	private void onForward() {
		if (mWebView.canGoForward())
			mWebView.goForward();
		// Only onFinish does any work, two seconds after start, so canGoForward is checked again
		// after the navigation has had time to take effect; the result picks the normal or the _hv
		// arrow image.
		new CountDownTimer(2000, 2000) {
			@Override
			public void onTick(long arg0) {
			}

			@Override
			public void onFinish() {
				if (mWebView.canGoForward()) {
					forwardBtn.setImageResource(R.drawable.btn_forward_arrow);
				}
				if (!mWebView.canGoForward()) {
					forwardBtn.setImageResource(R.drawable.btn_forward_arrow_hv);
				}

			}
		}.start();
	}

	public void onBack() {
		if (mWebView.canGoBack())
			mWebView.goBack();
		// Works like the delayed check in onForward, but it updates the back arrow in both cases
		// and changes the forward arrow only when forward navigation has become possible, for
		// example after stepping back one page.
		new CountDownTimer(2000, 2000) {
			@Override
			public void onTick(long arg0) {
			}

			@Override
			public void onFinish() {
				if (mWebView.canGoBack()) {
					backBtn.setImageResource(R.drawable.btn_backward_arrow);
				}
				if (!mWebView.canGoBack()) {
					backBtn.setImageResource(R.drawable.btn_backward_arrow_hv);
				}if (mWebView.canGoForward()) {
					forwardBtn.setImageResource(R.drawable.btn_forward_arrow);
				}

			}
		}.start();
	}
	 
	@Override
	public boolean onBackPressed() {
		if (mWebView != null ) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				new CountDownTimer(2000, 2000) {
					@Override
					public void onTick(long arg0) {
					}

					@Override
					public void onFinish() {
						if (mWebView.canGoBack()) {
							backBtn.setImageResource(R.drawable.btn_backward_arrow);
						}
						if (!mWebView.canGoBack()) {
							backBtn.setImageResource(R.drawable.btn_backward_arrow_hv);
						}if (mWebView.canGoForward()) {
							forwardBtn.setImageResource(R.drawable.btn_forward_arrow);
						}

					}
				}.start();
				return true;
			}
		} 
		return false;
	}	

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause===========WebViewFragment");
		// Pauses the WebView's own processing together with the fragment.
		mWebView.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();       
		mWebView.destroy();
	} 
	
	/**
	 * Because the method is static, the anonymous client holds only the progress bar, context and
	 * back button passed in, not the fragment.
	 */
	public static void setWebViewClient(final WebView webView, 
			final ProgressBar progressBar, final Context ctx, final ImageButton backButtonImg) {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each followed link loads in this same view.
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);					
				// After each load, the back arrow switches to its enabled image once history
				// exists; it is not changed here when there is no history.
				if (view.canGoBack()) {
					backButtonImg.setImageResource(R.drawable.btn_backward_arrow);
				}
			
		}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				progressBar.setVisibility(View.GONE);
				// Every reported error hides the progress bar and opens an alert built from the
				// internet error strings, with a single OK button.
				Utils.displayAlert(ctx, R.string.title_internet_error, R.string.msg_internet_error, android.R.string.ok, null);
			}
		});
	}
}
