/*
 * Lists the plans of the section chosen on ActivityHogar and opens ActivityHogarPlanesDescripcion
 * for the tapped plan. The chosen Plan goes into a static field for that next screen, the same
 * handoff ActivityHogar uses for its section. The menu works as on the other screens, except that
 * case 10 exists here, so Hogar rereads the section XML on a worker thread and reopens
 * ActivityHogar. ActivityHogar.getSeccion() must be set before this screen starts, since onCreate,
 * initTexto and onListItemClick dereference it directly.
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

import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.HogarViewAdapter;
import fusiona.movistar.chile.android.utilidades.ItemTextView;
import fusiona.movistar.chile.android.utilidades.MenuApp;
import fusiona.movistar.chile.android.utilidades.xml.hogar.parse.Plan;

import java.util.ArrayList;

public class ActivityHogarPlanes extends ListActivity implements Runnable{
	private ArrayList<ItemTextView> arrayTexto =null;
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
	 * Static handoff to ActivityHogarPlanesDescripcion. It is set in onListItemClick just before
	 * that screen starts and is null until then.
	 */
	private static Plan plan;
	private ProgressDialog progressDialog;

	/**
	 * Unlike on ActivityHogar, the Hogar branch can be reached here because case 10 sets code 1.
	 * It rereads the XML and starts a new ActivityHogar without finishing this one.
	 */
	public void run() {
		if (MenuApp.isPressedHogar()) {
			ActivityHogar.readXMLHogar();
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
  	 * Bound to the main thread at construction, so run() on the worker thread closes the dialog
  	 * through it.
  	 */
  	private Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			progressDialog.dismiss();
    	}
  	};
  	
    public void createSplashLoging() {
    	// Non-cancelable, and assigned before the thread starts, because only the handler
    	// dismisses it.
    	progressDialog = ProgressDialog.show(this, "Cargando", "Espere por favor...", true,false);
    	Thread thread = new Thread(this);
    	thread.start();
    }
	
	public static void setPlan(Plan plan_item){
		plan = plan_item;   
	}

	public static Plan getPlan(){
		return plan;  
	}

	private Context getContext() {	
		return ctx;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {   
		super.onCreate(savedInstanceState);	  
		Log.i("Movistar","ActivityHogarPlanes");
		// The layout must be set before initBotones, whose findViewById calls depend on it.
		setContentView(R.layout.hogarplanes);
		ctx = this;
		
		arrayTexto = new ArrayList<ItemTextView>();
		adapter = new HogarViewAdapter(this, R.layout.itemhogar, arrayTexto);
		// The adapter starts empty, and initTexto adds the plan rows later in initBotones.
		setListAdapter(adapter);
		
		initBotones();		
		// The path holds a %1$s placeholder, and the section name is passed as the extra argument.
		// getSeccion() must be non-null here.
		Analytics.TrackPageView("/home/servicios/%1$s", this, ActivityHogar.getSeccion().getNombre());
	}
	
	/**
	 * Runs when Android asks for the options menu. Instead of building one, it returns to
	 * InitMovistar and finishes this screen.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		startActivity(new Intent(getContext(), InitMovistar.class));
		finish(); 
		return super.onCreateOptionsMenu(menu);
	}
	
	private void initBotones(){
	
	menuHogar = (ImageButton) findViewById(R.id.menuHogar);
	menuHogar.setOnClickListener(listener(10));
	menuHogar.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.servicios1, 45, 45));
	
	menuTv = (ImageButton) findViewById(R.id.menuTv);
	menuTv.setOnClickListener(listener(11));
	menuTv.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.television0, 45, 45));
	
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
		
	initTexto();
	}
	
	private void initTexto(){
			//// array de Planes ////
			arrayTexto = new ArrayList<ItemTextView>();
			// Row j holds plan j of the section, in order, so a tapped position maps straight back
			// to getPlan().get(position). A section with no plans leaves the list empty.
			for(int j = 0; j < ActivityHogar.getSeccion().getPlanes().getPlan().size(); j++){
				ItemTextView itemTextViewPlan = new ItemTextView();
				itemTextViewPlan.setText(getPlanNombre(j));
				arrayTexto.add(itemTextViewPlan);
			}
			for(int i=0; i < arrayTexto.size(); i++){
				adapter.add(arrayTexto.get(i)); 
			}
			// One notify after all the adds, so the list redraws once.
			adapter.notifyDataSetChanged(); 
		}
		private String getPlanNombre(int j){
			return ActivityHogar.getSeccion().getPlanes().getPlan().get(j).getNombre();	
		}
		
	@Override    
	protected void onListItemClick(ListView l, View v, int position, long id){
		AppUtils.setVibrator(ctx);
		// The position indexes the same plan list the rows were built from, so row 2 selects plan
		// 2. The plan is stored before startActivity so the next screen finds it.
		setPlan(ActivityHogar.getSeccion().getPlanes().getPlan().get(position));
		// The MenuApp code is recorded before startActivity, so it is already set when the next
		// screen starts.
		MenuApp.isPressed(99);
		startActivity(new Intent(this, ActivityHogarPlanesDescripcion.class));
	}
	
	/**
	 * Every code from 10 to 16 has a case here, and any other code returns null. Codes 10 and 14
	 * to 16 set MenuApp codes 1 to 4 and start the loading thread, while 11 to 13 switch screens
	 * and finish this one.
	 */
	private OnClickListener listener(int indice){
		OnClickListener   listener = null;
		switch (indice) {
		  case 10:
			  listener = new OnClickListener(){
			  @Override
			  public void onClick(View view) {
				AppUtils.setVibrator(ctx);
			 	MenuApp.isPressed(1);
				// isPressed(1) must precede this call so run() takes the Hogar branch. This screen
				// is not finished, so it stays under the reloaded list.
				createSplashLoging();
		     	}
			};
		  break;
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
