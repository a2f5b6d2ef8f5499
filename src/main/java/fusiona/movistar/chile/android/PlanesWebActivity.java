/*
 * Shows a plans page in a WebView that the activity creates itself and adds to a frame layout. The
 * page address is a string resource followed by a numeric id read from shared preferences. Page
 * loads drive a progress bar, links stay inside the WebView, and the options menu moves through
 * history, reloads, stops or reloads the start address. The back key closes the screen with
 * RESULT_OK. Seven image buttons lead to other screens; three record a choice in MenuApp and load
 * data on a worker thread behind a modal dialog, which a handler dismisses before the target
 * screen starts.
 */
package fusiona.movistar.chile.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.MenuApp;

public class PlanesWebActivity extends Activity implements Runnable{
	/**
	 * Loading the URL here and returning true keeps followed links inside this WebView. The bar is
	 * shown at each page start and hidden at each finish.
	 */
	private class HelloWebViewClient extends WebViewClient {
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            view.loadUrl(url);
	            return true;
	        }
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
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
	private ProgressDialog progressDialog;
	public static final String ACTIVITY_CUENTA_IDCAMALEON = "activity_cuenta_idcamaleon";
	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.planes_web); 
		mProgressBar = (ProgressBar)findViewById(R.id.navegacion_progressBar);
		// Built with the application context instead of coming from the layout, sized to fill both
		// directions and then placed inside the frame layout.
		mWebView = new WebView(getApplicationContext());
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setLayoutParams(new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		FrameLayout frameLayout = (FrameLayout)findViewById(R.id.navegacion_framelayout);
		frameLayout.addView(mWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			   public void onProgressChanged(WebView view, int progress) {
			     mProgressBar.setProgress(progress);
			   }
			 });
		
	    // Reads the int stored under this key in the private "PREFERENCES_NAME" file, or 0 when
	    // nothing is stored.
	    String PREF_IDCAMALEON = "PREF_IDCAMALEON";
	    SharedPreferences settings = getSharedPreferences("PREFERENCES_NAME", MODE_PRIVATE);
		int idcamaleon = settings.getInt(PREF_IDCAMALEON, 0);
		
		// Only a positive id loads a page; for example, 42 gives the URLplanesHogar string
		// followed by "42". With 0 or less, no page loads, no view client is set and url stays
		// null.
		if (idcamaleon > 0){
			url = getString(R.string.URLplanesHogar) + idcamaleon;
			Log.i("Movistar", url);
			mWebView.loadUrl(url);
			mWebView.setWebViewClient(new HelloWebViewClient());
		}
		
		initBotones();
		
	}
	
	/**
	 * Each of the seven buttons gets the listener for one number from 10 to 16 and a background
	 * image that AppUtils.resizeImage scales to 45 by 45.
	 */
	private void initBotones() { 
		
		ImageButton menuHogar = (ImageButton)findViewById(R.id.menuHogar);
		menuHogar.setOnClickListener(listener(10));
		menuHogar.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.servicios1, 45, 45));
		
		ImageButton menuTv = (ImageButton)findViewById(R.id.menuTv);
		menuTv.setOnClickListener(listener(11));
		menuTv.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.television0, 45, 45));
		
		ImageButton menuCuenta = (ImageButton)findViewById(R.id.menuCuenta);
		menuCuenta.setOnClickListener(listener(12));
		menuCuenta.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.cuenta0, 45, 45));
		
		ImageButton menuTwitter = (ImageButton)findViewById(R.id.menuTwitter);
		menuTwitter.setOnClickListener(listener(13));
		menuTwitter.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.twitter0, 45, 45));
		
		ImageButton menuBeneficios = (ImageButton)findViewById(R.id.menuBeneficios);
		menuBeneficios.setOnClickListener(listener(14));
		menuBeneficios.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.beneficios0, 45, 45));
		
		ImageButton menuSucursal = (ImageButton)findViewById(R.id.menuSucursales);
		menuSucursal.setOnClickListener(listener(15));
		menuSucursal.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.sucursales0, 45, 45));
		
		ImageButton menuPagos = (ImageButton)findViewById(R.id.menuPagos);
		menuPagos.setOnClickListener(listener(16));
		menuPagos.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.pagos0, 45, 45));
		
	}

	/**
	 * Numbers 10 to 13 start their screen directly without vibrating. Numbers 14 to 16 vibrate,
	 * record a choice in MenuApp and go through createSplashLoging, so their data is read before
	 * the screen opens.
	 */
	private View.OnClickListener listener(int i) { 
        
		View.OnClickListener listener = null;
		
		switch (i) {
			case 10:
				listener = new View.OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(getApplicationContext(), ActivityHogar.class));
					}
				};
				break;
			
			case 11:
				listener = new View.OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(getApplicationContext(), ActivityTelevision.class));
					}
				};
				break;
				
			case 12:
				listener = new View.OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(getApplicationContext(), ActivityCuenta.class));
					}
				};
				break;
			
			case 13:
				listener = new View.OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(getApplicationContext(), ActivityTwitter.class));
					}
				};
				break;
				
			case 14:
				listener = new View.OnClickListener() {
					public void onClick(View v) {
						AppUtils.setVibrator(getApplicationContext());
						MenuApp.isPressed(2);
						createSplashLoging();
					}
				};
				break;
				
			case 15:
				listener = new View.OnClickListener() {
					public void onClick(View v) {
						AppUtils.setVibrator(getApplicationContext());
						MenuApp.isPressed(3);
						createSplashLoging();
					}
				};
				break;
			
			case 16:
				listener = new View.OnClickListener() {
					public void onClick(View v) {
						AppUtils.setVibrator(getApplicationContext());
						MenuApp.isPressed(4);
						createSplashLoging();
					}
				};
				break;
			
			default:
				startActivity(new Intent(getApplicationContext(), InitMovistar.class));
				finish();
				break;
		}		 
        																					
        return listener;																						
    }
	
	
	
	public void createSplashLoging() {
		// Indeterminate and not cancelable; the dialog stays up until the worker's message reaches
		// the handler.
		progressDialog = ProgressDialog.show(this,"Cargando", "Espere por favor...",true,false);
		
		Thread t = new Thread(this);
		t.start();

	}	
	
	/**
	 * Runs on the worker thread started by createSplashLoging. The first MenuApp check that is
	 * true reads its data, dismisses the dialog through the handler, then starts the matching
	 * screen.
	 */
	public void run(){
		if (MenuApp.isPressedHogar()) {
			ActivityHogar.readXMLHogar();
			handler.sendEmptyMessage(0);
			this.startActivity(new Intent(this, ActivityHogar.class));
		}else if (MenuApp.isPressedBeneficios()) {
			ActivityBeneficios.readXMLBeneficios();
			handler.sendEmptyMessage(0);
			this.startActivity(new Intent(this, ActivityBeneficios.class));
		}else if (MenuApp.isPressedSucursal()) {
			ActivitySucursal.readXMLSucursal();
			handler.sendEmptyMessage(0);
			this.startActivity(new Intent(this, ActivitySucursal.class));
		}else if (MenuApp.isPressedLugares()) {
			ActivitySucursal.readXMLLugares();
			handler.sendEmptyMessage(0);
			this.startActivity(new Intent(this, ActivitySucursal.class));
		}
	}
	
	/**
	 * Created on the main thread with the activity, so dismissing the dialog happens on the UI
	 * thread even though the worker sends the message.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			progressDialog.dismiss();
		}
	};
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	
	 @Override  
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	 // Consumes the back key, so page history is reachable only through the menu; the screen
	 // closes and returns its launching intent with RESULT_OK.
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
			    // With no history in either direction, back falls through both checks to reload;
			    // on the first page, back simply refreshes it.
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
			    // Items not handled above go to the default handling, whose result is returned.
			    ok = super.onOptionsItemSelected(item);
				break;
			}
		return ok;
	 }
	
		@Override
		protected void onStop() {
			super.onStop();
			// Both onPause and onStop stop the current load, so a page stops loading as soon as
			// the screen leaves the foreground.
			mWebView.stopLoading();
		}

		@Override
		protected void onPause() {
			super.onPause();
			mWebView.stopLoading();
		}

}
