/*
 * Shows the detail screen for one TV program, taking already-parsed data from the static result of
 * ReadXMLProgramaDetalle: the program icon and synopsis, plus a list of its repetitions (channel,
 * date, time). A row of menu image buttons either switches straight to another screen, or records
 * a choice in MenuApp, shows a blocking progress dialog and runs run() on a worker thread. That
 * thread loads the destination's XML, asks the UI-thread Handler to dismiss the dialog, then
 * starts the destination. Each list row's agenda button passes its repetition, titled with the
 * program name, to ActivityAgenda. A page view goes to Analytics with a path picked from the
 * channel type.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.MenuApp;
import fusiona.movistar.chile.android.utilidades.TextViewDetalles;
import fusiona.movistar.chile.android.utilidades.xml.television.ReadXMLProgramaDetalle;
import fusiona.movistar.chile.android.utilidades.xml.television.parse.detalle.Programa;
import fusiona.movistar.chile.android.utilidades.xml.television.parse.detalle.Repeticiones;

import java.io.IOException;
import java.util.ArrayList;

public class ActivityTelevisionDetalle extends ListActivity implements Runnable {

	

	/**
	 * Created by createSplashLoging and dismissed only from the Handler, so it is set before the
	 * worker thread that triggers the dismissal exists.
	 */
	private ProgressDialog progressDialog;
	private ImageButton menuHogar, menuTv, menuCuenta, menuTwitter,menuBeneficios,menuSucursal,menuPagos;
	private ArrayList<TextViewDetalles> arrayDetalle;
	private IconTextListViewAdapter adapter;
	
	/**
	 * Built while the activity is constructed on the UI thread, so handleMessage runs there; the
	 * worker thread in run() cannot dismiss the dialog directly. Any message, whatever its what
	 * value, dismisses it.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
        }
    };
	
	/**
	 * Runs on the thread started by createSplashLoging. The MenuApp flags are tested in this order
	 * and only the first true one is acted on. Each branch loads its data synchronously before
	 * signalling, so the dialog stays up for the whole load.
	 */
	@Override
	public void run() {
		if (MenuApp.isPressedHogar()) {

			ActivityHogar.readXMLHogar();
			
			// The dismissal is queued to the UI thread before the next screen is started, so the
			// dialog is gone when this activity leaves the foreground.
			handler.sendEmptyMessage(0);
			Intent intent = new Intent(ActivityTelevisionDetalle.this, ActivityHogar.class);
			startActivity(intent);
	
		} else if(MenuApp.isPressedBeneficios()) {

			ActivityBeneficios.readXMLBeneficios();
			
			handler.sendEmptyMessage(0);
			Intent intent = new Intent(ActivityTelevisionDetalle.this, ActivityBeneficios.class);
			startActivity(intent);
		} else if(MenuApp.isPressedSucursal()) {

			ActivitySucursal.readXMLSucursal();
			
			handler.sendEmptyMessage(0);
			Intent intent = new Intent(ActivityTelevisionDetalle.this, ActivitySucursal.class);
			startActivity(intent);
		}else if(MenuApp.isPressedLugares()) {

			// Loads a different XML from the Sucursal branch but opens the same ActivitySucursal
			// screen.
			ActivitySucursal.readXMLLugares();
			
			handler.sendEmptyMessage(0);
			Intent intent = new Intent(ActivityTelevisionDetalle.this, ActivitySucursal.class);
			startActivity(intent);
		}
		
		
	}
	
	
	/**
	 * Shows an indeterminate, non-cancelable dialog, then runs this activity's run() on a new
	 * thread. Callers set a MenuApp flag first, because run() decides what to load from those
	 * flags.
	 */
	public void createSplashLoging()
	{
		 
		 progressDialog = ProgressDialog.show(ActivityTelevisionDetalle.this, "Cargando", "Espere por favor...", true, false);
	
		 Thread thread = new Thread(this);
		 thread.start();
		
	}
	
	/*
     * Listener al apretar cada una de las opciones de menu
     */
    private OnClickListener listener(int boton) {
	
		
		// Codes 10 to 16 match the seven menu buttons wired in onCreate. Any other code returns
		// null, which leaves a button without a click handler.
		OnClickListener listener = null;
		switch (boton) {
		case 10:
			
			// Goes through the loading path rather than starting the activity directly. Unlike
			// cases 14 to 16, it does not vibrate first.
			listener = new OnClickListener() {
				public void onClick(View vista) {
					MenuApp.isPressed(1);
					createSplashLoging();
				}
			};
			break;

		case 11:
			listener = new OnClickListener() {
				public void onClick(View vista) {
					// Direct switches like this one finish the detail screen, so going back does
					// not return to it.
					Intent intent = new Intent(getBaseContext(), ActivityTelevision.class);
					startActivity(intent);
					finish();
				}
			};
			break;
		case 12:
			listener = new OnClickListener() {
				public void onClick(View vista) {
					Intent intent = new Intent(getBaseContext(), ActivityCuenta.class);
					startActivity(intent);
					finish();
				}
			};
			break;
		case 13:
			
			listener = new OnClickListener() {
				public void onClick(View vista) {
					Intent intent = new Intent(getBaseContext(), ActivityTwitter.class);
					startActivity(intent);
					finish();
				}
			};
			
			
			break;
			
		case 14:
			listener = new OnClickListener() {
				public void onClick(View vista) {
					AppUtils.setVibrator(getBaseContext());
					MenuApp.isPressed(2);
					createSplashLoging();
				}
			};
			
			break;
			
		case 15:
			listener = new OnClickListener() {
				public void onClick(View vista) {
					AppUtils.setVibrator(getBaseContext());
					MenuApp.isPressed(3);
					createSplashLoging();
				}
			};
			
			break;
			
		case 16:
			listener = new OnClickListener() {
				public void onClick(View vista) {
					AppUtils.setVibrator(getBaseContext());
					MenuApp.isPressed(4);
					createSplashLoging();
				}
			};
			
			break;
		}

		return listener;
	}
	private ImageView image;
	private TextView textDetalle;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.televisiondetalle);
		
		// The title and the analytics labels come from static state set by the programs and
		// channels screens, so those must have run first.
		setTitle(ActivityTelevisionProgramas.getNombrePrograma());
		
		
		// instanciamos cada uno de los elementos
        this.menuHogar = (ImageButton) findViewById(R.id.menuHogar);
        this.menuHogar.setOnClickListener(listener(10));
        this.menuHogar.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.servicios0, 45, 45));
        this.menuTv = (ImageButton) findViewById(R.id.menuTv);
        this.menuTv.setOnClickListener(listener(11));
        this.menuTv.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.television1, 45, 45));
        this.menuCuenta = (ImageButton) findViewById(R.id.menuCuenta);
        this.menuCuenta.setOnClickListener(listener(12));
        this.menuCuenta.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.cuenta0, 45, 45));
        this.menuTwitter = (ImageButton) findViewById(R.id.menuTwitter);
        this.menuTwitter.setOnClickListener(listener(13));
        this.menuTwitter.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.twitter0, 45, 45));
        this.menuBeneficios = (ImageButton) findViewById(R.id.menuBeneficios);
        this.menuBeneficios.setOnClickListener(listener(14));
        this.menuBeneficios.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.beneficios0, 45, 45));
        this.menuSucursal = (ImageButton) findViewById(R.id.menuSucursales);
        this.menuSucursal.setOnClickListener(listener(15));
        this.menuSucursal.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.sucursales0, 45, 45));
        this.menuPagos = (ImageButton) findViewById(R.id.menuPagos);
        this.menuPagos.setOnClickListener(listener(16));
        this.menuPagos.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.pagos0, 45, 45));
        
       
        image = (ImageView) findViewById(R.id.imagenDetalle);
        textDetalle = (TextView) findViewById(R.id.textDetalle);
        
       
		
       
         // The adapter wraps this exact list instance. init() adds rows through the adapter rather
         // than through this field.
         arrayDetalle = new ArrayList<TextViewDetalles>();
		
		
		adapter = new IconTextListViewAdapter(this, R.layout.itemdetalle, arrayDetalle);
        setListAdapter(adapter);
		
		
		// An IOException is only printed, so the screen stays up with whatever init filled before
		// the failure.
		try {
			init();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// getAnalyticsCode's template gets the channel name as %1$s and the program name as %2$s.
		// An unrecognised channel type makes it throw, and onCreate does not catch that.
		Analytics.TrackPageView(
				this.getAnalyticsCode(), 
				this, 
				ActivityTelevisionCanales.getNombreCanal(), 
				ActivityTelevisionProgramas.getNombrePrograma());
		
		
	}

	/**
	 * Matches the channel type case-insensitively to a path template. For example "CINE" gives
	 * "/home/programacion_tv_digital/cine/%1$s/%2$s". A type outside the listed nine gets no
	 * template, and the method throws IllegalArgumentException.
	 */
	public String getAnalyticsCode(){
		String result = null;
		String tipo = ActivityTelevisionCanales.getTipo();
		
		if ( tipo.equalsIgnoreCase("hd") ) {
			result = "/home/programacion_tv_digital/tv_hd/%1$s/%2$s";
		} else if ( tipo.equalsIgnoreCase("Cine") ) {
			result = "/home/programacion_tv_digital/cine/%1$s/%2$s";
		} else if ( tipo.equalsIgnoreCase("Series") ) {
			result = "/home/programacion_tv_digital/series/%1$s/%2$s";				
		} else if ( tipo.equalsIgnoreCase("Ninios") ) {
			result = "/home/programacion_tv_digital/niños/%1$s/%2$s";				
		} else if ( tipo.equalsIgnoreCase("Deportes") ) {
			result = "/home/programacion_tv_digital/deporte/%1$s/%2$s";
		} else if ( tipo.equalsIgnoreCase("ArteCultura") ) {
			result = "/home/programacion_tv_digital/arte_y_cultura/%1$s/%2$s";				
		} else if ( tipo.equalsIgnoreCase("Noticias") ) {
			result = "/home/programacion_tv_digital/noticias/%1$s/%2$s";
		} else if ( tipo.equalsIgnoreCase("Musica") ) {
			result = "/home/programacion_tv_digital/musica/%1$s/%2$s";				
		} else if ( tipo.equalsIgnoreCase("Nacional") ) {
			result = "/home/programacion_tv_digital/tvnacional/%1$s/%2$s";
		}
		
		if ( result == null ) {
			throw new IllegalArgumentException("ActivityTelevisionDetalle.getAnalyticsCode: no se ha definido el tipo '"+tipo+"'");
		}
		
		return result; 		
	}
	
	public void init() throws IOException 
	{
		

			int tamanio=0;
		 
			// Reassigning the field leaves the adapter on the list from onCreate. The adapter.add
			// calls below append to that original list, which is also the adapter's items field
			// read by getView.
			arrayDetalle = new ArrayList<TextViewDetalles>();
	     
			// A null listing is reported as a lost connection: it is logged and the timeout string
			// is shown as a toast, with no rows added.
			if(ReadXMLProgramaDetalle.getListadoDetallePrograma()!=null)
			{
				tamanio = (ReadXMLProgramaDetalle.getListadoDetallePrograma().getPrograma().getRepeticiones().size());
				
				
				Programa programa = ReadXMLProgramaDetalle.getListadoDetallePrograma().getPrograma();
				
				image.setImageBitmap(programa.getIco());
				
				textDetalle.setText(programa.getSinopsis());
				
				for (int x = 0; x < tamanio ; x++) {

					Repeticiones repeticion = programa.getRepeticiones().get(x);
					
					TextViewDetalles item = new TextViewDetalles();
					item.setImagen(repeticion.getIco());
					item.setCanal(repeticion.getNombre_canal());
					// The date and time are stored with their display labels already prefixed, so
					// the row views show them as they are.
					item.setFecha("Fecha: "+repeticion.getFecha());
					item.setHora("Hora: "+repeticion.getHora());
		            arrayDetalle.add(item);
				}
		       
				 if (arrayDetalle != null && arrayDetalle.size() > 0) {
					 for (int x = 0; x < arrayDetalle.size(); x++) { adapter.add(arrayDetalle.get(x)); } 
				} 
				// Redraws the list after all rows are appended, not once per add.
				adapter.notifyDataSetChanged();
			}else{
				
				Log.d("Movistar", "Conexion perdida.");
				Toast.makeText(this,getResources().getString(R.string.timeout), Toast.LENGTH_LONG).show();
			}
			
	}
	
	
	
	
	
	//Clase que tiene que ver con la forma de los items del listado principal
	public class IconTextListViewAdapter extends ArrayAdapter<TextViewDetalles> {

		/**
		 * The same list the ArrayAdapter superclass holds, so rows added through add() are visible
		 * here by position.
		 */
		private ArrayList<TextViewDetalles> items;
		
		public IconTextListViewAdapter(Context context,	int textViewResourceId, ArrayList<TextViewDetalles> items) {
			
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * Reuses a recycled row view when given one and inflates itemdetalle otherwise. Because of
		 * that reuse, the text, icon, listener and background are all reset on every call.
		 */
		public View getView(final int position, View v, ViewGroup parent) {
		
			View view = v;
			if (view == null) {
				
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.itemdetalle, null);

			}
			
			// Looked up outside the null check, so the agenda listener is bound even when the
			// row's item is null.
			ImageButton imagenAgenda = (ImageButton) view.findViewById(R.id.imagenAgenda);
			
			TextViewDetalles detalle = items.get(position);
			
			if (detalle != null) {
				
				ImageView icon = (ImageView) view.findViewById(R.id.icon);
				TextView textCanal = (TextView) view.findViewById(R.id.textCanal);
				TextView textFecha = (TextView) view.findViewById(R.id.textFecha);
				TextView textHora = (TextView) view.findViewById(R.id.textHora);
				
				if (icon != null) {
					icon.setImageBitmap(detalle.getImagen());
				}

				if (textCanal != null) {
					textCanal.setText(detalle.getCanal());
				}
				
				if (textFecha != null) {
					textFecha.setText(detalle.getFecha());
				}
				
				if (textHora != null) {
					textHora.setText(detalle.getHora());
				}
			
			}
			
			// Rebound on every call because a recycled view may previously have shown a different
			// position.
			imagenAgenda.setOnClickListener(listenerItem(position));
			
			
			setBackground(view, position);

			return view;
		}
		
		/**
		 * Captures the position. At click time it reads the item then stored there, stamps it with
		 * the program name and stores it statically in ActivityAgenda. Even when the item is null,
		 * the agenda screen still opens without setDetalle being called.
		 */
		private OnClickListener listenerItem(final int position){
			
			final OnClickListener listener;
			
			listener = new OnClickListener() {
				public void onClick(View vista) {
					if (items != null && items.get(position) != null) {
						TextViewDetalles detalle = items.get(position);
						detalle.setTitulo(ActivityTelevisionProgramas.getNombrePrograma());
						ActivityAgenda.setDetalle(detalle);
					}
					
					
					Intent intent = new Intent(getBaseContext(), ActivityAgenda.class);
					startActivity(intent);
					finish();
				}
			};
			
			return listener;
		}
		
		
		
		/**
		 * Chooses a rounded-group shape for the row. A single item gets singlesingle. With more
		 * items the first row gets upsingle, middle rows get rectangulosingle and the last gets
		 * downsingle. An empty list sets nothing.
		 */
		public void setBackground(View v, int position) {

			if (items.size() == 1) {

				v.setBackgroundResource(R.drawable.singlesingle);
			}
			if (items.size() > 0 && items.size() != 1) {

				if (position == 0) {
					v.setBackgroundResource(R.drawable.upsingle);
				}

				// For the last row this first applies rectangulosingle, and the next check then
				// overwrites it. With three items, position 2 ends as downsingle while position 1
				// keeps rectangulosingle.
				if (position != items.size() && position != 0) {
					v.setBackgroundResource(R.drawable.rectangulosingle);
				}
				if (position == (items.size() - 1) && items.size() != 1) {
					v.setBackgroundResource(R.drawable.downsingle);
				}
			} 
		}

	}

}
