/*
 * Holds the detail of one program read from the XML. Its repetitions start as an empty list and
 * grow, in the order read, through addRepeticiones. The photo is stored as an address and fetched
 * only when getIco is called.
 */
package fusiona.movistar.chile.android.utilidades.xml.television.parse.detalle;

import android.graphics.Bitmap;

import fusiona.movistar.chile.android.utilidades.AppUtils;

import java.util.ArrayList;

/**
 * Detalle de un programa leido del XML, con sus repeticiones.
 */
public class Programa {
	private String idPrograma;
	private String titulo;
	private String genero;
	private String fotografia;
	private String sinopsis;
	private ArrayList<Repeticiones> repeticiones = new ArrayList<Repeticiones>();

	public void setIdPrograma(String idPrograma) {
		this.idPrograma = idPrograma;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public void setGenero(String genero) {
		this.genero = genero;
	}

	public void setFotografia(String fotografia) {
		this.fotografia = fotografia;
	}

	public String getSinopsis() {
		return sinopsis;
	}

	public void setSinopsis(String sinopsis) {
		this.sinopsis = sinopsis;
	}

	/**
	 * Downloads fotografia on every call through AppUtils.createLogo, with no caching. It blocks
	 * the calling thread while reading and returns null for a bad address, a failed read or bytes
	 * that are not an image.
	 */
	public Bitmap getIco() {
		return AppUtils.createLogo(fotografia);
	}

	public ArrayList<Repeticiones> getRepeticiones() {
		return repeticiones;
	}

	public void addRepeticiones(Repeticiones repeticion) {
		repeticiones.add(repeticion);
	}
}
