/*
 * Shows a screen of television category buttons and a bottom menu bar, and turns most presses into
 * a background load followed by a switch to another screen. Each click listener from listener(int)
 * records the choice in numero, tipoCanal, isVideos and the MenuApp press state, then calls
 * createSplashLoging. That method shows a blocking progress dialog and runs this object's run() on
 * a new thread. run() reads the recorded state to pick which XML loader to call and which activity
 * to start, and posts to handler so the dialog closes. The Television, Cuenta and Twitter menu
 * buttons skip the loader and switch screens directly.
 */
package fusiona.movistar.chile.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.MenuApp;
import fusiona.movistar.chile.android.utilidades.xml.television.ReadXMLTelevision;
import fusiona.movistar.chile.android.utilidades.xml.videos.ReadXMLVideos;

/**
 * Implements Runnable so createSplashLoging can hand this activity to a Thread; the fields below
 * are written by listeners on the UI thread and read by run() on that worker thread.
 */
public class ActivityTelevision extends Activity implements Runnable {

	private Button botonHd;
	private Button botonCine;
	private Button botonSeries;
	private Button botonNinios;
	private Button botonDeporte;
	private Button botonArteCultura;
	private Button botonNoticias;
	private Button botonMusica;
	private Button botonTvNacional;
	private Button botonVideos;
	
	
	private ImageButton menuHogar;
	private ImageButton menuTelevision;
	private ImageButton menuCuenta;
	private ImageButton menuTwitter;
	private ImageButton menuBeneficios;
	private ImageButton menuSucursal;
	private ImageButton menuPagos;
	
	
	/**
	 * Set to this activity in onCreate; getContext returns it for building Intents, including
	 * inside run() on the worker thread.
	 */
	private Context ctx;
	/**
	 * Passed to ReadXMLTelevision.createCanales in run()'s last branch; each category listener
	 * sets its own value, e.g. 16 for Hd and 1 for Nacional.
	 */
	private int numero;
	/**
	 * Passed to ActivityTelevisionCanales.setTipo before the channels load; it stays empty until a
	 * category button is pressed.
	 */
	private String tipoCanal     = "";
	/**
	 * True only after the Videos button; every other listener resets it to false so a later press
	 * does not fall into the videos branch.
	 */
	private boolean isVideos     = false;
	/**
	 * Created in createSplashLoging and dismissed only through handler.
	 */
	private ProgressDialog progressDialog;
	
	
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run(){
	  // Branches are tested in order, so a MenuApp flag takes precedence over the videos and
	  // category branches. Each branch loads its data first, then posts the dismissal, then starts
	  // the next screen, so that screen opens after its XML has been read.
	  if (MenuApp.isPressedHogar()) {
		  ActivityHogar.readXMLHogar();
	      handler.sendEmptyMessage(0);
	      startActivity(new Intent(getContext(),ActivityHogar.class));
	  } else if (MenuApp.isPressedBeneficios()) {
		  ActivityBeneficios.readXMLBeneficios();
	      handler.sendEmptyMessage(0);
	      startActivity(new Intent(getContext(),ActivityBeneficios.class));
	  } else if (MenuApp.isPressedSucursal()) {
		  ActivitySucursal.readXMLSucursal();
	      handler.sendEmptyMessage(0);
	      startActivity(new Intent(getContext(),ActivitySucursal.class));
	  } else if (MenuApp.isPressedLugares()) {
		  ActivitySucursal.readXMLLugares();
	      handler.sendEmptyMessage(0);
	      startActivity(new Intent(getContext(),ActivitySucursal.class));
	  } else if(botonVideos.isPressed() || isVideos) {
		  new ReadXMLVideos();
		  handler.sendEmptyMessage(0);
	      startActivity(new Intent(getContext(),ActivityVideoAll.class));
	  } else {
		  ActivityTelevisionCanales.setTipo(tipoCanal);
		  ReadXMLTelevision.createCanales(numero);
		  handler.sendEmptyMessage(0);
	      startActivity(new Intent(getContext(),ActivityTelevisionCanales.class));
	  }
	}
	
	
	
	/**
	 * Create Thread Start
	 */
	public void createSplashLoging() {
		// Indeterminate (true) and not cancelable (false), so the user cannot close it; it stays
		// up until run() sends its message. It is shown before the thread starts so progressDialog
		// is already assigned when handler runs.
		progressDialog = ProgressDialog.show(ActivityTelevision.this, "Cargando", "Espere por favor...",true, false);
		Thread thread = new Thread(ActivityTelevision.this);
		thread.start();
	}
	
	
	
	/**
	 * Método onCreate
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.television);
        ctx = this;
        initBotones();
		Analytics.TrackPageView("/home/programacion_tv_digital", this); 
	}

	
	
	/**
	 * Método onCreateOptionsMenu
	 * 
	 * @param menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Opening the options menu shows no menu: it goes to InitMovistar and finishes this
		// activity, then still returns the superclass result.
		startActivity(new Intent(getContext(), InitMovistar.class));
		finish();
		return super.onCreateOptionsMenu(menu);
	}
	
	
	
	/**
	 * Contexto
	 */
	private Context getContext () {
		return ctx;
	}
	
	
	
	/**
	 * Crear y definir botones
	 */
	private void initBotones() {
		// Each view gets listener(n) with its own index; indices 0 to 9 are the category buttons
		// and 10 to 16 are the menu bar, matching the cases in listener.
		botonHd = (Button) findViewById(R.id.buttonHd);
		botonHd.setOnClickListener(listener(0));
		
		botonCine = (Button) findViewById(R.id.buttonCine);
		botonCine.setOnClickListener(listener(1));
		
		botonSeries = (Button) findViewById(R.id.buttonSerie);
		botonSeries.setOnClickListener(listener(2));
		
		botonNinios = (Button) findViewById(R.id.buttonNinios);
		botonNinios.setOnClickListener(listener(3));
		
		botonDeporte = (Button) findViewById(R.id.buttonDeporte);
		botonDeporte.setOnClickListener(listener(4));
		
		botonArteCultura = (Button) findViewById(R.id.buttonArteCultura);
		botonArteCultura.setOnClickListener(listener(5));
		
		botonNoticias = (Button) findViewById(R.id.buttonNoticias);
		botonNoticias.setOnClickListener(listener(6));
		
		botonMusica = (Button) findViewById(R.id.buttonMusica);
		botonMusica.setOnClickListener(listener(7));
		
		botonTvNacional = (Button) findViewById(R.id.buttonTvNacional);
		botonTvNacional.setOnClickListener(listener(8));
		
		botonVideos = (Button) findViewById(R.id.buttonVideos);
		botonVideos.setOnClickListener(listener(9));
		
		menuHogar = (ImageButton) findViewById(R.id.menuHogar);
		menuHogar.setOnClickListener(listener(10));
		// Menu bar icons are scaled to 45 by 45 through AppUtils.resizeImage and set as
		// backgrounds.
		menuHogar.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.servicios0, 45, 45));
		
		menuTelevision = (ImageButton) findViewById(R.id.menuTv);
		menuTelevision.setOnClickListener(listener(11));
		menuTelevision.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.television1, 45, 45));
	    
		menuCuenta = (ImageButton) findViewById(R.id.menuCuenta);
		menuCuenta.setOnClickListener(listener(12));
		menuCuenta.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.cuenta0, 45, 45));
		
		menuTwitter = (ImageButton) findViewById(R.id.menuTwitter);
		menuTwitter.setOnClickListener(listener(13));
		menuTwitter.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.twitter0, 45, 45));
		
		menuBeneficios = (ImageButton) findViewById(R.id.menuBeneficios);
		menuBeneficios.setOnClickListener(listener(14));
		menuBeneficios.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.beneficios0, 45, 45));
	    
		menuSucursal = (ImageButton) findViewById(R.id.menuSucursales);
		menuSucursal.setOnClickListener(listener(15));
		menuSucursal.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.sucursales0, 45, 45));
		
		menuPagos = (ImageButton) findViewById(R.id.menuPagos);
		menuPagos.setOnClickListener(listener(16));
		menuPagos.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.pagos0, 45, 45));
	}
	
	
	/**
	 * Create Listener
	 * 
	 * @param opcion
	 * @return OnClickListener
	 */
	private OnClickListener listener(int opcion) {
		// Builds a new anonymous listener on each call, chosen by opcion. Any value outside 0 to
		// 16 gets the default, which opens ActivityHogar with no loading step and without
		// finishing this activity.
		OnClickListener listener = null;
		switch (opcion) {
			case 0:
				listener = new OnClickListener() {
						public void onClick(View v) {
						  isVideos = false;	
						  AppUtils.setVibrator(ctx);
						  // All category listeners follow this pattern: set the channel number and
						  // type, call MenuApp.isPressed(99), then start the load. Only the values
						  // differ from case to case.
						  numero = 16;
						  tipoCanal = "Hd";
						  MenuApp.isPressed(99);
						  createSplashLoging();	
					   }
				};
				break;
			case 1:
				listener = new OnClickListener() {
						public void onClick(View v) {
							isVideos = false;
							numero = 13;
							AppUtils.setVibrator(ctx);
							tipoCanal = "Cine";
							MenuApp.isPressed(99);
							createSplashLoging();
					   }
				};
				break;
			case 2:
				listener = new OnClickListener() {
						public void onClick(View v) {
							isVideos = false;
							numero = 12;
							AppUtils.setVibrator(ctx);
							tipoCanal = "Series";
							MenuApp.isPressed(99);
							createSplashLoging();
					   }
				};
				break;
			case 3:
				listener = new OnClickListener() {
						public void onClick(View v) {
							isVideos = false;
							numero = 3;
							AppUtils.setVibrator(ctx);
							tipoCanal = "Ninios";
							MenuApp.isPressed(99);
							createSplashLoging();
					   }
				};
				break;
			case 4:
				listener = new OnClickListener() {
						public void onClick(View v) {
							isVideos = false;
							numero = 10;
							AppUtils.setVibrator(ctx);
							tipoCanal = "Deportes";
							MenuApp.isPressed(99);
							createSplashLoging();
					   }
				};
				break;
			case 5:
				listener = new OnClickListener() {
						public void onClick(View v) {
							isVideos = false;
							numero = 4;
							AppUtils.setVibrator(ctx);
							tipoCanal = "ArteCultura";
							MenuApp.isPressed(99);
							createSplashLoging();
					   }
				};
				break;
			case 6:
				listener = new OnClickListener() {
						public void onClick(View v) {
							isVideos = false;
							numero = 8;
							AppUtils.setVibrator(ctx);
							tipoCanal = "Noticias";
							MenuApp.isPressed(99);
							createSplashLoging();
					   }
				};
				break;
			case 7:
				listener = new OnClickListener() {
						public void onClick(View v) {
							isVideos = false;
							numero = 7;
							AppUtils.setVibrator(ctx);
							tipoCanal = "Musica";
							MenuApp.isPressed(99);
							createSplashLoging();
					   }
				};
				break;
			case 8:
				listener = new OnClickListener() {
						public void onClick(View v) {
							isVideos = false;
							numero = 1;
							AppUtils.setVibrator(ctx);
							tipoCanal = "Nacional";
							MenuApp.isPressed(99);
							createSplashLoging();
					   }
				};
				break;
			case 9:
				listener = new OnClickListener() {
						public void onClick(View v) {
							AppUtils.setVibrator(ctx);
							// Setting isVideos makes run() take the videos branch regardless of
							// what botonVideos.isPressed() returns when the worker reads it.
							isVideos = true;
							MenuApp.isPressed(99);
							createSplashLoging();
					   }
				};
				break;
			case 10:
				listener = new OnClickListener() {
						public void onClick(View v) {
							isVideos = false;
							AppUtils.setVibrator(ctx);
							// The Hogar, Beneficios, Sucursal and Pagos buttons pass 1, 2, 3 and 4
							// to MenuApp.isPressed. Which of run()'s MenuApp checks then holds is
							// decided inside MenuApp.
							MenuApp.isPressed(1);
							createSplashLoging();
						}
				};
				break;
			case 11:
				listener = new OnClickListener() {
						public void onClick(View v) {
							isVideos = false;
							// Starts a fresh instance of this same screen and finishes the current
							// one, with no data load and no progress dialog.
							startActivity(new Intent(getContext(),ActivityTelevision.class));
							finish();
						}
				};
				break;
			case 12:
				listener = new OnClickListener() {
						public void onClick(View v) {
							isVideos = false;
							startActivity(new Intent(getContext(),ActivityCuenta.class));
							finish();
						}
				};
				break;
			case 13:
				listener = new OnClickListener() {
						public void onClick(View v) {
							isVideos = false;
							startActivity(new Intent(getContext(),ActivityTwitter.class));
							finish();
						}
				};
				break;	
			case 14:
				listener = new OnClickListener() {
						public void onClick(View v) {
							isVideos = false;
							AppUtils.setVibrator(ctx);
							MenuApp.isPressed(2);
							createSplashLoging();
						}
				};
				break;
			case 15:
				listener = new OnClickListener() {
						public void onClick(View v) {
							isVideos = false;
							AppUtils.setVibrator(ctx);
							MenuApp.isPressed(3);
							createSplashLoging();
						}
				};
				break;
			case 16:
				listener = new OnClickListener() {
						public void onClick(View v) {
							isVideos = false;
							AppUtils.setVibrator(ctx);
							MenuApp.isPressed(4);
							createSplashLoging();
						}
				};
				break;
			default:
				listener = new OnClickListener() {
						public void onClick(View v) {
							isVideos = false;
							startActivity(new Intent(getContext(),ActivityHogar.class));
						}
				};
				break;
		}
		return listener;
	}

	
	 
	
	/**
	 * Definir Handler desde Thread para cerrar el diálogo de Splash
	 */
	private Handler handler = new Handler() {

	  /**
	   * handler message
	   * 
	   * @param msg
	   */
	  @Override
	  public void handleMessage(Message msg) {
	     // Depends on createSplashLoging having assigned progressDialog before the worker sent its
	     // message.
	     progressDialog.dismiss();
	  }

	};
	

}
