package fusiona.movistar.chile.android.utilidades.xml.videos.parse;

import java.util.ArrayList;

/**
 * Clase usada como modelo para salvar el listado de los videos
 * 
 */
public class ListadoVideo {

	/** Arraylist con los videos */
	private ArrayList<Video> arrayVideo;

	/**
	 * Constructor de la clase ListadoVideo
	 */
	public ListadoVideo() {
		arrayVideo = new ArrayList<Video>();
	}

	/**
	 * Obtengo el arrayVideo
	 * 
	 * @return El tipo de dato ArrayList<Video>
	 */
	public ArrayList<Video> getArrayVideo() {
		// Returns the internal list, so changes made by the caller alter this listing.
		return arrayVideo;
	}

	/**
	 * Setea Valor arrayVideo
	 * 
	 * @param arrayVideo
	 *            El tipo de dato ArrayList<Video>
	 * @see #getArrayVideo()
	 */
	public void setArrayVideo(ArrayList<Video> arrayVideo) {
		// Stores the given list itself; passing null makes later addVideo calls throw
		// NullPointerException.
		this.arrayVideo = arrayVideo;
	}

	public void addVideo(Video videoAux) {
		arrayVideo.add(videoAux);
	}
}
