/*
 * Shows a Twitter mobile page in a WebView under the app's bottom menu, with the Twitter button
 * using its ...1 drawable and the others ...0. Menu taps either open another screen and finish
 * this one, or set a MenuApp code, show a progress dialog and start a worker thread on run().
 * run() reads the XML for the flagged section, messages the handler to dismiss the dialog, then
 * starts that section's activity.
 */
package fusiona.movistar.chile.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.MenuApp;

public class ActivityTwitter extends Activity implements Runnable{

	/**
	 * Page opened in the WebView at the end of onCreate.
	 */
	private static final String URL_TWITTER = "http://mobile.twitter.com/movistarchile/favorites/";

	private ImageButton menuHogar, menuTelevision, menuCuenta, menuTwitter, menuBeneficios, menuPagos, menuSucursal;
	private ProgressDialog progressDialog;
	private Context ctx;
	private WebView browser;
	
	/**
	 * Bound to the main thread, where the activity is built, so run() can close the dialog from
	 * its worker thread through it.
	 */
	private Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			progressDialog.dismiss();
		}
	};

	/**
	 * The Hogar, Beneficios, Sucursales and Pagos buttons start this thread; the MenuApp flag they
	 * set decides which XML is loaded and which screen opens.
	 */
	@Override
	public void run() {
		// Flags are checked in this order and the first match wins; the XML read blocks this
		// worker thread, and the dialog is dismissed only once it returns.
		if (MenuApp.isPressedHogar()) {
			ActivityHogar.readXMLHogar();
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

	public void createSplashLoging(){
		// show() sets progressDialog before the thread starts, so it is set when run() messages
		// the handler; the dialog is indeterminate and cannot be cancelled.
		progressDialog = ProgressDialog.show(ActivityTwitter.this, "Cargando", "Espere por favor...", true, false);
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState){     
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.internet);

		// Looked up by the same ids as menuTwitter and menuCuenta below, so these are the same two
		// buttons.
		ImageButton imagenTwitter     = (ImageButton)findViewById(R.id.menuTwitter);
		ImageButton imagenCuenta   = (ImageButton)findViewById(R.id.menuCuenta);

		menuHogar  = (ImageButton)findViewById(R.id.menuHogar);
		menuHogar.setOnClickListener(listener(10));
		menuHogar.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.servicios0, 45, 45));

		menuTelevision     = (ImageButton)findViewById(R.id.menuTv);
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

		// These run after the resized drawables were set, so these two buttons end up with the
		// unresized drawable resources.
		imagenTwitter.setBackgroundResource(R.drawable.twitter1);
		imagenCuenta.setBackgroundResource(R.drawable.cuenta0);

		browser = (WebView)findViewById(R.id.webkit);
		// loadUrl returns at once and the page loads in the WebView while onCreate goes on to the
		// analytics call.
		browser.loadUrl(URL_TWITTER);	
		
		// Tracked with a fixed path, unlike the schedule screen, which builds its path from the
		// channel type.
		Analytics.TrackPageView("/home/twitter/home",this);
	}

	/**
	 * Codes 10 and 14 to 16 load data behind the progress dialog. Codes 11 to 13 start the target
	 * activity right away and finish this one. Code 13 restarts this same screen. Unknown codes
	 * return null.
	 */
	private View.OnClickListener listener(int opcion){
		
		View.OnClickListener listener = null;
		
		switch (opcion) {
		case 10:		
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.setVibrator(ctx);
					MenuApp.isPressed(1);
					createSplashLoging();
				}
			};
			break;

		case 11:		
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.setVibrator(ctx);
					// Leaving for another section finishes this screen, so it is not kept under
					// the new one.
					startActivity(new Intent(getBaseContext(), ActivityTelevision.class));		
					finish();
				}
			};
			break;

		case 12:		
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.setVibrator(ctx);	
					startActivity(new Intent(getBaseContext(), ActivityCuenta.class));		
					finish();
				}
			};
			break;

		case 13:		
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.setVibrator(ctx);
					// Starts a new instance of this screen and finishes the current one, which
					// loads the page again.
					startActivity(new Intent(getBaseContext(), ActivityTwitter.class));		
					finish();
				}
			};
			break;

		case 14:		
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.setVibrator(ctx);
					MenuApp.isPressed(2);
					createSplashLoging();
				}
			};
			break;

		case 15:		
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.setVibrator(ctx);
					MenuApp.isPressed(3);
					createSplashLoging();
				}
			};
			break;

		case 16:		
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.setVibrator(ctx);
					MenuApp.isPressed(4);
					createSplashLoging();
				}
			};
			break;

		default:
			break;
		}
		
		return listener;
		
	}
}
