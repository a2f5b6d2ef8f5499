/*
 * Builds one flat list in which each category name is followed by its videos, taken from the
 * listing that ReadXMLVideos holds. The list is shown through an inner adapter that draws the
 * category names as separator rows. A tap opens a progress dialog and starts a worker thread,
 * which passes the chosen video's URL to ActivityReproducirVideo and opens it, while a Handler
 * closes the dialog. The static arrayList is shared by initLista, the adapter and run(), so
 * initLista must fill it before the adapter is set.
 */
package fusiona.movistar.chile.android;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.xml.videos.ReadXMLVideos;
import fusiona.movistar.chile.android.utilidades.xml.videos.parse.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Permite la visualización de toda la lista de los videos del Servicio XML.
 * 
 */
public class ActivityVideoAll extends ListActivity implements Runnable{
	
	/**
	 * Returned by getItemViewType for Video entries.
	 */
	private static final int ITEM_VIEW_TYPE_VIDEO = 0;
	
	/**
	 * Returned for String entries, whose rows are also disabled.
	 */
	private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
	
	/**
	 * Must cover both type values, 0 and 1, so that recycled row views are only handed back to
	 * rows of the same type.
	 */
	private static final int ITEM_VIEW_TYPE_COUNT = 2;
	
	/** Categorías (String) seguidas de sus videos (Video). */
	private static ArrayList arrayList = new ArrayList();
	
	private ProgressDialog progressDialog;
	
	/**
	 * Index into arrayList of the tapped row, separators included. It is written on the UI thread
	 * before the worker thread starts and read in run().
	 */
	private int position;
	
	/**
	 * @see android.app.ListActivity#onListItemClick(android.widget.ListView, android.view.View, int, long)
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		AppUtils.setVibrator(this);
		// Stored before the thread starts so that run() reads this tap's position.
		this.position = position;
		createSplashLoging();
	}
	
	/**
	 * Crea splash de loading de ingreso al sitio.
	 */
	public void createSplashLoging(){
        progressDialog = ProgressDialog.show(this, "Cargando", "Espere por favor...", true,  false);
		
		Thread thread = new Thread(this);
		thread.start();
	}
	
	public void run(){
		// Separator rows are disabled in isEnabled, so a tap can only land on a Video entry and
		// the cast holds.
		Video video = (Video) arrayList.get(position);
		if (video != null) {
			ActivityReproducirVideo.setUrlVideo(video.getVideo());
			handler.sendEmptyMessage(0);
			startActivity(new Intent(this, ActivityReproducirVideo.class));
		}else
			handler.sendEmptyMessage(0);
	}

	/**
	 * Maneja el mensaje de carga de datos.
	 */
	private Handler handler = new Handler(){					
		// The Handler is built as a field while the activity is created on the UI thread, so the
		// dialog is dismissed there even though the message comes from the worker thread.
		@Override
	   public void handleMessage(Message msg) {
			progressDialog.dismiss();
		}
	};
	
	/**
	 * Inicializa el Array que contiene los datos de los videos.
	 */
	private void initLista(){
		// The list is static and outlives each activity instance, so without clearing it every new
		// onCreate would append a second copy.
		arrayList.clear();
		ArrayList<Video> lista = null;
		if( ReadXMLVideos.getListadoVideo()!= null ){
			lista = ReadXMLVideos.getListadoVideo().getArrayVideo();
		} else {
			Log.d("Movistar", "Conexion perdida.");
			Toast.makeText(this, this.getResources().getString(R.string.timeout), Toast.LENGTH_LONG).show();
		}
		// First pass: one empty list per category. A repeated category only replaces an empty
		// list, so nothing is lost.
		Map<String, ArrayList<Video>> listCategoria = new HashMap<String, ArrayList<Video>>();
		if (lista != null) {
			for (Video video : lista) {
				listCategoria.put(video.getCategoria(), new ArrayList<Video>());
			}
		}
		
		// Also covers a null listing, since the map then stays empty.
		if (!listCategoria.isEmpty()) 
			for (Video video : lista) {
				String categoria = video.getCategoria();
				if (listCategoria.containsKey(categoria)) {
					listCategoria.get(categoria).add(video);
				}
			}
		
		// HashMap order is unspecified, so categories need not appear in XML order, but videos
		// keep their XML order inside a category. For example, A(X), B(Y), C(X) gives [X, A, C, Y,
		// B] or [Y, B, X, A, C].
		for (Map.Entry<String, ArrayList<Video>> e : listCategoria.entrySet()) {
			arrayList.add(e.getKey());
			for (Video v : e.getValue())
				arrayList.add(v);
		}
	}
	
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list_all);
		initLista();
		setListAdapter(new VideoAdapter());
		// This page name has no '%', so TrackPageView takes no extra arguments.
		Analytics.TrackPageView(Analytics.HOME_PROGRAMACION_TV_DIGITAL_TRAILERS_LISTA_TRAILERS, this);
	}
	
	/**
	 * Adaptador que muestra separadores de categoría y los videos de cada una.
	 */
	private class VideoAdapter extends BaseAdapter {
		public int getCount() {
			return arrayList.size();
		}
		public Object getItem(int arg0) {
			return arrayList.get(arg0);
		}
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public int getViewTypeCount() {
			return ITEM_VIEW_TYPE_COUNT;
		}
		@Override
		public int getItemViewType(int position) {
			return arrayList.get(position) instanceof String ? ITEM_VIEW_TYPE_SEPARATOR : ITEM_VIEW_TYPE_VIDEO;
		}
		@Override
		public boolean isEnabled(int position) {
			return getItemViewType(position) != ITEM_VIEW_TYPE_SEPARATOR;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			// A recycled view comes from a row of the same view type, so only a new view needs a
			// type-specific layout.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(ActivityVideoAll.this);

				convertView = inflater.inflate(type == ITEM_VIEW_TYPE_SEPARATOR ?
						R.layout.separator_list_item : R.layout.video_list_item, parent, false);
			}
			if (type == ITEM_VIEW_TYPE_SEPARATOR) {
				// The separator layout's root view is itself the TextView.
				TextView text = (TextView) convertView;
				String title = (String) getItem(position);
				text.setText(title);
			} else {
				Video video = (Video) getItem(position);
				ImageView imagen = (ImageView) convertView.findViewById(R.id.imagen);
				imagen.setImageBitmap(video.getImagenVideo());
				TextView title = (TextView) convertView.findViewById(R.id.title);
				title.setText(video.getTitulo());
			}
			return convertView;
		}
	}
}
