/*
 * Lists one channel's schedule, read from the result ReadXMLCanalProgramacion holds, and lets the
 * user pick another day, which requests the schedule again for the stored channel id and rebuilds
 * the list. Tapping a row or the Hogar, Beneficios, Sucursales or Pagos button sets a MenuApp
 * code, shows a progress dialog and starts a worker thread on run(). run() loads data, messages
 * the handler to dismiss the dialog and opens the next screen. The static channel id and program
 * title are shared with other screens through their accessors, and onCreate must call initial()
 * before init(), since init() adds rows through the adapter initial() creates.
 */
package fusiona.movistar.chile.android;

import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.MenuApp;
import fusiona.movistar.chile.android.utilidades.TextViewPrograma;
import fusiona.movistar.chile.android.utilidades.xml.television.ReadXMLCanalProgramacion;
import fusiona.movistar.chile.android.utilidades.xml.television.ReadXMLTelevision;
import fusiona.movistar.chile.android.utilidades.xml.television.parse.programacion.Programacion;

import java.util.ArrayList;
import java.util.Calendar;

public class ActivityTelevisionProgramas extends ListActivity implements Runnable{

	/**
	 * Staging list filled by init(); the rows on screen are the ones init() copies into the
	 * adapter's own list.
	 */
	private ArrayList<TextViewPrograma> arrayPrograma;
	private IconTextListViewAdapter adapter;
	/**
	 * Row index set by onListItemClick and read by run() on the worker thread to pick the program
	 * to open.
	 */
	private int position;
	private ImageButton menuHogar, menuTv, menuCuenta, menuTwitter, menuBeneficios, menuPagos, menuSucursal;
	private ProgressDialog progressDialog;
	/**
	 * Starts at the current day and keeps the last picked date, so the picker reopens on it.
	 */
	private Calendar dateAndTime = Calendar.getInstance();
	private Context ctx;

	/**
	 * Static, so every instance shares them and other screens read them through the class
	 * accessors.
	 */
	private static String nombrePrograma;
	private static long idCanal;
	
	/**
	 * Created on the main thread along with the activity, so the dismiss runs there even though
	 * run() sends the message from its worker thread.
	 */
	private Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			progressDialog.dismiss();
		}
	};

	@Override
	public void run() {
		// Flags are checked in this order and the first match wins; each branch dismisses the
		// dialog only after the blocking XML read has returned, then opens its screen.
		if(MenuApp.isPressedHogar()){
			ActivityHogar.readXMLHogar();
			handler.sendEmptyMessage(0);
			startActivity(new Intent(this, ActivityHogar.class));		

		}else{
			if(MenuApp.isPressedBeneficios()){
				ActivityBeneficios.readXMLBeneficios();
				handler.sendEmptyMessage(0);
				startActivity(new Intent(this, ActivityBeneficios.class));

			}else{
				if(MenuApp.isPressedSucursal()){
					ActivitySucursal.readXMLSucursal();	
					handler.sendEmptyMessage(0);
					startActivity(new Intent(this, ActivitySucursal.class));		

				}else{
					if(MenuApp.isPressedLugares()){
						ActivitySucursal.readXMLLugares();	
						handler.sendEmptyMessage(0);
						startActivity(new Intent(this, ActivitySucursal.class));		

					}else{
						// A program of the list was selected: load its detail
						Programacion programacion = ReadXMLCanalProgramacion.getListadoProgramacion().getProgramacion().get(position);
						// These three calls run before startActivity, so the duration, detail and
						// title are set by the time ActivityTelevisionDetalle is launched.
						ActivityAgenda.setDuracion(programacion.getDuracion());
						ReadXMLTelevision.createDetalle(programacion.getIdPrograma());
						setNombrePrograma(programacion.getTituloPrograma());
						handler.sendEmptyMessage(0);
						startActivity(new Intent(this, ActivityTelevisionDetalle.class));		
					}
				}			
			}
		}
	}

	public void createSplashLoging(){
		// The dialog is indeterminate and cannot be cancelled; show() runs before the thread
		// starts, so progressDialog is set when run() asks the handler to dismiss it.
		progressDialog = ProgressDialog.show(ActivityTelevisionProgramas.this, "Cargando", "Espere por favor...", true, false);
		Thread thread = new Thread(this);
		thread.start();
	}

	public static void setNombrePrograma(String programa){
		nombrePrograma = programa; 		
	}

	public static String getNombrePrograma(){
		return nombrePrograma;

	}

	public static void setIdCanal(long canal){
		idCanal = canal; 		
	}

	public static long getIdCanal(){
		return idCanal;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		// The channel name comes from the channel list screen's static state and is also the page
		// name tracked at the end of onCreate.
		setTitle(ActivityTelevisionCanales.getNombreCanal());

		setContentView(R.layout.televisionprogramas);

		// Each menu button gets a listener code (see listener) and a 45 by 45 resized background;
		// only the TV button uses its ...1 drawable, the rest use ...0.
		menuHogar  = (ImageButton)findViewById(R.id.menuHogar);
		menuHogar.setOnClickListener(listener(10));
		menuHogar.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.servicios0, 45, 45));

		menuTv     = (ImageButton)findViewById(R.id.menuTv);
		menuTv.setOnClickListener(listener(11));
		menuTv.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.television1, 45, 45));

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

		initial();
		init();

		// An unknown channel type makes getAnalyticsCode throw here, after the list has already
		// been filled.
		Analytics.TrackPageView(getAnalyticsCode(), this, ActivityTelevisionCanales.getNombreCanal());
	}

	/**
	 * Maps the channel type, compared ignoring case, to a page path ending in a %1$s placeholder;
	 * the channel name is passed alongside it to Analytics.TrackPageView. For example "HD" gives
	 * "/home/programacion_tv_digital/tv_hd/%1$s". A type outside the nine listed throws
	 * IllegalArgumentException, and a null type throws NullPointerException at the first
	 * comparison.
	 */
	public String getAnalyticsCode(){
		String analytics = null;
		String tipo = ActivityTelevisionCanales.getTipo();
		if(tipo.equalsIgnoreCase("hd")){
			analytics = "/home/programacion_tv_digital/tv_hd/%1$s";
		}else if(tipo.equalsIgnoreCase("Cine")){
			analytics = "/home/programacion_tv_digital/cine/%1$s";
		}else if(tipo.equalsIgnoreCase("Series")){
			analytics = "/home/programacion_tv_digital/series/%1$s";
		}else if(tipo.equalsIgnoreCase("Ninios")){
			analytics = "/home/programacion_tv_digital/niños/%1$s";
		}else if(tipo.equalsIgnoreCase("Deportes")){
			analytics = "/home/programacion_tv_digital/deporte/%1$s";
		}else if(tipo.equalsIgnoreCase("ArteCultura")){
			analytics = "/home/programacion_tv_digital/arte_y_cultura/%1$s";
		}else if(tipo.equalsIgnoreCase("Noticias")){
			analytics = "/home/programacion_tv_digital/noticias/%1$s";
		}else if(tipo.equalsIgnoreCase("Musica")){
			analytics = "/home/programacion_tv_digital/musica/%1$s";
		}else if(tipo.equalsIgnoreCase("Nacional")){
			analytics = "/home/programacion_tv_digital/tvnacional/%1$s";
		}
		if(analytics==null){
			throw new IllegalArgumentException("ActivityTelevisionProgramas.getAnalyticsCode: no se ha definido el tipo '"+tipo+"'");
		}
		return analytics;
	}
	
	/**
	 * Saves the tapped index for run() and sets MenuApp code 99 before starting the loader; run()
	 * opens the program detail only when none of its four menu checks matches.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
		AppUtils.setVibrator(ctx);
		this.position = position;
		MenuApp.isPressed(99);
		createSplashLoging();
	}

	/**
	 * Replaces the list and adapter with empty ones and wires the date button; it runs again after
	 * a date is picked, so the previous day's rows are dropped before init() adds the new ones.
	 */
	public void initial(){
		arrayPrograma = new ArrayList<TextViewPrograma>();
		adapter = new IconTextListViewAdapter(ActivityTelevisionProgramas.this, R.layout.itemprograma, arrayPrograma);

		Button btn = (Button) findViewById(R.id.ButtonFecha);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the picker on the date held in dateAndTime; the choice is handled by
				// dateSetListener.
				new DatePickerDialog(ActivityTelevisionProgramas.this, dateSetListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		setListAdapter(adapter);
	}

	/**
	 * DatePicker months are zero-based like Calendar's, so they are stored as received; fecha
	 * for the server counts months from 1.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener =
			new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			Log.d("HORA", year+"-"+monthOfYear+"-"+dayOfMonth);

			// Example: month index 2 and day 5 give "<year>-3-5"; the parts are not zero-padded.
			String fecha = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
			// Runs on the main thread with no progress dialog; initial() and init() then rebuild
			// the list.
			ReadXMLTelevision.createProgramacion(getIdCanal(), fecha);
			initial();
			init();
		}
	};

	/**
	 * A null schedule is treated as a lost connection: the list is left unchanged and a long toast
	 * is shown.
	 */
	public void init(){ 
		arrayPrograma = new ArrayList<TextViewPrograma>();
		
		if(ReadXMLCanalProgramacion.getListadoProgramacion() != null){
			// The schedule is read again from the static holder on each pass; an empty schedule
			// gives no rows but still refreshes the list.
			int tamanio = ReadXMLCanalProgramacion.getListadoProgramacion().getProgramacion().size();
			
			for(int i=0; i<tamanio; i++){
				Programacion programacion = ReadXMLCanalProgramacion.getListadoProgramacion().getProgramacion().get(i);
				TextViewPrograma item = new TextViewPrograma();
				item.setPrograma(programacion.getTituloPrograma());
				// The labels become part of the row text here, so the adapter shows these strings
				// as they are.
				item.setFecha("Fecha: "+programacion.getFecha());
				item.setHora("Hora: "+programacion.getHoraInicio());
				item.setDuracion("Duración: "+programacion.getDuracion());
				arrayPrograma.add(item);
			}

			if(arrayPrograma!=null && arrayPrograma.size()>0){
				// adapter.add appends to the list the adapter was built with in initial(), not to
				// arrayPrograma, which is a separate list by this point.
				for(int i=0;i<arrayPrograma.size();i++)
					adapter.add(arrayPrograma.get(i));
			}
			adapter.notifyDataSetChanged();
		}else{
			Log.d("Movistar", "Conexion perdida.");
			Toast.makeText(ctx, getResources().getString(R.string.timeout), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the click handler for a menu code. Codes 10, 14, 15 and 16 set a MenuApp code and
	 * load behind the progress dialog. Codes 11 to 13 open TV, Cuenta or Twitter at once and
	 * finish this screen. Any other code returns null.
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
					// finish() removes this schedule screen, so going back from the new screen
					// does not return here.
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

	/**
	 * Binds each TextViewPrograma to an itemprograma row and styles it by position; items is the
	 * list ArrayAdapter holds, so rows added with add() are seen here.
	 */
	public class IconTextListViewAdapter extends ArrayAdapter<TextViewPrograma> {  
		private ArrayList<TextViewPrograma> items;
		public IconTextListViewAdapter(Context context, int textViewResourceId, ArrayList<TextViewPrograma> items){
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			View v = convertView;
			// Rows are recycled: a view is inflated only when none is handed back, and the fields
			// and background are set again each time so no stale content stays.
			if(v == null){
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.itemprograma, null);
			}
			TextViewPrograma o = items.get(position);
			// Null entries and missing TextViews are skipped; a null entry still gets its
			// background.
			if(o != null){
				TextView textPrograma = (TextView) v.findViewById(R.id.textPrograma);
				TextView textHora     = (TextView) v.findViewById(R.id.textHora);
				TextView textFecha    = (TextView) v.findViewById(R.id.textFecha);
				TextView textDuracion = (TextView) v.findViewById(R.id.textDuracion);

				if(textPrograma!=null)
					textPrograma.setText(o.getPrograma());

				if(textFecha!=null)
					textFecha.setText(o.getFecha());

				if(textHora!=null)
					textHora.setText(o.getHora());
				
				if(textDuracion!=null)		
					textDuracion.setText(o.getDuracion());
			}
			
			setBackground(v,position);
			return v;
		}
		
		// Picks the row background by its place in the list (single, first, middle, last)
		public void setBackground(View v, int position) {
			if(items.size() == 1){
				v.setBackgroundResource(R.drawable.single);
			}
			
			if(items.size() > 0 && items.size() != 1){
				if(position == 0)
					v.setBackgroundResource(R.drawable.up);
				
				// Example with three rows: position 0 gets up, 1 gets rectangulo, and 2 first gets
				// rectangulo and then down from the check below, so the last assignment wins.
				if(position != items.size() && position != 0)
					v.setBackgroundResource(R.drawable.rectangulo);
				
				if(position == items.size()-1 && items.size() != 1)
					v.setBackgroundResource(R.drawable.down);
			}	
		}
	}
}
