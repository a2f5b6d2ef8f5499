/*
 * Holds one channel of the guide: its id, name, signal number, state, type id and logo address.
 * The logo is kept only as text, and this class never downloads it.
 */
package fusiona.movistar.chile.android.utilidades.xml.television.parse.canales;

/**
 * Un canal de la guia: nombre, numero de senal y url de su logo.
 */
public class Canales {
	private int idCanal;
	private String nombreCanal;
	private int numero;
	/**
	 * estado is a single char, so the source value has to be reduced to exactly one character
	 * before setEstado.
	 */
	private char estado;
	private int idTipo;
	private String logo;

	public int getIdCanal() {
		return idCanal;
	}

	public void setIdCanal(int idCanal) {
		this.idCanal = idCanal;
	}

	public String getNombreCanal() {
		return nombreCanal;
	}

	public void setNombreCanal(String nombreCanal) {
		this.nombreCanal = nombreCanal;
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	public void setEstado(char estado) {
		this.estado = estado;
	}

	public void setIdTipo(int idTipo) {
		this.idTipo = idTipo;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
