package fusiona.movistar.chile.android.utilidades.xml.television.parse.detalle;

import android.graphics.Bitmap;

import fusiona.movistar.chile.android.utilidades.AppUtils;

/**
 * Una repeticion de un programa: fecha, hora y el canal que la emite.
 */
public class Repeticiones {
	private String fecha;
	private String hora;
	private String canal;
	private String nombre_canal;
	private String logo;

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public void setCanal(String canal) {
		this.canal = canal;
	}

	public String getNombre_canal() {
		return nombre_canal;
	}

	public void setNombre_canal(String nombre_canal) {
		this.nombre_canal = nombre_canal;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * El logo del canal, descargado de su url; null si no se pudo.
	 */
	public Bitmap getIco() {
		return AppUtils.createLogo(logo);
	}
}
