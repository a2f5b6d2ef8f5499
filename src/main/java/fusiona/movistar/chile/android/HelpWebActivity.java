/*
 * Shows a help page, whose address comes from a string resource, inside a WebView. A progress bar
 * follows each page load: the chrome client fills in its percentage, and the view client shows it
 * when a page starts and hides it when the page finishes. Links open inside the same WebView. The
 * options menu steps through the WebView's history, reloads, stops loading or returns to the start
 * address. The back key closes the screen instead of going back a page.
 */
package fusiona.movistar.chile.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class HelpWebActivity extends Activity{
	/**
	 * Returning true after loading the URL in this view keeps every followed link inside the
	 * WebView rather than handing it to another app.
	 */
	private class HelloWebViewClient extends WebViewClient {
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            view.loadUrl(url);
	            return true;
	        }
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    	   // Set visible at every page start and hidden at its finish, so the bar only appears
	    	   // while a page is loading.
	    	   mProgressBar.setVisibility(View.VISIBLE);
	           super.onPageStarted(view, url, favicon);
	       }
	    public void onPageFinished(WebView view, String url) {
	    	   mProgressBar.setVisibility(View.GONE);
	           super.onPageFinished(view, url);
	       }
    }
	WebView mWebView;
	ProgressBar mProgressBar;
	String url;
	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help_web); 
		mProgressBar = (ProgressBar)findViewById(R.id.navegacion_progressBar);
		mWebView = (WebView)findViewById(R.id.webview);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			   public void onProgressChanged(WebView view, int progress) {
			     mProgressBar.setProgress(progress);
			   }
			 });
		
		// Kept in a field so the home menu item can load the same start address again.
		url = getString(R.string.help_web_URL);
		mWebView.loadUrl(url);
		
		mWebView.setWebViewClient(new HelloWebViewClient());
		
		Analytics.TrackPageView("/home/preguntas-frecuentes", HelpWebActivity.this);
		

	}

		
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	
	 @Override  
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	 // The back key is consumed here, so it never moves back through page history; it returns the
	 // launching intent with RESULT_OK and closes the screen.
	 if (keyCode == KeyEvent.KEYCODE_BACK)
	     {
	       Intent i = getIntent();
	       setResult(RESULT_OK, i);
	       finish();
	       return true;
	     }
	 return super.onKeyDown(keyCode, event);
	 }
	
	@Override	 
	public boolean onCreateOptionsMenu(Menu m){
		getMenuInflater().inflate(R.menu.bancamovil_menu, m);
		return true;
	}
	
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 return navegar(item);
	 }
	 
	 private boolean navegar(MenuItem item){
		 boolean ok = false;
		  
		 switch (item.getItemId()) {
			 
			 // without history, back and forward fall through to the next action
			 case R.id.atras_bancamovil:
			    // On the first page with no forward history, choosing back fails both checks and
			    // falls through to reload, so the current page is fetched again.
			    if (mWebView.canGoBackOrForward(-1)) {
			    	mWebView.goBack();
			    	ok = true;
			    	break;
			    }
				 
			 case R.id.siguiente_bancamovil:
			    if (mWebView.canGoBackOrForward(1)) {
			    	mWebView.goForward();
			    	ok = true;
			    	break;
			    }
					    
			 case R.id.actualizar_bancamovil:
				mWebView.reload();
				ok = true;
				break;
					    
			 case R.id.detener_bancamovil:
				 mWebView.stopLoading();
				 ok = true;
				 break;
						    
			 case R.id.inicio_bancamovil:
				 mWebView.loadUrl(url);
				 ok = true;
				 break;

			 default:
				// Any item not listed here goes to the default handling, and its result is
				// returned.
				ok = super.onOptionsItemSelected(item);
				break;
			}
		return ok;
	 }

}
