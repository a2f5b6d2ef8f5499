/*
 * Lists the Hogar sections that ReadXMLHogar has loaded, one row per section name, and opens
 * ActivityHogarPlanes for the tapped row. The chosen Seccion is kept in a static field, so the
 * next screen reads it through getSeccion() rather than from the Intent. Television, Cuenta and
 * Twitter switch screens directly. Beneficios, Sucursales and Pagos set a MenuApp code and load
 * data on a worker thread via run(), under a progress dialog that the handler closes. If no
 * sections are loaded, a timeout toast is shown and the menu is left unwired.
 */
package fusiona.movistar.chile.android;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.HogarViewAdapter;
import fusiona.movistar.chile.android.utilidades.ItemTextView;
import fusiona.movistar.chile.android.utilidades.MenuApp;
import fusiona.movistar.chile.android.utilidades.xml.hogar.ReadXMLHogar;
import fusiona.movistar.chile.android.utilidades.xml.hogar.parse.Seccion;

import java.util.ArrayList;

public class ActivityHogar extends ListActivity implements Runnable{
	private ArrayList<ItemTextView> arrayTexto = null;
	private HogarViewAdapter adapter;
	private Context ctx;
	private ImageButton menuHogar;
	private ImageButton menuTv;
	private ImageButton menuCuenta;
	private ImageButton menuTwitter;
	private ImageButton menuBeneficios;
	private ImageButton menuSucursal;
	private ImageButton menuPagos;
	/**
	 * Static, so it outlives this activity and is shared with ActivityHogarPlanes. It stays null
	 * until a row is clicked.
	 */
	private static Seccion seccion;
	private ProgressDialog progressDialog;
	
	/**
	 * The first MenuApp flag found set decides what is read and which screen opens. The handler
	 * message closes the dialog before that screen starts.
	 */
	public void run() {
		if (MenuApp.isPressedHogar()) {
			readXMLHogar();
			handler.sendEmptyMessage(0);
			startActivity(new Intent(this, ActivityHogar.class));
		} else if(MenuApp.isPressedBeneficios()){
			ActivityBeneficios.readXMLBeneficios();
			handler.sendEmptyMessage(0);
			startActivity(new Intent(this, ActivityBeneficios.class));
		} else if(MenuApp.isPressedSucursal()) {
			ActivitySucursal.readXMLSucursal();
			handler.sendEmptyMessage(0);
			startActivity(new Intent(this, ActivitySucursal.class));
		} else if(MenuApp.isPressedLugares()){
			ActivitySucursal.readXMLLugares();
			handler.sendEmptyMessage(0);
			startActivity(new Intent(this, ActivitySucursal.class));
		} 
	}
  	/**
  	 * Bound to the main thread when the activity is constructed, so run() can close the dialog
  	 * from its worker thread.
  	 */
  	private Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			progressDialog.dismiss();
    	}
  	};
  	
    public void createSplashLoging() {
    	// Non-cancelable, and assigned before the thread starts, because the handler is what
    	// dismisses it.
    	progressDialog = ProgressDialog.show(this, "Cargando", "Espere por favor...", true,false);
    	Thread thread = new Thread(this);
    	thread.start();
    }
	
	public static void setSeccion(Seccion seccion_item){   
		seccion = seccion_item;   
	}
	
	public static Seccion getSeccion(){  
		return seccion;  
	}
	public static void readXMLHogar(){
		Log.i("Movistar","ActivityHogar.readXMLHogar");
		// The ReadXMLHogar instance is not kept. Its result is read back through the static
		// ReadXMLHogar.getSecciones(), which initBotones checks for null.
		new ReadXMLHogar();		
	}

  	@Override
  	public void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		setContentView(R.layout.hogar);
  		arrayTexto = new ArrayList<ItemTextView>();
  		// The adapter starts on this empty list, and initBotones fills it through adapter.add.
  		adapter = new HogarViewAdapter(this, R.layout.itemhogar, arrayTexto);
  		setListAdapter(adapter);
  		ctx = this;
  		// ctx must already be set here, because the failure branch passes it to the toast.
  		initBotones();
  		Analytics.TrackPageView("/home/servicios", this);
  	}
  	
  	/**
  	 * Runs when Android asks for the options menu. Instead of building one, it returns to
  	 * InitMovistar and closes this screen.
  	 */
  	public boolean onCreateOptionsMenu(Menu menu) {
		startActivity(new Intent(getContext(), InitMovistar.class));
		finish(); 
		return super.onCreateOptionsMenu(menu);
	}
  	
  	private Context getContext() {
  		return ctx;
  	}
  	
  	private void initBotones(){
	    // The list is filled and the menu buttons are wired only when sections were loaded. In the
	    // null case, this method sets no listeners or resized images on the buttons.
	    if(ReadXMLHogar.getSecciones() != null){
			// array de elementos text//
			arrayTexto = new ArrayList<ItemTextView>();
			// Rows are built in getSeccion() order, so list position j matches section j, and
			// onListItemClick relies on this. For example, three sections give rows 0 to 2, and
			// tapping row 1 selects section 1.
			for(int j = 0; j < ReadXMLHogar.getSecciones().getSeccion().size(); j++){
				ItemTextView itemTextView = new ItemTextView();
				itemTextView.setText(getTextSeccionNombre(j));
				arrayTexto.add(itemTextView);
			}
			for(int i=0; i < arrayTexto.size(); i++){
				adapter.add(arrayTexto.get(i)); 
			}
			// Called once after every item is added, so the list redraws a single time.
			adapter.notifyDataSetChanged(); 
			// Botones menu //
			menuHogar = (ImageButton)findViewById(R.id.menuHogar);
	        // listener has no case 10, so this returns null and the Hogar button, which is this
	        // screen, gets no click action.
	        menuHogar.setOnClickListener(listener(10));
	        menuHogar.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.servicios1, 45, 45));
			
	        menuTv = (ImageButton)findViewById(R.id.menuTv);
	        menuTv.setOnClickListener(listener(11));
	        menuTv.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.television0, 45, 45));
			
	        menuCuenta = (ImageButton)findViewById(R.id.menuCuenta);
	        menuCuenta.setOnClickListener(listener(12));
	        menuCuenta.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.cuenta0, 45, 45));
				
	        menuTwitter = (ImageButton)findViewById(R.id.menuTwitter);
	        menuTwitter.setOnClickListener(listener(13));
	        menuTwitter.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.twitter0, 45, 45));
	        
	        menuBeneficios = (ImageButton)findViewById(R.id.menuBeneficios);
	        menuBeneficios.setOnClickListener(listener(14));
	        menuBeneficios.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.beneficios0, 45, 45));
			
	        menuSucursal = (ImageButton)findViewById(R.id.menuSucursales);
	        menuSucursal.setOnClickListener(listener(15));
	        menuSucursal.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.sucursales0, 45, 45));
			
	        menuPagos = (ImageButton)findViewById(R.id.menuPagos);
	        menuPagos.setOnClickListener(listener(16));
	        menuPagos.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.pagos0, 45, 45));
		} else {
			Log.d("Movistar", "Conexion perdida.");
			// The list stays empty and the timeout text from resources is shown for LENGTH_LONG.
			Toast.makeText(ctx, getResources().getString(R.string.timeout), Toast.LENGTH_LONG).show();
		}
  	}
	
  	private String getTextSeccionNombre(int j){
		return ReadXMLHogar.getSecciones().getSeccion().get(j).getNombre();	
	}
  	
  	@Override    
	protected void onListItemClick(ListView l, View v, int position, long id){
        AppUtils.setVibrator(ctx);
        // The static seccion is set before startActivity because ActivityHogarPlanes reads
        // getSeccion() in its onCreate.
        setSeccion(ReadXMLHogar.getSecciones().getSeccion().get(position));
        startActivity(new Intent(this, ActivityHogarPlanes.class));      
    }  	
  	
  	/**
  	 * Returns null for any code without a case, 10 included. Codes 11 to 13 switch screens and
  	 * finish this one, while 14 to 16 set MenuApp codes 2 to 4 and start the loading thread.
  	 */
  	private OnClickListener listener(int indice){
		OnClickListener   listener = null;
		switch (indice) {
		  case 11:
			  listener = new OnClickListener(){
			  @Override
			  public void onClick(View view) {
				 AppUtils.setVibrator(ctx);			 
				 startActivity(new Intent(getContext(),ActivityTelevision.class));
				 finish();
		     	}	
			  };	 
		  break;
		  case 12:	 
		  	  listener = new OnClickListener(){
		 	  @Override   
			  public void onClick(View view) {
				  AppUtils.setVibrator(ctx);			 
				  startActivity(new Intent(getContext(),ActivityCuenta.class));
				  finish();
		      	  }	  
		  	  };
		  break;	
		  case 13:
			  listener = new OnClickListener(){
		 	  @Override    
			  public void onClick(View view) {
				 AppUtils.setVibrator(ctx);		 
			  	 startActivity(new Intent(getContext(),ActivityTwitter.class));
			  	 finish(); 
		     	 }
			  };
		  break;
		  case 14:
			  listener = new OnClickListener(){
			  @Override
	          public void onClick(View view) {
			        AppUtils.setVibrator(ctx);
			        // isPressed must come before createSplashLoging so the worker thread reads the
			        // new flag rather than an earlier one.
			        MenuApp.isPressed(2);
			        createSplashLoging();
	          	}
			  };
		  break;
		  case 15:
			  listener = new OnClickListener(){
			  @Override
	          public void onClick(View view) {
			        AppUtils.setVibrator(ctx);
			        MenuApp.isPressed(3);
			        createSplashLoging();
	          	}
			  };
		  break;
		  case 16:
			  listener = new OnClickListener(){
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
