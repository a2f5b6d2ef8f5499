/*
 * Holds one video from the XML service: title, video address, thumbnail address, category and
 * duration. The id, category id, duration and program id can only be set. getImagenVideo turns the
 * thumbnail address into a Bitmap by downloading it.
 */
package fusiona.movistar.chile.android.utilidades.xml.videos.parse;

import android.graphics.Bitmap;

import fusiona.movistar.chile.android.utilidades.AppUtils;

/**
 * Clase usada como modelo de un video del Servicio XML
 */
public class Video {
	private int id;
	private String titulo;
	private String video;
	private String imagen;
	private int idCategoria;
	private String categoria;
	private String duracion;
	private String idPrograma;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public void setIdCategoria(int idCategoria) {
		this.idCategoria = idCategoria;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public void setDuracion(String duracion) {
		this.duracion = duracion;
	}

	public void setIdPrograma(String idPrograma) {
		this.idPrograma = idPrograma;
	}

	/**
	 * La miniatura del video, descargada de la url imagen; null si no se pudo.
	 */
	public Bitmap getImagenVideo() {
		// Downloads on every call with no caching and blocks while reading. Returns null when the
		// address is bad, the read fails or the bytes are not an image.
		return AppUtils.createLogo(imagen);
	}
}
