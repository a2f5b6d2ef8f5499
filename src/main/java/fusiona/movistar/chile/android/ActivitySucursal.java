/*
 * Shows branches or payment places as markers on a map, loading them through ReadXMLSucursal and
 * drawing them with addSucursales. The static tipo (1 for branches, 2 for payment places) is set
 * by readXMLSucursal or readXMLLugares before a new instance opens, and it picks the highlighted
 * icons, the data reloaded and the analytics paths. Three menu buttons open another screen
 * directly. The other four set a MenuApp flag and call createSplashLoging, whose worker thread
 * loads that screen's data before starting it. mapView, context and drawable are static and set in
 * onCreate, so addSucursales and SplashSucursal act on the most recently created instance.
 */
package fusiona.movistar.chile.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.MenuApp;
import fusiona.movistar.chile.android.utilidades.sucursal.map.MapItemizedOverlay;
import fusiona.movistar.chile.android.utilidades.sucursal.map.MapOverlayItem;
import fusiona.movistar.chile.android.utilidades.xml.sucursal.ReadXMLSucursal;
import fusiona.movistar.chile.android.utilidades.xml.sucursal.parse.Sucursal;

import java.io.IOException;
import java.util.List;

/**
 * Implements Runnable so createSplashLoging can run the menu loading step on its own thread with
 * this activity as the target.
 */
public class ActivitySucursal extends MapActivity implements Runnable{
	
	//Dialogo de carga del Activity
	private ProgressDialog progressDialog;
	private ImageButton menuHogar, menuTv,  menuTwitter, menuBeneficios, menuCuenta, menuSucursal, menuPagos;
	
	protected static MapView mapView = null;
	//Controlador mapView
	protected MapController mc;

	//Geoprocess
	private MyLocationOverlay myLocationOverlay;
	private ImageButton isImagePlano;

	/**
	 * Created with the activity on the UI thread, so the worker's empty message dismisses the
	 * dialog on that thread.
	 */
	private Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        progressDialog.dismiss();
	    }   
	};
	
	/**
	 * Default map center in degrees; readXMLSucursal, readXMLLugares and SplashSucursal repeat the
	 * same coordinates.
	 */
	private double latitud = -33.412975;
	private double longitud = -70.601312;
	private static Context context;
	//Draw Icons
	private static Drawable drawable;
	//Recursos Activity
	private ImageButton imageRefresh;
	//Input Geocoder
	private EditText input;
	//Centro inicial del mapa
	private GeoPoint p;
	private double delta = 200;
	private Geocoder geocoder;
	
	//Verificar si el mapa es satelite o no
	private boolean isMapSatelite = false;
	
	//Tipo de menu
	private static int tipo = 1;

	/**
	 * Reloads places around a point on a worker thread started by createSplashLoging, which also
	 * shows the dialog. run falls back to the default coordinates when no point was given and
	 * loads within radius 3000 for the given rubro. It posts addSucursales to the UI thread, then
	 * keeps the dialog up three seconds before dismissing it.
	 */
	public static class SplashSucursal implements Runnable {

		private static ProgressDialog progressDialog;
		
		private double latitud = -33.412975;
		private double longitud = -70.601312;
		private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
			}
		};

		private Context context;
		private GeoPoint p;
		private int rubro;

		public SplashSucursal(Context context, GeoPoint p, int rubro){
			this.context = context;
			this.p = p;
			this.rubro = rubro;
		}
		@Override
		public void run() {
			if(p == null) {
				// Converts degrees to microdegrees with an int cast: -33.412975 becomes -33412975.
				p = new GeoPoint((int)(latitud*1E6),(int)(longitud*1E6));
			}

			if(p != null) {
				Log.i("GEO", (p.getLatitudeE6()/1E6) + " " + (p.getLongitudeE6()/1E6));
				// The new object is discarded; addSucursales reads the loaded list back through
				// the static ReadXMLSucursal.getListadoSucursal.
				new ReadXMLSucursal(p.getLatitudeE6()/1E6, p.getLongitudeE6()/1E6,3000,rubro);
				//Dibuja las Sucursales en el mapa, en el thread de la UI
				handler.post(new Runnable() {
					public void run() {
						addSucursales(p);
						mapView.invalidate();
					}
				});
			}
			try {
				// Holds the dialog for three seconds after the load before the empty message
				// dismisses it.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
		public void createSplashLoging() {
			progressDialog = ProgressDialog.show(context, "Cargando", "Espere por favor...", true, false);
			Thread thread = new Thread(this);
			thread.start();			
		}
		
		/**
		 * Replaces the constructor's point. latitud and longitud are updated as well, but run only
		 * reads them when p is null.
		 */
		public void setGeoPoint(GeoPoint p){
			this.p = p;
			setLatitud(p.getLatitudeE6()/1E6);
			setLongitud(p.getLongitudeE6()/1E6);
		}
		
		public void setLatitud(double latitud){
			this.latitud = latitud;
		}
		public void setLongitud(double longitud){
			this.longitud = longitud;
		}
	}

	/**
	 * Runs on the worker thread started by createSplashLoging. The MenuApp flag set by the button
	 * decides which data is read; then the dialog is dismissed and that screen is opened.
	 */
	@Override
	public void run() {
		// The flags are checked in this order and only the first one set is acted on; the dismiss
		// message is queued before the next screen starts.
		if (MenuApp.isPressedHogar()) {
			ActivityHogar.readXMLHogar();
			handler.sendEmptyMessage(0);
			startActivity(new Intent(this, ActivityHogar.class));
		} else if (MenuApp.isPressedBeneficios()) {
			ActivityBeneficios.readXMLBeneficios();
			handler.sendEmptyMessage(0);
			startActivity(new Intent(this, ActivityBeneficios.class));
		} else if (MenuApp.isPressedSucursal()) {
			readXMLSucursal();
			handler.sendEmptyMessage(0);
			startActivity(new Intent(this, ActivitySucursal.class));
		} else if (MenuApp.isPressedLugares()) {
			readXMLLugares();
			handler.sendEmptyMessage(0);
			startActivity(new Intent(this, ActivitySucursal.class));
		}
	}


	/**
	 * The dialog cannot be cancelled; run ends it through handler once the selected data is
	 * loaded.
	 */
	public void createSplashLoging() {
		progressDialog = ProgressDialog.show(ActivitySucursal.this, "Cargando", "Espere por favor...", true, false);
		Thread thread = new Thread(this);
		thread.start();			
	}
	
	

	/**
	 * Sets tipo to 1 before loading, so the ActivitySucursal opened next shows branch icons and
	 * analytics. It always loads around the default point with radius 2000.
	 */
	public static void readXMLSucursal(){
		double latitud = -33.412975;
		double	longitud = -70.601312;
		double delta = 2000;
		tipo = 1;
		new ReadXMLSucursal(latitud, longitud, delta, 1);
	}

	/**
	 * Same as readXMLSucursal but with tipo and rubro 2, for payment places.
	 */
	public static void readXMLLugares(){
		double latitud = -33.412975;
		double	longitud = -70.601312;
		double delta = 2000;
		tipo = 2;
		new ReadXMLSucursal(latitud, longitud, delta, 2);
	}

	/**
	 * Leaving the screen turns off the location and compass updates that onCreate turned on.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		myLocationOverlay.disableCompass();
		myLocationOverlay.disableMyLocation();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	   
		super.onCreate(savedInstanceState);

		geocoder = new Geocoder(this);
		
		// drawable and context are static so the static addSucursales can build overlays; they
		// must be set before its first call below.
		drawable = this.getResources().getDrawable(R.drawable.beneficiosmap);
		context = this;


		setContentView(R.layout.sucursal);

		menuHogar = (ImageButton) findViewById(R.id.menuHogar);
		menuHogar.setOnClickListener(listener(10));
		menuHogar.setBackgroundDrawable(AppUtils.resizeImage(this,R.drawable.servicios0,45,45));
		
		menuTv = (ImageButton) findViewById(R.id.menuTv);
		menuTv.setOnClickListener(listener(11));
		menuTv.setBackgroundDrawable(AppUtils.resizeImage(this,R.drawable.television0,45,45));

		menuCuenta = (ImageButton) findViewById(R.id.menuCuenta);
		menuCuenta.setOnClickListener(listener(12));
		menuCuenta.setBackgroundDrawable(AppUtils.resizeImage(this,R.drawable.cuenta0,45,45));
		
		menuTwitter = (ImageButton) findViewById(R.id.menuTwitter);
		menuTwitter.setOnClickListener(listener(13));
		menuTwitter.setBackgroundDrawable(AppUtils.resizeImage(this,R.drawable.twitter0,45,45));

		menuBeneficios = (ImageButton) findViewById(R.id.menuBeneficios);
		menuBeneficios.setOnClickListener(listener(14));
		menuBeneficios.setBackgroundDrawable(AppUtils.resizeImage(this,R.drawable.beneficios0,45,45));

		menuSucursal = (ImageButton) findViewById(R.id.menuSucursales);
		menuSucursal.setOnClickListener(listener(15));
		// The variant ending in 1 is the highlighted icon: tipo 1 highlights sucursales and tipo 2
		// highlights pagos.
		menuSucursal.setBackgroundDrawable(AppUtils.resizeImage(this,(tipo == 1 ? R.drawable.sucursales1: R.drawable.sucursales0),45,45));

		menuPagos = (ImageButton) findViewById(R.id.menuPagos);
		menuPagos.setOnClickListener(listener(16));
		menuPagos.setBackgroundDrawable(AppUtils.resizeImage(this,(tipo == 2 ? R.drawable.pagos1: R.drawable.pagos0),45,45));

		
		mapView = (MapView)findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(true);
		mapView.setSatellite(false);		
		myLocationOverlay = new MyLocationOverlay(this, mapView);

		isImagePlano = (ImageButton)findViewById(R.id.imageIsPlano);

		imageRefresh = (ImageButton)findViewById(R.id.imageRefresh);

		input = (EditText)findViewById(R.id.EditText01);
		
		mc = mapView.getController();
		// Initial center: -33.412975, -70.601312 becomes GeoPoint(-33412975, -70601312) in
		// microdegrees, shown at zoom 16.
		p = new GeoPoint((int)(latitud*1E6),(int)(longitud*1E6));
		mc.setZoom(16);
		mc.animateTo(p);

		// Enter geocodes the typed text and uses only the first match. It reloads with radius 2000
		// and the screen's tipo, then redraws around the match. It returns false, so the key still
		// gets its default handling.
		input.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					final String direccion = input.getText().toString();					
					input.setText("");
					// The lookup and the reload run on their own thread; the map is redrawn on the
					// UI thread.
					new Thread(new Runnable() {
						public void run() {
							try {
								// Asks for at most one result; a null or empty list leaves the map
								// unchanged.
								List<Address> addresses = geocoder.getFromLocationName(direccion,1);						
								if(addresses != null && !addresses.isEmpty()) {	
									double addr_latitude = addresses.get(0).getLatitude();
									double addr_longitude = addresses.get(0).getLongitude();
									new ReadXMLSucursal(addr_latitude, addr_longitude,2000,tipo);
									final GeoPoint gp = new GeoPoint((int)(addr_latitude*1E6),(int)(addr_longitude*1E6));
									mapView.post(new Runnable() {
										public void run() {
											mc.animateTo(gp);
											// Clearing first replaces the previous markers with
											// the ones just loaded.
											List<Overlay> listOfOverlays = mapView.getOverlays();
											listOfOverlays.clear();	            		
											addSucursales(gp);
										}
									});
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
				return false;
			}

		});

		List<Overlay> listOfOverlays = mapView.getOverlays();
		listOfOverlays.clear();
		new MapItemizedOverlay(drawable, this);	

		// Draws whatever list ReadXMLSucursal currently holds, loaded before this screen opened by
		// the menu's worker thread.
		addSucursales(p);
		isImagePlano.setOnClickListener(listenerBotonIsPlano());				
		imageRefresh.setOnClickListener(listenerBoton(2));
		// The location overlay goes on after the markers, and the map recenters on the user only
		// if a fix is already available.
		if(myLocationOverlay != null) {
			mapView.getOverlays().add(myLocationOverlay);
			myLocationOverlay.enableCompass();
			myLocationOverlay.enableMyLocation();
			if(myLocationOverlay.getMyLocation() != null) {
				mc.animateTo(myLocationOverlay.getMyLocation());
			}
		}			

		mapView.invalidate();

		
		// Any tipo other than 1 is tracked under the payment places paths.
		if(tipo == 1){
			Analytics.TrackPageView("/home/sucursales", this);
			Analytics.TrackPageView("/home/sucursales/detalle", this);
		} else{
			Analytics.TrackPageView("/home/lugares_de_pago", this);
			Analytics.TrackPageView("/home/lugares_de_pago/detalle", this);
		}
		
		
	}	

	/**
	 * Each tap flips isMapSatelite. When the flag was true, satellite view is turned off and the
	 * flag is cleared. The "hibrido" path is tracked when the flag ends true, with satellite on.
	 */
	private OnClickListener listenerBotonIsPlano(){
		OnClickListener listener = new OnClickListener(){
			public void onClick(View v){				
				if(isMapSatelite){
					isImagePlano.setImageResource(R.drawable.botonplano);
					mapView.setSatellite(false);
					mapView.setStreetView(true);
					isMapSatelite = false;
				}else {
					isImagePlano.setImageResource(R.drawable.botonhibrido);
					mapView.setSatellite(true);
					mapView.setStreetView(false);
					isMapSatelite = true;
				}
				
				// Markers are drawn again after each toggle.
				addSucursales(p);
				v.invalidate();
				if(tipo == 1){
					if(isMapSatelite)
						Analytics.TrackPageView("/home/sucursales/hibrido", ActivitySucursal.this.getApplicationContext());
					else
						Analytics.TrackPageView("/home/sucursales/detalle",ActivitySucursal.this.getApplicationContext());
				} else {
					if(isMapSatelite)
						Analytics.TrackPageView("/home/lugares_de_pago/hibrido", ActivitySucursal.this.getApplicationContext());
					else
						Analytics.TrackPageView("/home/lugares_de_pago/detalle", ActivitySucursal.this.getApplicationContext());
				}
			}	
		};
		return listener;
	}
	
	/**
	 * Only 1 and 2 build a listener: 1 does nothing on click, 2 reloads around the current map
	 * center. Any other value returns null.
	 */
	private OnClickListener listenerBoton(int i){
		OnClickListener listener = null;
	
			if(i == 1)
				listener = new OnClickListener(){
					public void onClick(View v){
						
					
					}
				};
			
			else if(i == 2)
				listener = new OnClickListener(){
					public void onClick(View v){
						
						refreshOverlayMap(mapView.getMapCenter());
					}
				};
			
		return listener;
	}
	/**
	 * Builds one itemized overlay holding a marker for each loaded Sucursal, converting degrees to
	 * microdegrees as elsewhere. When ReadXMLSucursal has no list, only a log line and the timeout
	 * toast are produced, using the static context.
	 */
	public static void addSucursales(GeoPoint p){
		MapItemizedOverlay itemizedoverlay = new MapItemizedOverlay(drawable, context);	
		List<Overlay> listOfOverlays	= mapView.getOverlays();
		if(ReadXMLSucursal.getListadoSucursal() != null){
			for(Sucursal sucursal: ReadXMLSucursal.getListadoSucursal().getArraySucursal()){						
				GeoPoint point = new GeoPoint((int)(sucursal.getLatitud()*1E6), (int)(sucursal.getLongitud()*1E6));
				MapOverlayItem overlayitem = new MapOverlayItem(point, "Sucursal", "Sucursal", sucursal);
				itemizedoverlay.addOverlay(overlayitem);						
				listOfOverlays.add(itemizedoverlay);
			}
		} else {
			Log.d("Movistar", "Conexion perdida.");
			Toast.makeText(context, context.getResources().getString(R.string.timeout), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Clears every overlay, then hands the reload to SplashSucursal. The starting point is the
	 * last fix of a fresh MyLocationOverlay, replaced by geo when geo is not null. With both null,
	 * SplashSucursal falls back to the default point.
	 */
	public void refreshOverlayMap(GeoPoint geo){
	
		//Remueve todos los overlays
		List<Overlay> listOfOverlays = mapView.getOverlays();
		listOfOverlays.clear();
	
		MyLocationOverlay myLocationOverlay = new MyLocationOverlay(context, mapView);
		SplashSucursal  spinner = new SplashSucursal(context, myLocationOverlay.getMyLocation(), tipo);

		if (geo != null)
			spinner.setGeoPoint(geo);

		spinner.createSplashLoging();
	}

	/**
	 * Maps button codes 10 to 16 to listeners. Codes 11 to 13 open their screen and finish this
	 * one, while 10 and 14 to 16 set MenuApp flags 1 to 4 and load data first. Any other code
	 * returns null.
	 */
	private OnClickListener listener(int i){
		OnClickListener listener = null;

			switch (i) {
			case 10:
				listener = new OnClickListener(){
					public void onClick(View v){
						AppUtils.setVibrator(context);
						// Home goes through the dialog and worker thread, which load the home data
						// before opening ActivityHogar. So do 14 to 16 with their own data.
						MenuApp.isPressed(1);
						createSplashLoging();
					}
				};
				break;
			case 11:
				listener = new OnClickListener(){
					public void onClick(View v){
						AppUtils.setVibrator(context);
						startActivity(new Intent(getBaseContext(), ActivityTelevision.class)); 
						finish();
					}
				};
				break;
			case 12:
				listener = new OnClickListener(){
					public void onClick(View v){
						AppUtils.setVibrator(context);
						startActivity(new Intent(getBaseContext(), ActivityCuenta.class)); 
						finish();
					}
				};
				break;
			case 13:
				listener = new OnClickListener(){
					public void onClick(View v){
						AppUtils.setVibrator(context);					
						startActivity(new Intent(getBaseContext(), ActivityTwitter.class)); 
						finish();						
					}
				};
				break;
			case 14:
				listener = new OnClickListener(){
					public void onClick(View v){
						AppUtils.setVibrator(context);
						MenuApp.isPressed(2);
						createSplashLoging();
					}
				};
				break;
			case 15:
				listener = new OnClickListener(){
					public void onClick(View v){
						AppUtils.setVibrator(context);
						// readXMLSucursal sets tipo before the new instance opens, so it picks up
						// the matching icons and analytics.
						MenuApp.isPressed(3);
						createSplashLoging();
					}
				};
				break;
			case 16:
				listener = new OnClickListener(){
					public void onClick(View v){
						AppUtils.setVibrator(context);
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
	
	/**
	 * Exposes the current mode: 1 for branches, 2 for payment places.
	 */
	public static int getTipo(){
		return tipo;
	}
}
