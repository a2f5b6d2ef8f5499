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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.video.ItemVideo;
import fusiona.movistar.chile.android.utilidades.video.VideoAdapter;
import fusiona.movistar.chile.android.utilidades.xml.videos.ReadXMLVideos;
import fusiona.movistar.chile.android.utilidades.xml.videos.parse.Video;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Permite la visualización de la lista de los videos del Servicio XML.
 * 
 */
public class ActivityVideos extends ListActivity implements Runnable {
	
	/** Permite manejar los items de la clase ItemVideo.*/
	private ArrayList<ItemVideo> arrayItemsVideos;     
	
    /** Permite adaptar los items de la clase ItemVideo para la lista de Videos.*/
    private VideoAdapter adapter;
    
    /** El contexto asociado a la clase */
    private Context ctx;
    
    /** La posición del item seleccionado en la lista */
    private int position;
    
    /** Diálogo de carga mostrado al seleccionar un video */
    private ProgressDialog progressDialog;
    
	/** El nombre que se utilizará para mostrar la categoría seleccionada */
    private static String categoria;
	
    /**
	 * Permite introducir el nombre de la categoría seleccionada
	 *
	 * @param categoria El nombre de la categoría
	 */
	public static void setCategoria(String categoria) {
		ActivityVideos.categoria = categoria;
	}
    
    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         ctx = this;
         setContentView(R.layout.listados_videos);
         TextView textTitulo = (TextView) findViewById(R.id.textTitulo);
         // categoria is static. Callers set it with setCategoria before starting this activity.
         textTitulo.setText(categoria);
         arrayItemsVideos = new ArrayList<ItemVideo>();
         // init() assigns a new list to arrayItemsVideos. The ItemVideo objects it creates are
         // handed to this adapter through add, so both refer to the same items.
         adapter = new VideoAdapter(this, R.layout.itemvideos, arrayItemsVideos);
         try {
			init();
			setListAdapter(adapter);
			// Image downloads start only after the adapter is set. They run off the UI thread and
			// write into the same ItemVideo objects.
			new BackGround().execute();
		 } catch (IOException e) {
			e.printStackTrace();
		 }
    }
    
    /**
     * Obtiene los datos del Servicio XML y los adapta para la lista de los videos.
     */
    private void init() throws IOException{
    	arrayItemsVideos = new ArrayList<ItemVideo>();
    	ItemVideo itemVideo;
    	if( ReadXMLVideos.getListadoVideo()!= null ){
	    	int tamanio = ReadXMLVideos.getListadoVideo().getArrayVideo().size();	    	
	    	for (int i = 0 ; i < tamanio ; i++ ){
				// Items are added in XML order with no headers, so list position i matches index i
				// here. run relies on this.
				Video video = ReadXMLVideos.getListadoVideo().getArrayVideo().get(i);
				itemVideo = new ItemVideo();
				itemVideo.setUrlIco(video.getImagen());
				itemVideo.setTituloVideo(video.getTitulo());
				arrayItemsVideos.add(itemVideo);
	    	}
	    	
	    	if(arrayItemsVideos != null && arrayItemsVideos.size() > 0){
	    	    for(int i = 0;i < arrayItemsVideos.size();i++){
	    	        adapter.add(arrayItemsVideos.get(i));
	    	    }
	    	}
	    	adapter.notifyDataSetChanged();
    	}else {
    		Log.d("Movistar", "Conexion perdida.");
    		Toast.makeText(ctx, this.getResources().getString(R.string.timeout), Toast.LENGTH_LONG).show();
    	}
    }
    
    public class BackGround extends AsyncTask <Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... carga) {
			// One download per item, in list order, each waiting for the previous one.
			for (int i=0; i<arrayItemsVideos.size();i++){
				createLogo(i);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Every image is stored by now, so the rows on screen are redrawn with them.
			adapter.notifyDataSetChanged();
		}
		/**
		 * Permite descargar la imagen de cada video en segundo plano.
		 */
		public void createLogo(int position){

			Log.i("Create Logo", ""+position);

			String urlLogo = arrayItemsVideos.get(position).getUrlIco();
			Bitmap bimg;

			try {					

				URL url = new URL(urlLogo);					
				InputStream inputStream = url.openConnection().getInputStream();
				bimg = BitmapFactory.decodeStream(inputStream);								
				inputStream.close();
				// The image changes only after a successful decode. On an exception the row
				// stops loading and keeps no image.
				arrayItemsVideos.get(position).setCargando(false);
				arrayItemsVideos.get(position).setImagen(bimg);

			} catch (MalformedURLException e) {				
				e.printStackTrace();
				arrayItemsVideos.get(position).setCargando(false);
			} catch (IOException e) {				
				e.printStackTrace();
				arrayItemsVideos.get(position).setCargando(false);
			}
		}
	}
    
    /**
     * Prepara el video seleccionado, cierra el progressDialog y abre el reproductor.
     */
    public void run(){
		// position is the clicked list row, which equals the XML index because init keeps the same
		// order.
		Video video = ReadXMLVideos.getListadoVideo().getArrayVideo().get(position);
		ActivityReproducirVideo.setUrlVideo(video.getVideo());
		// run executes on a worker thread, so the dialog is closed through the handler before the
		// player opens.
		handler.sendEmptyMessage(0);
		startActivity(new Intent(this, ActivityReproducirVideo.class));
	}
    
	/**
	 * Crea splash de loading de ingreso al sitio.
	 */
	public void createSplashLoging(){
        // The dialog is indeterminate and not cancelable. Only the handler closes it.
        progressDialog = ProgressDialog.show(this, "Cargando", "Espere por favor...", true,  false);
		Thread thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Cierra el progressDialog.
	 */
	private Handler handler = new Handler(){					
		@Override
	   public void handleMessage(Message msg) {
			progressDialog.dismiss();
		}
	};
	
	/**
	 * @see android.app.ListActivity#onListItemClick(android.widget.ListView, android.view.View, int, long)
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		AppUtils.setVibrator(ctx);
		this.position = position;
		createSplashLoging();
	}
}
