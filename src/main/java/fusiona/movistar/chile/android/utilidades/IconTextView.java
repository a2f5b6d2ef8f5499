package fusiona.movistar.chile.android.utilidades;

import android.graphics.Bitmap;

/**
 * Fila de la lista de canales. Mientras isCargando es true la fila muestra la animacion de carga;
 * despues muestra imagen.
 */
public class IconTextView {
	private String urlIco;
	private String texto;
	private String numero;
	private boolean isCargando = true;
	private Bitmap imagen;

	public String getUrlIco() {
		return urlIco;
	}

	public void setUrlIco(String urlIco) {
		this.urlIco = urlIco;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public boolean isCargando() {
		return isCargando;
	}

	public void setCargando(boolean isCargando) {
		this.isCargando = isCargando;
	}

	public Bitmap getImagen() {
		return imagen;
	}

	public void setImagen(Bitmap imagen) {
		this.imagen = imagen;
	}
}
