/*
 * Shows the carrier's account web page in a WebView below a row of seven menu buttons, each wired
 * in onCreate through listener(int). Television, Cuenta and Twitter switch screens at once and
 * finish this one. Hogar, Beneficios, Sucursales and Pagos record a code in MenuApp, show a
 * progress dialog and start a thread that runs run(). That thread loads the chosen data, messages
 * the handler so the dialog closes on the main thread, then starts the next screen.
 */
package fusiona.movistar.chile.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;

import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.MenuApp;

/**
 * Account screen: shows the carrier's web page in a WebView under the shared seven-button menu. It
 * implements Runnable so the Hogar, Beneficios, Sucursales and Pagos buttons load their data on a
 * worker thread.
 */
public class ActivityCuenta extends Activity implements Runnable{
	private Context	ctx;
	private WebView browser;
	private ImageButton menuHogar;
	private ImageButton menuTelevision;
	private ImageButton menuCuenta;
	private ImageButton menuTwitter;
	private ImageButton menuBeneficios;
	private ImageButton menuSucursal;
	private ImageButton menuPagos;
	private static final String URL_MOVISTAR = "http://www.movistar.cl/MMOLHome/";
	private ProgressDialog progressDialog;

    @Override
	public void run() {
    	if (MenuApp.isPressedHogar()) {
    		ActivityHogar.readXMLHogar();
    		// The message is sent only after the read returns, so the dialog covers the whole
    		// load. startActivity is then called from this worker thread.
    		handler.sendEmptyMessage(0);
    		startActivity(new Intent(this, ActivityHogar.class));
    	} else if (MenuApp.isPressedBeneficios()) {
    		ActivityBeneficios.readXMLBeneficios();
    		handler.sendEmptyMessage(0);
    		startActivity(new Intent(this, ActivityBeneficios.class));
    	} else if (MenuApp.isPressedSucursal()) {
    		ActivitySucursal.readXMLSucursal();
    		handler.sendEmptyMessage(0);
    		startActivity(new Intent(this, ActivitySucursal.class));
    	} else if (MenuApp.isPressedLugares()) {
    		ActivitySucursal.readXMLLugares();
    		handler.sendEmptyMessage(0);
    		startActivity(new Intent(this, ActivitySucursal.class));
    	}
	}
  	/**
  	 * Created as a field, so it binds to the thread that constructs the activity, which is the
  	 * main thread. Messages sent from run() are therefore handled where the dialog can be
  	 * dismissed.
  	 */
  	private Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			progressDialog.dismiss();
    	}
  	};
  	
    public void createSplashLoging() {
    	// The last two arguments make the dialog indeterminate and not cancelable, so only the
    	// handler closes it. It is assigned before the thread starts, so handleMessage never finds
    	// it unset.
    	progressDialog = ProgressDialog.show(this, "Cargando", "Espere por favor...", true,false);
    	Thread thread = new Thread(this);
    	thread.start();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(R.layout.internet);
        Log.i("Movistar","ActivityCuenta");
		
        ImageButton imagenTwitter = (ImageButton)findViewById(R.id.menuTwitter);
        ImageButton imagenCuenta = (ImageButton)findViewById(R.id.menuCuenta);
        
        menuHogar = (ImageButton)findViewById(R.id.menuHogar);
        menuHogar.setOnClickListener(listener(10));
        menuHogar.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.servicios0, 45, 45));
        
        menuTelevision = (ImageButton)findViewById(R.id.menuTv);
        menuTelevision.setOnClickListener(listener(11));
        menuTelevision.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.television0, 45, 45));
        
        menuCuenta = (ImageButton)findViewById(R.id.menuCuenta);
        menuCuenta.setOnClickListener(listener(12));
        menuCuenta.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.cuenta0, 45, 45));
        
        menuTwitter = (ImageButton)findViewById(R.id.menuTwitter);
        menuTwitter.setOnClickListener(listener(13));
        menuTwitter.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.twitter1, 45, 45));
        
        menuBeneficios = (ImageButton)findViewById(R.id.menuBeneficios);
        menuBeneficios.setOnClickListener(listener(14));
        menuBeneficios.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.beneficios0, 45, 45));
        
		menuSucursal = (ImageButton)findViewById(R.id.menuSucursales);
		menuSucursal.setOnClickListener(listener(15));
		menuSucursal.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.sucursales0, 45, 45));
		
        menuPagos = (ImageButton)findViewById(R.id.menuPagos);
        menuPagos.setOnClickListener(listener(16));
        menuPagos.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.pagos0, 45, 45));
        
        // imagenTwitter and imagenCuenta look up the same ids as menuTwitter and menuCuenta. These
        // calls replace the resized backgrounds set above, so the buttons end up showing twitter0
        // and cuenta1.
        imagenTwitter.setBackgroundResource(R.drawable.twitter0);
        imagenCuenta.setBackgroundResource(R.drawable.cuenta1);
        
        browser = (WebView)findViewById(R.id.webkit);
        // Loaded once at creation. Button 12 reloads the page by starting a fresh ActivityCuenta
        // and finishing this one.
        browser.loadUrl(URL_MOVISTAR);
        Analytics.TrackPageView("/home/mi_cuenta/home", this);
	}
    
    /**
     * Maps a button code to its listener. Codes 10 to 16 follow the order of the buttons in
     * onCreate, and any other code returns null.
     */
    private OnClickListener listener(int indice) {
    	OnClickListener  listener = null;
		switch (indice) {
		  case 10:
			  listener = new OnClickListener() {
			  @Override
			    public void onClick(View view) {
			    	  AppUtils.setVibrator(ctx);
			    	  // Like 14 to 16, this one does not call finish(), so this screen stays on the
			    	  // back stack under the screen that run() opens.
			    	  MenuApp.isPressed(1);
			    	  createSplashLoging();
			     }
			  };
		  break;
		  case 11:
			  listener = new OnClickListener() {
		 	  @Override
		    	public void onClick(View view) {
				 AppUtils.setVibrator(ctx);
				 // Codes 11 to 13 need no data load, so they start their screen directly and call
				 // finish() to drop this one from the back stack.
				 startActivity(new Intent(getBaseContext(),ActivityTelevision.class));
				 finish();
		     	}
			  };
		  break;
		  case 12:	 
			  listener = new OnClickListener() {
			  @Override
			  public void onClick(View view) {
				  AppUtils.setVibrator(ctx);			 
				  startActivity(new Intent(getBaseContext(),ActivityCuenta.class));
				  finish();
		      	  }	  
			  };	 
		  break;
		  case 13:
			  listener = new OnClickListener() {
		 	  @Override
			  public void onClick(View view) {
			 	 AppUtils.setVibrator(ctx);
			  	 startActivity(new Intent(getBaseContext(),ActivityTwitter.class));
			  	 finish();
				  }
		 	  };
		  break;
		  case 14:
			  listener = new OnClickListener() {
			  @Override
	          public void onClick(View view) {
			  		AppUtils.setVibrator(ctx);
			  		// The code passed to isPressed decides which branch run() takes. It must be
			  		// set before createSplashLoging starts the thread that reads it.
			  		MenuApp.isPressed(2);
			  		createSplashLoging();
	          	}
			  };
		 break;
		 case 15:
			  listener = new OnClickListener() {
			  @Override
	          public void onClick(View view) {
				  	AppUtils.setVibrator(ctx);
				  	MenuApp.isPressed(3);
				  	createSplashLoging();
	          	}
			  };
		 break;
		 case 16:
			 listener = new OnClickListener() {
			 @Override
	   	     public void onClick(View view) {
				 AppUtils.setVibrator(ctx);
				 MenuApp.isPressed(4);
				 createSplashLoging();
		      }
			 };
		 break;
		}
		  return listener;
	}
}
