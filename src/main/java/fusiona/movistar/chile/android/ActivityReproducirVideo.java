/*
 * Plays a video whose address is held in the static urlVideo, which setUrlVideo must set before
 * the screen opens. For a non-empty address, onCreate builds the media controller and calls
 * descargar. descargar downloads the file to the external storage root on a worker thread while a
 * progress dialog blocks the screen. It then posts back to the UI thread to dismiss the dialog and
 * play the local copy from the same path.
 */
package fusiona.movistar.chile.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;

public class ActivityReproducirVideo extends Activity {
	
	private static final String TAG = "ActivityReproducirVideo";
    private VideoView mVideoView;
    private MediaController mediaController;
    private Handler mHandler = new Handler();
    private ProgressDialog progressDialog;
    /**
     * Static, so setUrlVideo can fill it before the activity exists; onCreate and the download
     * thread both read it.
     */
    private static String urlVideo;
    
    /**
     * Each download overwrites this single file, and the playback step rebuilds the same path to
     * find it.
     */
    private static String FILENAME = "tmp_video.3gp";
    
    public static void setUrlVideo(String urlVideo) {
		ActivityReproducirVideo.urlVideo = urlVideo;
	}

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.videos);

        mVideoView = (VideoView) findViewById(R.id.video);
        
        // An empty address only shows the toast and skips the download, so nothing is played.
        if ("".equals(urlVideo)){
            Toast.makeText(this, "Please edit VideoViewDemo Activity, and set path"
                    + " variable to your media file URL/path", Toast.LENGTH_LONG).show();
        } else {
            
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            mediaController = new MediaController(this);
            mediaController.setAnchorView(mVideoView);
            
            Log.i("Movistar", TAG + " setVideoURI:" + urlVideo);
            
            descargar();
        }
    }
    
    public void descargar(){
    	
    	// The dialog is indeterminate and cannot be cancelled; only the posted playback step
    	// dismisses it.
    	progressDialog=ProgressDialog.show(ActivityReproducirVideo.this, "Cargando","Espere por favor...", true,false );
        new Thread(new Runnable() {
            public void run() {
            	
            	 File sdCard = Environment.getExternalStorageDirectory();
            	 File file = new File (sdCard, FILENAME);
            	 
                 //create the dirs if they don't exist
                 sdCard.mkdirs();
            	
		         // On any failure the partial file is deleted, but the playback step below is
		         // still posted.
		         try {
		        	 long tiempoInicio = System.currentTimeMillis();   
		        	 FileOutputStream out =	new FileOutputStream(file);
		        	 WebRequest.retrieveRequest(urlVideo, out);
		        	 // Logs whole seconds, because the elapsed milliseconds are divided as longs:
		        	 // 2900 ms logs 2.
		        	 Log.d("Movistar", "Tiempo Descarga: "+(System.currentTimeMillis()-tiempoInicio)/1000);	
		         }catch(Exception e){
		        	 Log.e("Movistar", e.toString());
		        	 //delete the file
		             if (file != null){
		               	 file.delete();
		           	 } 
		         }
		         // Playback touches views, so it goes through mHandler, created on the UI thread
		         // with the activity, after a 100 ms delay.
		         mHandler.postDelayed(new Runnable() {
		        	  public void run() {
		        		   progressDialog.dismiss();
		        		 
				         	File sdCard = Environment.getExternalStorageDirectory();
				        	File file = new File (sdCard, FILENAME);
				        	
				    		mVideoView.setMediaController(mediaController);
				
				    		mVideoView.setVideoPath(file.toString());
				    		
				            mVideoView.requestFocus();
				    		mVideoView.start();	
			    		}
			    },100);
             
            }
        }).start();
    	
    }
    
    public class MyVideoView extends VideoView {

        public MyVideoView(Context context) {
            super(context);
        }
        
        /**
         * Ignores both measure specs and always reports 480 by 800 pixels.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            // fixed size, independent of the measure specs
            setMeasuredDimension(480,800);
        }
    }
    
    
}
