/*
 * Shows benefit locations as pins on a Google Maps screen and moves between the app's menu
 * screens. onCreate wires the menu buttons, the eight category radio buttons, the address search
 * box, the drawer, the map-mode toggle and the refresh button, then draws pins through the static
 * addBeneficios. Menu clicks that need data record the choice in MenuApp and call
 * createSplashLoging, which shows a progress dialog and runs this class's run() on a worker thread
 * to load the data and start the next screen. Category and refresh clicks go through
 * refreshOverlayMap to SplashBeneficio, which reloads benefits around a point on a worker thread
 * and posts the redraw to the UI thread. The static mapView and context, set in onCreate, are
 * shared by the activity, addBeneficios and SplashBeneficio.
 */
package fusiona.movistar.chile.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.MenuApp;
import fusiona.movistar.chile.android.utilidades.beneficio.map.MapItemizedOverlay;
import fusiona.movistar.chile.android.utilidades.beneficio.map.MapOverlayItem;
import fusiona.movistar.chile.android.utilidades.xml.beneficio.ReadXMLBeneficio;
import fusiona.movistar.chile.android.utilidades.xml.beneficio.parse.Beneficio;

import java.io.IOException;
import java.util.List;

public class ActivityBeneficios extends MapActivity implements Runnable  {

	/**
	 * Static so the static addBeneficios and the nested SplashBeneficio can reach the map; it
	 * holds the view of the latest onCreate.
	 */
	protected static MapView mapView = null;
	/**
	 * Created in onCreate and read by listenerRadio through getMyLocationOverlay for the device's
	 * current fix.
	 */
	private static MyLocationOverlay myLocationOverlay;
	private ImageButton menuHogar;
	private ImageButton menuTv;
	private ImageButton menuCuenta;
	private ImageButton menuTwitter;
	private ImageButton menuBeneficios;
	private ImageButton menuSucursal;
	private ImageButton menuPagos;
	protected LocationManager myLocationManager = null;
	protected MapController mc;

	private  Geocoder geocoder;
	private  GeoPoint p;
	/**
	 * Default map center. Only onCreate reads these, to build p, so the setters below change
	 * nothing on screen once onCreate has run.
	 */
	private  double latitud=-33.412975;
	private  double longitud=-70.601312;
	private  double delta =200;//densidad de beneficios
	private  ImageButton isImagePlano;
	private  ImageButton imageRefresh;
	private  SlidingDrawer slidingDrawer;
	private  boolean isMapSatelite = false;
	private  EditText input;
	private  ImageView imagenSlidingDrawer;
	/**
	 * Set first thing in onCreate, because addBeneficios, the listeners and SplashBeneficio all
	 * build resources and dialogs from it.
	 */
	private static Context context;

	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	private RadioButton radio4;
	private RadioButton radio5;
	private RadioButton radio6;
	private RadioButton radio7;
	private RadioButton radio8;


	private ProgressDialog progressDialog;

	//splash
	/*El Handler tiene dos usos principales.
	Primero es programar mensajes y "Runnables" para ser ejecutados en el thread.
	Segundo es encolar acciones para ser ejecutadas dentro de la aplicación principal.*/
	private Handler handler = new Handler() {
		// This handler is built with the activity on the UI thread, so the dismiss runs there even
		// when the message comes from run() on the worker thread. Any message closes the dialog,
		// so createSplashLoging must have set progressDialog first.
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
		}
	};

	
	/**
	 * Runs on the thread started by createSplashLoging. The first MenuApp flag that is set picks
	 * the branch; that branch loads its data while blocking this thread, closes the dialog and
	 * only then opens the target screen.
	 */
	public void run() {
		if(MenuApp.isPressedHogar()){
			ActivityHogar.readXMLHogar();
			handler.sendEmptyMessage(0);//detiene el progress cuando ya se lleno la sucursales
			//Lanzamos la siguiente Activity
			startActivity(new Intent(this, ActivityHogar.class));
		}else if(MenuApp.isPressedBeneficios()){
			// The Beneficios branch reloads the data and opens this same screen again as a new
			// activity.
			readXMLBeneficios();
			handler.sendEmptyMessage(0);//detiene el progress cuando ya se lleno la sucursales
			//Lanzamos la siguiente Activity
			startActivity(new Intent(this, ActivityBeneficios.class));
		}else if(MenuApp.isPressedSucursal()){
			ActivitySucursal.readXMLSucursal();
			handler.sendEmptyMessage(0);//detiene el progress cuando ya se lleno la sucursales
			//Lanzamos la siguiente Activity
			startActivity(new Intent(this, ActivitySucursal.class));
		}else if(MenuApp.isPressedLugares()){
			ActivitySucursal.readXMLLugares();
			handler.sendEmptyMessage(0);//detiene el progress cuando ya se lleno la sucursales
			//Lanzamos la siguiente Activity
			startActivity(new Intent(this, ActivitySucursal.class));
		}
	}

	public void createSplashLoging() {
		// Indeterminate and not cancelable, so only the handler message from run() can close it.
		progressDialog = ProgressDialog.show(this, "Cargando","Espere por favor...", true, false);
		Thread thread = new Thread(this);
		thread.start();
	}

	//get/set
	public static MyLocationOverlay getMyLocationOverlay(){
		return myLocationOverlay;
	}

	public void setLatitud(double la){
		latitud=la;
	}

	public void setLongitud(double lo){
		longitud=lo;
	}

	/*
	 * Metodo que lee el webservices de los beneficios
	 */

	public static void readXMLBeneficios(){
		// The new instance is discarded, so only the constructor's work counts; addBeneficios
		// reads benefits through the static ReadXMLBeneficio.getListadoBeneficio, not through an
		// instance.
		new ReadXMLBeneficio();
	}

	public void setImage(int idimage,int resource){
		ImageButton button;
		button = (ImageButton) findViewById(idimage);
		// Scales the resource to 50 wide by 40 high and sets it as the button background.
		Drawable imagen = AppUtils.resizeImage(this, resource, 50, 40);//ancho/alto
		button.setBackgroundDrawable(imagen);
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any use of context below, including the addBeneficios call further
		// down.
		context=this;
		setContentView(R.layout.beneficios);

		menuHogar = (ImageButton) findViewById(R.id.menuHogar);
		menuHogar.setOnClickListener(listener(10));
		// Every menu icon is scaled to 45 by 45. This screen's own button gets beneficios1 while
		// the others use their 0 images.
		Drawable imagen = AppUtils.resizeImage(this, R.drawable.servicios0, 45, 45);//ancho/alto
		menuHogar.setBackgroundDrawable(imagen);

		menuTv = (ImageButton) findViewById(R.id.menuTv);
		menuTv.setOnClickListener(listener(11));
		imagen = AppUtils.resizeImage(this, R.drawable.television0, 45, 45);
		menuTv.setBackgroundDrawable(imagen);


		menuCuenta = (ImageButton) findViewById(R.id.menuCuenta);
		// Cuenta and Twitter open their screens directly with no loading dialog, and close this
		// activity.
		menuCuenta.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				AppUtils.setVibrator(context);
				Intent intent = new Intent(getBaseContext(), ActivityCuenta.class);
				startActivity(intent);
				finish();
			}});
		imagen = AppUtils.resizeImage(this, R.drawable.cuenta0, 45, 45);
		menuCuenta.setBackgroundDrawable(imagen);

		menuTwitter = (ImageButton) findViewById(R.id.menuTwitter);
		menuTwitter.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				AppUtils.setVibrator(context);
				Intent intent = new Intent(getBaseContext(), ActivityTwitter.class);
				startActivity(intent);
				finish();
			}});
		imagen = AppUtils.resizeImage(this, R.drawable.twitter0, 45, 45);
		menuTwitter.setBackgroundDrawable(imagen);

		menuBeneficios = (ImageButton) findViewById(R.id.menuBeneficios);
		menuBeneficios.setOnClickListener(listener(14));
		imagen = AppUtils.resizeImage(this, R.drawable.beneficios1, 45, 45);
		menuBeneficios.setBackgroundDrawable(imagen);

		menuSucursal = (ImageButton) findViewById(R.id.menuSucursales);
		menuSucursal.setOnClickListener(listener(15));
		imagen = AppUtils.resizeImage(this, R.drawable.sucursales0, 45, 45);
		menuSucursal.setBackgroundDrawable(imagen);

		menuPagos = (ImageButton) findViewById(R.id.menuPagos);
		menuPagos.setOnClickListener(listener(16));
		imagen = AppUtils.resizeImage(this, R.drawable.pagos0, 45, 45);
		menuPagos.setBackgroundDrawable(imagen);

		mapView = (MapView) findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(true);
		mapView.setSatellite(false);
		myLocationOverlay = new MyLocationOverlay(this,mapView);
		isImagePlano = (ImageButton)findViewById(R.id.imageIsPlano);
		imageRefresh = (ImageButton)findViewById(R.id.imageRefresh);
		input = (EditText)findViewById(R.id.EditText01);
		// GeoPoint takes microdegrees as ints: -33.412975 * 1E6 gives -33412975, and the cast cuts
		// off any fraction toward zero.
		p = new GeoPoint((int) (latitud*1E6),(int) (longitud*1E6));
		slidingDrawer = (SlidingDrawer) findViewById(R.id.drawer);
		imagenSlidingDrawer = (ImageView) findViewById(R.id.handle);
		slidingDrawer.setOnDrawerOpenListener(onDrawerOpenListener());
		slidingDrawer.setOnDrawerCloseListener(onDrawerCloseListener());


		radio1 = (RadioButton)findViewById(R.id.radio1);
		radio2 = (RadioButton)findViewById(R.id.radio2);
		radio3 = (RadioButton)findViewById(R.id.radio3);
		radio4 = (RadioButton)findViewById(R.id.radio4);
		radio5 = (RadioButton)findViewById(R.id.radio5);
		radio6 = (RadioButton)findViewById(R.id.radio6);
		radio7 = (RadioButton)findViewById(R.id.radio7);
		radio8 = (RadioButton)findViewById(R.id.radio8);
		// Each radio gets its own listener instance, but all of them do the same thing.
		radio1.setOnClickListener(listenerRadio());
		radio2.setOnClickListener(listenerRadio());
		radio3.setOnClickListener(listenerRadio());
		radio4.setOnClickListener(listenerRadio());
		radio5.setOnClickListener(listenerRadio());
		radio6.setOnClickListener(listenerRadio());
		radio7.setOnClickListener(listenerRadio());
		radio8.setOnClickListener(listenerRadio());
		input.setOnKeyListener(new View.OnKeyListener(){
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the Enter key acts; other keys pass through, and returning false lets the
				// text box go on handling every key.
				if (keyCode == KeyEvent.KEYCODE_ENTER){
					// Text and category are captured as finals on the UI thread before the worker
					// starts, so the worker never reads views.
					final String locacionTextBox = input.getText().toString();
					final int rubro = getRubroActivo();
					// Clearing the box right away means a later Enter with nothing typed searches
					// for an empty string.
					input.setText("");
					// Geocoding and loading run on their own thread; the map is redrawn on the UI
					// thread.
					new Thread(new Runnable(){
						public void run() {
							try {
								Geocoder fwdGeocoder = new Geocoder(context);
								// Asks for at most one match. A network failure raises
								// IOException, caught below, and the search is dropped without
								// telling the user.
								List<Address> locations = fwdGeocoder.getFromLocationName(locacionTextBox, 1);
								if(locations != null && !locations.isEmpty()){
									double lat = locations.get(0).getLatitude();
									double lon = locations.get(0).getLongitude();
									// Loads benefits around the geocoded point for the chosen
									// category, blocking this worker; the third argument is 1000
									// here, against 3000 in SplashBeneficio.run.
									new ReadXMLBeneficio(lat,lon,1000,rubro);
									final GeoPoint point = new GeoPoint((int)(lat*1000000.0),(int)(lon*1000000.0));
									// Redraw and camera moves must run on the UI thread, so they
									// are posted to the map view after the load has finished.
									mapView.post(new Runnable(){
										public void run() {
											addBeneficios(point);
											// mc is set later in onCreate, but a key press can
											// only come after onCreate returns, so it is ready
											// here.
											mc.setZoom(16);
											mc.animateTo(point);
											mapView.invalidate();
										}});
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}}).start();
				}
				return false;
			}});

		// Draws whatever benefit list ReadXMLBeneficio holds around the default point; with no
		// list this shows the timeout toast.
		addBeneficios(p);
		Log.d("INFO ZOOM", mapView.getZoomLevel()+"");

		// The controller is taken after the first pins are drawn, then zooms to level 16 and
		// centers on the default point.
		mc = mapView.getController();
		mc.setZoom(16);
        mc.animateTo(p);
		isImagePlano.setOnClickListener(listenerBotonIsPlano());
		imageRefresh.setOnClickListener(listenerBoton(2));
		if (myLocationOverlay != null) {
			// Added after addBeneficios above, because addBeneficios clears every overlay and
			// would remove it.
			mapView.getOverlays().add(myLocationOverlay);
			myLocationOverlay.enableCompass();
			myLocationOverlay.enableMyLocation();
			// Without a fix yet, the map stays on the default point.
			if(myLocationOverlay.getMyLocation() != null){
				mc.animateTo(myLocationOverlay.getMyLocation());
			}
			// p now holds the device fix, or null if there is none yet. The map-mode toggle later
			// passes this value to addBeneficios.
			p = myLocationOverlay.getMyLocation();			
		}
		mapView.invalidate();
		//Analytics
		Analytics.TrackPageView("/home/beneficios_club_movistar", this);
		Analytics.TrackPageView("/home/beneficios_club_movistar/detalle",this); 
	}
	
	
	/**
	 * Leaving the screen turns off the location and compass updates that onCreate turned on.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both are needed: onCreate turned on the compass and location updates separately.
		myLocationOverlay.disableCompass();
		myLocationOverlay.disableMyLocation();
	}

	/**
	 * Required by MapActivity; false states that no route is shown on this map.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}
	/**
	 * Builds a menu listener from a code: 10, 14, 15 and 16 set MenuApp options 1 to 4 and start
	 * the loading dialog, and 11 opens television directly. Any other code returns null.
	 */
	private View.OnClickListener listener(int opcion){
		View.OnClickListener listener = null;
		switch (opcion) {
		case 10://Hogar
			listener = new View.OnClickListener(){
				public void onClick(View arg0) {
					AppUtils.setVibrator(context);
					MenuApp.isPressed(1);//Hogar
					createSplashLoging();
				}};
				break;
		case 11://tv
			listener =new View.OnClickListener(){
				public void onClick(View arg0) {
					AppUtils.setVibrator(context);
					Intent intent = new Intent(getBaseContext(),ActivityTelevision.class);
					startActivity(intent);
					finish();
				}
			};
			break;
		case 14://benefecios
			listener = new View.OnClickListener(){
				public void onClick(View arg0) {
					AppUtils.setVibrator(context);
					MenuApp.isPressed(2);//Beneficios
					createSplashLoging();
				}};
				break;
		case 15://menuSucursal
			listener = new View.OnClickListener(){
				public void onClick(View arg0) {
					AppUtils.setVibrator(context);
					MenuApp.isPressed(3);//Sucursal
					createSplashLoging();
				}};
				break;
		case 16://menuPagos	
			listener = new View.OnClickListener(){
				public void onClick(View arg0) {
					AppUtils.setVibrator(context);
					MenuApp.isPressed(4);//Pagos
					createSplashLoging();
				}};
				break;
		}//switch
		return listener;
	}
	private View.OnClickListener listenerRadio(){
		View.OnClickListener listener = new View.OnClickListener(){
			public void onClick(View arg0) {
				// Uses the device fix, which may be null; refreshOverlayMap then leaves
				// SplashBeneficio to fall back to its default coordinates.
				refreshOverlayMap(getMyLocationOverlay().getMyLocation());
				// The clicked radio is already checked here, so getAnalyticsCode finds a known id
				// and does not throw.
				Analytics.TrackPageView(getAnalyticsCode(), getApplicationContext());
			}};
			return listener;

	}
	
	//Muetsra el codigo de google analytics de acuerdo al rubro seleccionado
	public String getAnalyticsCode() {
		String analyticsPageView = null;
		RadioGroup group = (RadioGroup)findViewById(R.id.radio0);
		switch (group.getCheckedRadioButtonId()) {
		case R.id.radio1: analyticsPageView = "/home/beneficios_club_movistar/seleccione-rubro/educacion"; break;
		case R.id.radio2: analyticsPageView = "/home/beneficios_club_movistar/seleccione-rubro/entretencion"; break;
		case R.id.radio3: analyticsPageView = "/home/beneficios_club_movistar/seleccione-rubro/comida_y_restaurantes"; break;
		case R.id.radio4: analyticsPageView = "/home/beneficios_club_movistar/seleccione-rubro/salud"; break;
		case R.id.radio5: analyticsPageView = "/home/beneficios_club_movistar/seleccione-rubro/servicios_y_tiendas"; break;
		case R.id.radio6: analyticsPageView = "/home/beneficios_club_movistar/seleccione-rubro/viajes_y_hoteles"; break;
		case R.id.radio7: analyticsPageView = "/home/beneficios_club_movistar/seleccione-rubro/veterinarias_y_mascotas"; break;
		case R.id.radio8: analyticsPageView = "/home/beneficios_club_movistar/seleccione-rubro/vidasana_y_estetica"; break;
		}
		
		if (analyticsPageView == null) {
			throw new IllegalArgumentException("ActivityBeneficios.getAnalyticsCode: no se ha definido el control '" +group.getCheckedRadioButtonId() +"'");
		}
		
		return analyticsPageView;
	}
	
	
	//Devuelve el numero del rubro activo
	private int getRubroActivo() {
		RadioGroup group = (RadioGroup)findViewById(R.id.radio0);
		int rubro = 0;
		switch (group.getCheckedRadioButtonId()) {
		case R.id.radio1: rubro = 1; break;
		case R.id.radio2: rubro = 2; break;
		case R.id.radio3: rubro = 3; break;
		case R.id.radio4: rubro = 4; break;
		case R.id.radio5: rubro = 5; break;
		case R.id.radio6: rubro = 6; break;
		case R.id.radio7: rubro = 7; break;
		case R.id.radio8: rubro = 8; break;
		}
		return rubro;
	}
	
	
	private SlidingDrawer.OnDrawerOpenListener onDrawerOpenListener(){//se abre
		SlidingDrawer.OnDrawerOpenListener listener = new SlidingDrawer.OnDrawerOpenListener(){
			public void onDrawerOpened() {
				// The handle shows the close image while the drawer is open and the open image
				// while it is shut.
				Drawable drawable = context.getResources().getDrawable(R.drawable.slidingdrawerclose);
				imagenSlidingDrawer.setImageDrawable(drawable);
				Analytics.TrackPageView("/home/beneficios_club_movistar/seleccione-rubro", getApplicationContext());
			}};
			return listener;
	}
	private SlidingDrawer.OnDrawerCloseListener onDrawerCloseListener(){//se cierra
		SlidingDrawer.OnDrawerCloseListener listener = new SlidingDrawer.OnDrawerCloseListener(){
			public void onDrawerClosed() {
				Drawable drawable = context.getResources().getDrawable(R.drawable.slidingdraweropen);
				imagenSlidingDrawer.setImageDrawable(drawable);
			}};
			return listener;
	}

	/**
	 * Derives the category from the radios, clears the map and hands the reload to
	 * SplashBeneficio. Later checks win, but a RadioGroup checks one at a time, so radio5 alone
	 * gives 5.
	 */
	public  void refreshOverlayMap(GeoPoint p){
		int rubroActivo = 0;
		if(radio1.isChecked()){rubroActivo = 1;}
		if(radio2.isChecked()){rubroActivo = 2;}
		if(radio3.isChecked()){rubroActivo = 3;}
		if(radio4.isChecked()){rubroActivo = 4;}
		if(radio5.isChecked()){rubroActivo = 5;}
		if(radio6.isChecked()){rubroActivo = 6;}
		if(radio7.isChecked()){rubroActivo = 7;}
		if(radio8.isChecked()){rubroActivo = 8;}
		// The map stays empty, location overlay included, until SplashBeneficio's posted redraw
		// runs.
		mapView.getOverlays().clear();//limpia la capa
		// Built here on the UI thread, so its handler is tied to the main thread. A non-null p
		// below replaces the start point given here.
		SplashBeneficio spinner = new SplashBeneficio(context, new MyLocationOverlay(context, mapView).getMyLocation(), rubroActivo);
		if(p != null){spinner.setGeoPoint(p);}
		spinner.createSplashLoging(); 	
	}
	/*
	 * Metodo que agrega los pin de los beneficios al mapa y ademas el popup
	 */
	public static void addBeneficios(GeoPoint p){
		// This method is static and uses the static mapView and context set in onCreate, so it
		// only works after onCreate has run. SplashBeneficio.run posts it back to the UI thread
		// from its worker thread. All overlays are cleared first, including the location overlay, so repeated
		// calls replace the pins instead of stacking them.
		List<Overlay> listOfOverlays = mapView.getOverlays();
		// Clearing all overlays also removes the location overlay, which none of the callers
		// re-add.
		listOfOverlays.clear();
		// The pets icon is only the default marker for the shared overlay; each item gets its own
		// marker below.
		Drawable  drawable = context.getResources().getDrawable(R.drawable.iconveterinariasmascotas);
		// A single itemized overlay holds every pin and is given the point p.
		MapItemizedOverlay itemizedoverlay = new MapItemizedOverlay(drawable,context,p,mapView);
		if(ReadXMLBeneficio.getListadoBeneficio()!=null){
			for(Beneficio b: ReadXMLBeneficio.getListadoBeneficio().getArrayBeneficio()){	
				// Degrees to microdegrees, e.g. 40.5 becomes 40500000.
				GeoPoint point = new GeoPoint((int)(b.getLatitud() * 1000000.0),(int)(b.getLongitud()*1000000.0));
				int idColor;
				// Categories 1 to 8 match the radio order; 9 and any other value use the mall
				// icon.
				switch (b.getRubro()) {
				case 1:  idColor= R.drawable.iconeducacion; break;
				case 2:  idColor= R.drawable.iconentretencion; break;
				case 3:  idColor= R.drawable.iconcomidarestaurante; break;
				case 4:  idColor= R.drawable.iconsalud; break;
				case 5:  idColor= R.drawable.iconserviciostiendas; break;
				case 6:  idColor= R.drawable.iconviajeshoteles; break;
				case 7:  idColor= R.drawable.iconveterinariasmascotas; break;
				case 8:  idColor= R.drawable.iconvidasanaestetica; break;
				case 9:  idColor= R.drawable.iconmall; break;
				default: idColor= R.drawable.iconmall; break;
				}
				MapOverlayItem overlayitem = new MapOverlayItem(point, "Beneficio", "Beneficio",b );
				drawable = context.getResources().getDrawable(idColor);
	
				// Bounds from minus width and minus height to 0,0 put the icon's bottom-right
				// corner on the point. A 32x40 icon gets (-32,-40,0,0), so it sits above and left
				// of it.
				drawable.setBounds(-drawable.getIntrinsicWidth(),-drawable.getIntrinsicHeight(),0,0);
			    overlayitem.setMarker(drawable);
				itemizedoverlay.addOverlay(overlayitem);
				listOfOverlays.add(itemizedoverlay);
			}
		}else{
			Log.d("Movistar", "Conexion perdida.");
			Toast.makeText(context, context.getResources().getString(R.string.timeout),Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Option 2 refreshes around the current map center and option 1 does nothing; any other value
	 * returns null.
	 */
	private View.OnClickListener listenerBoton(int opcion){
		View.OnClickListener listener = null;
		if(opcion == 1){
			listener = new View.OnClickListener(){
				public void onClick(View arg0) {
				}
			};
		}else if(opcion == 2){
			listener = new View.OnClickListener(){
				public void onClick(View arg0) {
					refreshOverlayMap(mapView.getMapCenter());
				}};
		}
		return listener;
	}

	private View.OnClickListener listenerBotonIsPlano(){
		View.OnClickListener listener =  new View.OnClickListener(){
			public void onClick(View arg0) {
				// The flag is true while satellite view is on. Each click flips the map mode, the
				// button icon and the flag together.
				if(isMapSatelite){
					isImagePlano.setImageResource(R.drawable.botonplano);
					mapView.setSatellite(false);
					mapView.setStreetView(true);
					isMapSatelite = false;
				}else{
					isImagePlano.setImageResource(R.drawable.botonhibrido);
					mapView.setSatellite(true);
					mapView.setStreetView(false);
					isMapSatelite = true;
				}
				// Redraws from the already loaded list without reloading, around p from onCreate,
				// which may be null.
				addBeneficios(p);
				arg0.invalidate();
				//Analytics
				if(isMapSatelite){
					Analytics.TrackPageView("/home/beneficios_club_movistar/hibrido", getApplicationContext()); 
				}else{
					Analytics.TrackPageView("/home/beneficios_club_movistar/detalle", getApplicationContext()); 
				}
				
			}};
			return listener;
	}

	/**
	 * Reloads benefits for one category around one point and redraws the map while a dialog is
	 * shown. The caller builds it on the UI thread, optionally sets the point, then calls
	 * createSplashLoging.
	 */
	public static class SplashBeneficio implements Runnable{
		private Context context;
		private GeoPoint p;
		/**
		 * Used only when p is null at run time; same default as the activity.
		 */
		private  double latitud=-33.412975;
		private  double longitud=-70.601312;
		/**
		 * Static, so every instance's handler dismisses whichever dialog was shown last.
		 */
		private static ProgressDialog progressDialog;
		private int rubro;
		
		public SplashBeneficio(Context c, GeoPoint geo, int r){
			context = c;
			p = geo;
			rubro=r;
		}
		
		
		//splash
		/*El Handler tiene dos usos principales.
		Primero es programar mensajes y "Runnables" para ser ejecutados en el thread.
		Segundo es encolar acciones para ser ejecutadas dentro de la aplicación principal.*/
		private Handler handler = new Handler() {
			// Bound to the looper of the thread that built this object, the UI thread in
			// refreshOverlayMap, so the dismiss and the posted redraw run there.
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
			}
		};
		
		public void run() {
			// With no point given, the default coordinates are used, so the check below is then
			// always true.
			if(p==null) p = new GeoPoint((int) (latitud*1E6),(int) (longitud*1E6));
			if(p!= null){
				Log.i("GEO",p.getLatitudeE6() / 1000000.0 +" "+p.getLongitudeE6() / 1000000.0);
				// Blocks this worker until the load is done, with 3000 as the third argument, for
				// the chosen category.
				new ReadXMLBeneficio(p.getLatitudeE6() / 1000000.0, p.getLongitudeE6() / 1000000.0, 3000,rubro);
				// The pins, or the timeout toast, are drawn on the UI thread.
				handler.post(new Runnable(){
					public void run(){
						addBeneficios(p);
						mapView.invalidate();
					}});
			}
			try{
				// Keeps the dialog up for three more seconds after the load, whatever the redraw
				// is doing.
				Thread.sleep(3000);
			}catch(InterruptedException e){
				e.printStackTrace();
			}
			// Sent even when the sleep is interrupted, so the dialog always closes.
			handler.sendEmptyMessage(0);//detiene el progress cuando ya se lleno la sucursales
		}		

		public void createSplashLoging() {
			// Indeterminate and not cancelable; only the message from run() closes it.
			progressDialog = ProgressDialog.show(context, "Cargando","Espere por favor...", true, false);
			Thread thread = new Thread(this);
			thread.start();
		}
		
		//set/gets
		public void setGeoPoint(GeoPoint geo){
			// geo must not be null. The coordinates are copied from microdegrees, so -33412975
			// becomes -33.412975.
			p = geo;
			setLatitud(p.getLatitudeE6() / 1000000.0);
			setLongitud(p.getLongitudeE6() / 1000000.0);
		}
		public void setLatitud(double la){
			latitud=la;
		}
		public void setLongitud(double lo){
			longitud=lo;
		}
		
	}
}
