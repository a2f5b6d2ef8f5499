/*
 * Shows the channels of one TV category as a list with logos, and moves on from there to a
 * channel's programme guide, the category's videos or another section of the app. The category
 * comes from the static tipo, which must be set through setTipo before this activity is created,
 * and the channel data comes from the listing already parsed into ReadXMLCanalesTipo. onCreate
 * builds the rows from that listing and starts BackGround, which downloads each logo off the UI
 * thread and redraws the list when all are done. A row click, the video button or a loading menu
 * button records a choice in MenuApp or in the position and isVideo fields, shows a progress
 * dialog and runs run() on a new thread. run() reads the XML the next screen needs, posts to
 * handler so the dialog is dismissed on the UI thread, and starts that screen.
 */
package fusiona.movistar.chile.android;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.IconTextView;
import fusiona.movistar.chile.android.utilidades.MenuApp;
import fusiona.movistar.chile.android.utilidades.television.TelevisionCanalesAdapter;
import fusiona.movistar.chile.android.utilidades.xml.television.ReadXMLCanalesTipo;
import fusiona.movistar.chile.android.utilidades.xml.television.ReadXMLTelevision;
import fusiona.movistar.chile.android.utilidades.xml.television.parse.canales.Canales;
import fusiona.movistar.chile.android.utilidades.xml.videos.ReadXMLVideos;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ActivityTelevisionCanales extends ListActivity implements Runnable {
	
	/**
	 * Compared with tipo case-insensitively in setTitulo and getAnalyticsCode.
	 */
	public static final String HD = "hd";
	private static final String CANALES_ALTA_DEFINICION = "Canales alta Definición";
	
	/**
	 * Row models, one per channel, in the same order as ReadXMLCanalesTipo's channel list;
	 * createLogo fills in their images later.
	 */
	private ArrayList<IconTextView> arrayIcoText = null;
	private TelevisionCanalesAdapter adapter;
	
	private Context ctx;
	private ImageButton menuHogar;
	private ImageButton menuTv;
	private ImageButton menuCuenta;
	private ImageButton menuTwitter;
	private ImageButton menuBeneficios;
	private ImageButton menuSucursal;
	private ImageButton menuPagos;
	private ImageView imagenTitulo;
	private TextView textTitulo;
	/**
	 * Static, so the value set by the caller through setTipo holds for every instance; setTitulo,
	 * getAnalyticsCode and readXMLVideo all call methods on it.
	 */
	private static String tipo;
	private static String nombreCanal;
	private ImageButton botonVideo;
	private ProgressDialog progressDialog;
	
	/**
	 * Static flag read by run(): true after the video button, false after a row click, and it
	 * decides which of those two branches runs.
	 */
	private static boolean isVideo = false;	
	/**
	 * Row index of the last clicked channel, written on the UI thread and read by run() on the
	 * worker thread.
	 */
	private int position;
	
	// Need handler for callbacks to the UI thread
  private Handler handler = new Handler() 	{
  	// The handler is created with the activity on the UI thread, so this runs there and can
  	// dismiss the dialog that createSplashLoging opened.
  	@Override
		public void handleMessage(Message msg) 			{
  		progressDialog.dismiss();
		}
	};


	/**
	 * Runs on the thread started by createSplashLoging, so the XML reads below happen off the UI
	 * thread.
	 */
	@Override
	public void run() 	{ 

	  			
		// The MenuApp checks run in this order, and the first one that is true wins; the channel
		// and video branch is reached only when none of the four is true.
		if(MenuApp.isPressedHogar()) {
			Intent activity;
			activity = new Intent(ctx, ActivityHogar.class);
			ActivityHogar.readXMLHogar();
			// Sent before startActivity, so the dialog closes as the next screen opens.
			handler.sendEmptyMessage(0);
			startActivity(activity);
		}
		else {
			if(MenuApp.isPressedBeneficios()) {
				Intent activity;
				activity = new Intent(ctx, ActivityBeneficios.class);
				ActivityBeneficios.readXMLBeneficios();
				handler.sendEmptyMessage(0);
				startActivity(activity);
			}
			else {
				if(MenuApp.isPressedSucursal()) {
					Intent activity;
					activity = new Intent(ctx, ActivitySucursal.class);
					ActivitySucursal.readXMLSucursal();
					handler.sendEmptyMessage(0);
					startActivity(activity);			
				}
				else {
					if(MenuApp.isPressedLugares()) {
						Intent activity;
						activity = new Intent(ctx, ActivitySucursal.class);
						ActivitySucursal.readXMLLugares();
						handler.sendEmptyMessage(0);
						startActivity(activity);
					}
					else {
						
						// A row click leaves isVideo false, so this branch opens the guide for the
						// channel at position; the video button sets isVideo to true and goes to
						// the else branch.
						if ((!botonVideo.isPressed()) && (!isVideo)) {
							
							Intent activity;							
							// position indexes this same list because init built one row per
							// channel in list order, e.g. row 2 is getCanales().get(2).
							Canales canal = ReadXMLCanalesTipo.getListadoCanales().getCanales().get(position);
							ActivityTelevisionProgramas.setIdCanal(canal.getIdCanal());
							setNombreCanal(canal.getNombreCanal());
							// The programme data is read before the activity starts, so
							// ActivityTelevisionProgramas can use it as soon as it opens.
							ReadXMLTelevision.createProgramacion(canal.getIdCanal());							
						
							activity = new Intent(this, ActivityTelevisionProgramas.class);
											
							handler.sendEmptyMessage(0);
							startActivity(activity);
						}
						else {
							
							Intent activity;					
							// Loads the videos for the current tipo before opening ActivityVideos.
							readXMLVideo();			
						  handler.sendEmptyMessage(0);
						  activity = new Intent(this, ActivityVideos.class);
						  startActivity(activity);							
						}
					}
				}
			}
		}		
	 }
	
	
	
	/**
	 * The dialog is indeterminate and cannot be cancelled, so it stays up until run() posts to
	 * handler; each call starts a new thread.
	 */
	public void createSplashLoging() {			
		progressDialog = ProgressDialog.show(ActivityTelevisionCanales.this, "Cargando", "Espere por favor...", true, false);
		Thread thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Maps tipo to the number passed to ReadXMLVideos and to the category set on ActivityVideos,
	 * e.g. "series" matches "Series" and reads with 4; only these six types load anything, and
	 * setTitulo hides the video button for the other three.
	 */
	public void readXMLVideo() {			
	  if(tipo.equalsIgnoreCase("Cine")) {
	  	new ReadXMLVideos(3);
	  	ActivityVideos.setCategoria("Cine");
	  }
	  if(tipo.equalsIgnoreCase("Series")) {
	  	new ReadXMLVideos(4); 	
	  	ActivityVideos.setCategoria("Series");
	  }
	  if(tipo.equalsIgnoreCase("Ninios")) {
	  	new ReadXMLVideos(2);
	  	ActivityVideos.setCategoria("Ninios");
	  }
	  if(tipo.equalsIgnoreCase("Deportes")) {
	  	new ReadXMLVideos(1);
	  	ActivityVideos.setCategoria("Deportes");
	  }
	  if(tipo.equalsIgnoreCase("ArteCultura")) {
	  	new ReadXMLVideos(5);
	  	ActivityVideos.setCategoria("ArteCultura");
	  }
	  if(tipo.equalsIgnoreCase("Musica")) {
	  	new ReadXMLVideos(7);
	  	ActivityVideos.setCategoria("Musica");
	  }		
	}
		
	/**
	 * Called from run() with the clicked channel's name, so other screens can read it through
	 * getNombreCanal.
	 */
	public static void setNombreCanal(String canal) {
	 nombreCanal = canal;
	}
	
	public static String getNombreCanal(){
  return nombreCanal;
 }
	
	/**
	 * Runs on the BackGround thread, one network fetch per row. On a bad URL or I/O failure the
	 * error is printed and the row stops loading with no image.
	 */
	public void createLogo(int position) {		
		 		
    // The network read blocks, which is why only the AsyncTask calls this.
    String urlLogo = arrayIcoText.get(position).getUrlIco();
    Bitmap bitmap;    
    URL url;
    InputStream is;
		try {
			url = new URL(urlLogo);
			URLConnection conn = url.openConnection();
			is = conn.getInputStream();						 
			// decodeStream gives null when the bytes are not an image, and that null is stored as
			// the row's image.
			bitmap = BitmapFactory.decodeStream(is);			
			is.close();
			
			// On success the row stops loading and gets its bitmap.
			arrayIcoText.get(position).setCargando(false);
			arrayIcoText.get(position).setImagen(bitmap);
		
		} catch (MalformedURLException e) {			
			e.printStackTrace();			
			// The row is still marked as no longer loading, so it stops waiting even though it has
			// no image.
			arrayIcoText.get(position).setCargando(false);
		} catch (IOException e) {			
			e.printStackTrace();
			arrayIcoText.get(position).setCargando(false);
		}		 
	      
	 }
	
	public static String getTipo() {
	  return tipo;
	}
	
	public static void setTipo(String tipoCanal) {
	 tipo = tipoCanal;
	}
	
	/**
	 * Each known tipo picks a title image and label; HD, Noticias and Nacional also hide the video
	 * button, since readXMLVideo has no videos for them. An unknown tipo leaves the defaults from
	 * the layout.
	 */
	public void setTitulo() { 
		
		if(tipo.equalsIgnoreCase(HD)) {
			imagenTitulo.setImageResource(R.drawable.titulohd);
			textTitulo.setText(CANALES_ALTA_DEFINICION);
			botonVideo.setVisibility(View.INVISIBLE);
		}
		if(tipo.equalsIgnoreCase("Cine")) { 
			imagenTitulo.setImageResource(R.drawable.titulocine);
			textTitulo.setText("Cine");			
		}
		if(tipo.equalsIgnoreCase("Series")) {
			imagenTitulo.setImageResource(R.drawable.tituloseries);
			textTitulo.setText("Series");
		}
		if(tipo.equalsIgnoreCase("Ninios")) {
			imagenTitulo.setImageResource(R.drawable.tituloninos);
			textTitulo.setText("Niños");
		}
		if(tipo.equalsIgnoreCase("Deportes")) {
			imagenTitulo.setImageResource(R.drawable.titulodeportes);
			textTitulo.setText("Deportes");
		}
		if(tipo.equalsIgnoreCase("ArteCultura")) {
			imagenTitulo.setImageResource(R.drawable.tituloarte);
			textTitulo.setText("Arte y Cultura");
		}
		if(tipo.equalsIgnoreCase("Noticias")) {
			imagenTitulo.setImageResource(R.drawable.titulonoticias);
			textTitulo.setText("Noticias");
			botonVideo.setVisibility(View.INVISIBLE);
		}
		if(tipo.equalsIgnoreCase("Musica")) {
			imagenTitulo.setImageResource(R.drawable.titulomusica);
			textTitulo.setText("Música");
		}
		if(tipo.equalsIgnoreCase("Nacional")) {
			imagenTitulo.setImageResource(R.drawable.titulonacional);
			textTitulo.setText("Canales Nacionales");
			botonVideo.setVisibility(View.INVISIBLE);
		}	
		
		// getTextSize is in pixels and setTextSize(float) takes scaled units, so a reported 18 px
		// becomes 14 sp.
		if (textTitulo.getTextSize() > 16) {
			textTitulo.setTextSize(14.0f);
		}
	}
	
	/**
	 * Builds the click handler for one button id used in onCreate; any other id gives null, which
	 * leaves the button without a listener.
	 */
	private View.OnClickListener listener(int id) {
		
		switch(id){
	                
	              case 9:	              	
	                return new View.OnClickListener() {
	                	
	                              @Override
	                              public void onClick(View v) {
	                            	  AppUtils.setVibrator(ctx);
	                                        // The video button goes through the worker thread like
	                                        // a row click, with isVideo set so run() takes the
	                                        // video branch.
	                                        MenuApp.isPressed(99);
	                                        isVideo = true;
	                                        createSplashLoging();                                       
	                              }
	                };
	              case 10:
	                return new View.OnClickListener() {
	                              @Override
	                              public void onClick(View v) {
	                            	  AppUtils.setVibrator(ctx);
	                                        // Each MenuApp.isPressed call here records which menu
	                                        // choice run() checks for after the dialog opens.
	                                        MenuApp.isPressed(1);
	                                        createSplashLoging();
	                              }
	                };
	              case 11:
            	  	return new View.OnClickListener() {
	                              @Override
	                              public void onClick(View v) {
	                            	  AppUtils.setVibrator(ctx);
	                                        // These menu choices need no XML read first, so they
	                                        // open their screen directly and close this one.
	                                        Intent activity =new Intent(getBaseContext(),ActivityTelevision.class);
	                                        startActivity(activity);
	                                        finish();
	                              }
	                };
	              case 12:
	                return new View.OnClickListener() {
	                              @Override
	                              public void onClick(View v) {
	                            	  AppUtils.setVibrator(ctx);
	                                        Intent activity =new Intent(getBaseContext(),ActivityCuenta.class);
	                                        startActivity(activity);
	                                        finish();
	                              }
	                };
	              case 13:
	                return new View.OnClickListener() {
	                              @Override
	                              public void onClick(View v) {
	                            	  AppUtils.setVibrator(ctx);
	                                        Intent activity =new Intent(getBaseContext(),ActivityTwitter.class);
	                                        startActivity(activity);
	                                        finish();
	                              }
	                };
	              case 14:
	                return new View.OnClickListener() {
	                              @Override
	                              public void onClick(View v) {
	                            	  AppUtils.setVibrator(ctx);
	                                        MenuApp.isPressed(2);
	                                        createSplashLoging();
	                              }
	                };
	              case 15:
	            	return new View.OnClickListener() {
		                              @Override
		                              public void onClick(View v) {
		                            	  AppUtils.setVibrator(ctx);
		                                        MenuApp.isPressed(3);
		                                        createSplashLoging();
		                              }
		            };
	              case 16: 
	            	return new View.OnClickListener() {
		                              @Override
		                              public void onClick(View v) {
		                            	  AppUtils.setVibrator(ctx);
		                                        MenuApp.isPressed(4);
		                                        createSplashLoging();
		                              }
		            };
	              default:
	                return null;
		   }
	}
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) 	{
	    super.onCreate(savedInstanceState);
	    // Set first because the listeners and init's Toast use ctx.
	    ctx =  this;
	            
	    setContentView(R.layout.televisionguiacanales);
		
		menuHogar   = (ImageButton)findViewById(R.id.menuHogar);
		menuHogar.setOnClickListener(listener(10));
		menuHogar.setBackgroundDrawable(AppUtils.resizeImage(ActivityTelevisionCanales.this, R.drawable.servicios0, 45 , 45));	
		menuTv  	= (ImageButton)findViewById(R.id.menuTv);
		menuTv.setOnClickListener(listener(11));
		menuTv.setBackgroundDrawable(AppUtils.resizeImage(ActivityTelevisionCanales.this, R.drawable.television1, 45 , 45));
		menuCuenta   = (ImageButton)findViewById(R.id.menuCuenta);
		menuCuenta.setOnClickListener(listener(12));
		menuCuenta.setBackgroundDrawable(AppUtils.resizeImage(ActivityTelevisionCanales.this, R.drawable.cuenta0, 45 , 45));
		menuTwitter  = (ImageButton)findViewById(R.id.menuTwitter);
		menuTwitter.setOnClickListener(listener(13));
		menuTwitter.setBackgroundDrawable(AppUtils.resizeImage(ActivityTelevisionCanales.this, R.drawable.twitter0, 45 , 45));
		menuBeneficios   = (ImageButton)findViewById(R.id.menuBeneficios);
		menuBeneficios.setOnClickListener(listener(14));
		menuBeneficios.setBackgroundDrawable(AppUtils.resizeImage(ActivityTelevisionCanales.this, R.drawable.beneficios0, 45 , 45));
		menuSucursal  = (ImageButton)findViewById(R.id.menuSucursales);
		menuSucursal.setOnClickListener(listener(15));
		menuSucursal.setBackgroundDrawable(AppUtils.resizeImage(ActivityTelevisionCanales.this, R.drawable.sucursales0, 45 , 45));	
		menuPagos  = (ImageButton)findViewById(R.id.menuPagos);
		menuPagos.setOnClickListener(listener(16));
		menuPagos.setBackgroundDrawable(AppUtils.resizeImage(ActivityTelevisionCanales.this, R.drawable.pagos0, 45 , 45));		
		
		botonVideo = (ImageButton)findViewById(R.id.buttonVideo);
		botonVideo.setOnClickListener(listener(9));
		
		imagenTitulo = (ImageView)findViewById(R.id.imagenTitulo);
		textTitulo = (TextView)findViewById(R.id.textTitulo);
		// setTitulo is skipped when the layout lacks either title view.
		if(imagenTitulo!=null && textTitulo!=null) {
			setTitulo();
		}
	    
	    // The adapter receives this list, and init then replaces the field with a new list.
	    arrayIcoText = new ArrayList<IconTextView>();
        adapter = new TelevisionCanalesAdapter(this, R.layout.itemprograma, arrayIcoText);
        try {
			// init fills the adapter before it is attached; if init throws, the adapter is not set
			// and the logos are not loaded.
			init();
			setListAdapter(adapter);			
			// Load the channel logos in the background
	        new BackGround().execute();
	        	        
		} catch (IOException e) {			
			e.printStackTrace();
		}
        
        // Tracked even when init fails; getAnalyticsCode throws for an unknown tipo.
        Analytics.TrackPageView(getAnalyticsCode(), this);
	  }
	  
	  /**
	   * Returns the page path tracked for the current tipo; the chain stops at the first match, so
	   * each tipo maps to one path.
	   */
	  public String getAnalyticsCode()
	  {
		  String code = null;
		  if (tipo.equalsIgnoreCase(HD)) {			
			code = "/home/programacion_tv_digital/tv_hd/home";
		}
		else if (tipo.equalsIgnoreCase("Cine")) {
			code = "/home/programacion_tv_digital/cine/home";
		}
		else if (tipo.equalsIgnoreCase("Series")) {
			code = "/home/programacion_tv_digital/series/home";
		}
		else if (tipo.equalsIgnoreCase("Ninios")) {
			code = "/home/programacion_tv_digital/niños/home";
		}
		else if (tipo.equalsIgnoreCase("Deportes")) {
			code = "/home/programacion_tv_digital/deporte/home";
		}
		else if (tipo.equalsIgnoreCase("ArteCultura")) {
			code = "/home/programacion_tv_digital/arte_y_cultura/home";
		}
		else if (tipo.equalsIgnoreCase("Noticias")) {
			code = "/home/programacion_tv_digital/noticias/home";
		}
		else if (tipo.equalsIgnoreCase("Musica")) {
			code = "/home/programacion_tv_digital/musica/home";
		}
		else if (tipo.equalsIgnoreCase("Nacional")) {	
			code = "/home/programacion_tv_digital/tvnacional/home";
		}
		
		// An unknown tipo throws here, which stops onCreate at the Analytics call.
		if (code == null)
			throw new IllegalArgumentException("ActivityTelevisionCanales.getAnalyticsCode: no se ha definido el tipo '" + tipo + "'");
		
		return code;
	  }
	  
	/**
	 * Records the row and clears isVideo before starting the worker, so run() opens that channel's
	 * programme guide.
	 */
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
	  	  
	  AppUtils.setVibrator(ctx);
	  this.position = position;	  
	  
	  // Sets the MenuApp choice that the list click and the video button both use before run().
	  MenuApp.isPressed(99);
	  isVideo = false;
      createSplashLoging();	     
	
    }
	
	/**
	 * Turns each parsed channel into a row model holding its logo URL, name and "Señal: " plus
	 * number, then hands the rows to the adapter in the same order.
	 */
	private void init() throws IOException {

		// The rows go into this new list, and BackGround later walks this list; the same row
		// objects go to the adapter through add, so logos set on them show in the list.
		arrayIcoText = new ArrayList<IconTextView>();

		// A null listing means the channel data was not loaded; the list stays empty and a timeout
		// message is shown.
		if (ReadXMLCanalesTipo.getListadoCanales() != null) {

			
			int tamanio = ReadXMLCanalesTipo.getListadoCanales().getCanales().size();
			for (int i = 0; i < tamanio; i++) {
				Canales canal = ReadXMLCanalesTipo.getListadoCanales().getCanales().get(i);
				IconTextView item = new IconTextView();
				item.setUrlIco(canal.getLogo());
				item.setTexto(canal.getNombreCanal());
				item.setNumero("Señal: " + canal.getNumero());
				Log.d("Canal", canal.getNumero() + "");
				Log.d("Numero Item", item.getNumero());
				arrayIcoText.add(item);				

			}			

			if (arrayIcoText != null && arrayIcoText.size() > 0) {				
				for (int i = 0; i < arrayIcoText.size(); i++) {
					adapter.add(arrayIcoText.get(i));		
				}					
			}
			
			// Redraws the rows once all are added, before any logo has loaded.
			adapter.notifyDataSetChanged();

		} else {
			Log.d("Movistar", "Conexion perdida.");
			Toast.makeText(ctx, getResources().getString(R.string.timeout), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Loads the logos after the list is already shown with text only.
	 */
	public class BackGround extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Fetches one logo at a time in row order, so a slow URL delays every logo after it.
			for (int i = 0; i < arrayIcoText.size(); i++) {
				createLogo(i);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Every logo is stored by now, so the rows on screen are redrawn with them.
			adapter.notifyDataSetChanged();
		}

	}
		
}
