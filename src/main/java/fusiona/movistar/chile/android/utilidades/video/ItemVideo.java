/*
 * Data for one video list row: a title, an icon URL, a decoded image and a loading flag.
 */
package fusiona.movistar.chile.android.utilidades.video;

import android.graphics.Bitmap;

public class ItemVideo {

	private String tituloVideo;
	private String urlIco;
	private Bitmap imagen;
	/**
	 * Starts true, so a new item shows the loading animation in VideoAdapter until a caller clears
	 * it.
	 */
	private boolean isCargando=true;
	
	
	public boolean isCargando() {
		return isCargando;
	}

	public void setCargando(boolean isCargando) {
		this.isCargando = isCargando;
	}

	public String getTituloVideo() {
		return tituloVideo;
	}
	
	public void setTituloVideo(String tituloVideo) {
		this.tituloVideo = tituloVideo;
	}
	
	public String getUrlIco() {
		return urlIco;
	}
	
	public void setUrlIco(String urlIco) {
		this.urlIco = urlIco;
	}
	
	public Bitmap getImagen() {
		return imagen;
	}
	
	public void setImagen(Bitmap imagen) {
		this.imagen = imagen;
	}
	
	

}
