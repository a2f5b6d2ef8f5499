/*
 * Builds the home screen, where each of ten buttons gets its own click listener that vibrates and
 * then opens another screen. For four buttons, the listener first records the choice in MenuApp
 * and shows a modal progress dialog. A worker thread then calls the target activity's static
 * readXML method, posts a message whose handler dismisses the dialog on the UI thread, and starts
 * that activity. The context field is set before the buttons are wired, because the listeners
 * build their Intents from it. Button 9 opens an installed external package when one is present
 * and otherwise an in-app screen.
 */
package fusiona.movistar.chile.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.MenuApp;

import java.util.List;

/**
 * Implements Runnable so createSplashLoging can pass this activity to a new worker thread.
 */
public class InitMovistar extends Activity implements Runnable{
	private Context ctx;
	private Button botonHogar;
	private Button botonCuenta;
	private Button botonTwitter;
	private Button botonBeneficio;
	private Button botonSucursales;
	private Button botonLugares;
	private Button botonInnova;
	private Button botonAR;
	private Button botonHelp;

	private Button botonTelevision;
	private ProgressDialog progressDialog;
	
	
	/**
	 * Runs on the worker thread. The MenuApp checks are tried in order and only the first true one
	 * acts. Its data read finishes before the dialog is dismissed and the screen is started.
	 */
	public void run(){
		if (MenuApp.isPressedHogar()) {
			ActivityHogar.readXMLHogar();
			handler.sendEmptyMessage(0);
			this.startActivity(new Intent(getContext(), ActivityHogar.class));
		}else if (MenuApp.isPressedBeneficios()) {
			ActivityBeneficios.readXMLBeneficios();
			handler.sendEmptyMessage(0);
			this.startActivity(new Intent(getContext(), ActivityBeneficios.class));
		}else if (MenuApp.isPressedSucursal()) {
			ActivitySucursal.readXMLSucursal();
			handler.sendEmptyMessage(0);
			this.startActivity(new Intent(getContext(), ActivitySucursal.class));
		}else if (MenuApp.isPressedLugares()) {
			ActivitySucursal.readXMLLugares();
			handler.sendEmptyMessage(0);
			this.startActivity(new Intent(getContext(), ActivitySucursal.class));
		}
		
	}
	
	public void createSplashLoging() {
		// Indeterminate and not cancelable, so the user can't close it; only the handler's message
		// dismisses it.
		progressDialog = ProgressDialog.show(this,"Cargando", "Espere por favor...",true,false);
		
		Thread t = new Thread(this);
		t.start();

	}	
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * That lets the worker thread dismiss the dialog, which is a UI operation.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			progressDialog.dismiss();
		}
	};

	
	private Context getContext(){
		return ctx;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Assigned before initBotones, since every listener reads it through ctx or getContext().
		ctx = this;
		
		initBotones();
		Analytics.TrackPageView("/home", this);
	}
	
	private void initBotones() { 
		
		botonHogar = (Button)findViewById(R.id.buttonHogar);
		// Each button gets its own listener instance, built from its number.
		botonHogar.setOnClickListener(listener(1));
		
		botonTelevision = (Button)findViewById(R.id.buttonTv);
		botonTelevision.setOnClickListener(listener(2));
		
		botonCuenta = (Button)findViewById(R.id.buttonCuenta);
		botonCuenta.setOnClickListener(listener(3));
		
		botonTwitter = (Button)findViewById(R.id.buttonTwitter);
		botonTwitter.setOnClickListener(listener(4));

		botonBeneficio = (Button)findViewById(R.id.buttonBeneficio);
		botonBeneficio.setOnClickListener(listener(5));
		
		botonSucursales = (Button)findViewById(R.id.buttonSucursales);
		botonSucursales.setOnClickListener(listener(6));
		
		botonLugares = (Button)findViewById(R.id.buttonPagos);
		botonLugares.setOnClickListener(listener(7));
		
		botonInnova = (Button)findViewById(R.id.buttonInnova);
		botonInnova.setOnClickListener(listener(8));
		
		botonAR = (Button)findViewById(R.id.buttonAR);
		botonAR.setOnClickListener(listener(9));
		
		botonHelp = (Button)findViewById(R.id.buttonHelp);
		botonHelp.setOnClickListener(listener(10));
		
	}

	/**
	 * Maps the button numbers 1 to 10 to a listener; any other number returns null.
	 */
	private Button.OnClickListener listener(int i) { 
        
		Button.OnClickListener listener = null;
		
		switch (i) {
		
			case 1:
				listener = new Button.OnClickListener() {
					public void onClick(View v) {
						AppUtils.setVibrator(ctx);
						// The choice is recorded before the worker starts, because run() picks
						// what to load only from MenuApp's checks.
						MenuApp.isPressed(1);
						createSplashLoging();
					}
				};
				break;
		
			case 2:
				listener = new Button.OnClickListener() {
					public void onClick(View v) {
						AppUtils.setVibrator(ctx);
						startActivity(new Intent(getContext(), ActivityTelevision.class));
					}
				};
				break;
				
			case 3:
				listener = new Button.OnClickListener() {
					public void onClick(View v) {
						AppUtils.setVibrator(ctx);
						startActivity(new Intent(getContext(), ActivityCuenta.class));
					}
				};
				break;
			
			case 4:
				listener = new Button.OnClickListener() {
					public void onClick(View v) {
						AppUtils.setVibrator(ctx);
						startActivity(new Intent(getContext(), ActivityTwitter.class));
					}
				};
				break;
				
			case 5:
				listener = new Button.OnClickListener() {
					public void onClick(View v) {
						AppUtils.setVibrator(ctx);
						MenuApp.isPressed(2);
						createSplashLoging();
					}
				};
				break;
				
			case 6:
				listener = new Button.OnClickListener() {
					public void onClick(View v) {
						AppUtils.setVibrator(ctx);
						MenuApp.isPressed(3);
						createSplashLoging();
					}
				};
				break;
			
			case 7:
				listener = new Button.OnClickListener() {
					public void onClick(View v) {
						AppUtils.setVibrator(ctx);
						MenuApp.isPressed(4);
						createSplashLoging();
					}
				};
				break;
				
			case 8:
				listener = new Button.OnClickListener() {
					public void onClick(View v) {
						AppUtils.setVibrator(ctx);
						startActivity(new Intent(getContext(), ActivityInnova.class));
					}
				};
				break;
				
			case 9:
				listener = new Button.OnClickListener() {
					public void onClick(View v) {
						AppUtils.setVibrator(ctx);
						// opens the installed AR app, otherwise the in-app AR screen
						String packageAR = getResources().getString(R.string.packageAR);
						if ( paqueteInstalado(packageAR) ){
							Intent i = new Intent();
							// The target class is the package name with ".Splash" appended; for a
							// package a.b this starts a.b.Splash inside package a.b.
							i.setComponent(new ComponentName(packageAR, packageAR+".Splash"));
							startActivity(i);
							
						}else{
							startActivity(new Intent(getContext(), ActivityAR.class));
						}
					}
				};
				break;
				
			case 10:
				listener = new Button.OnClickListener() {
					public void onClick(View v) {
						AppUtils.setVibrator(ctx);
						startActivity(new Intent(getContext(), HelpWebActivity.class));
					}
				};
				break;
			
			default:
				break;
		}	 
        																									
        return listener;																						
    }
	
	
	/**
	 * Walks the installed packages and returns true on the first exact name match, false after the
	 * list ends. Packages with a null versionName are skipped, so they can never match.
	 */
	private boolean paqueteInstalado(String package_name){    
		Log.w("Movistar", package_name);
		// Flag 0 asks for no extra package details; only the name and version name are read below.
		List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);    
		for (int i = 0; i < packs.size(); i++){      
			PackageInfo p = packs.get(i);      
			if (p.versionName == null) continue ;      
			Log.i("Movistar", p.packageName);
			if ( p.packageName.equals(package_name)){
				return true;
			}
		}    
		return false; 
	}

}
