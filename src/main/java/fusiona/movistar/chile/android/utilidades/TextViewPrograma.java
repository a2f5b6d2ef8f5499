/*
 * Holds one row of a channel's schedule as four text values: program name, date, hour and
 * duration. These are stored and returned exactly as set, with no conversion or checks.
 */
package fusiona.movistar.chile.android.utilidades;

/**
 * Fila de la programacion de un canal.
 */
public class TextViewPrograma {
	private String programa;
	private String fecha;
	private String hora;
	private String duracion;

	public String getPrograma() {
		return programa;
	}

	public void setPrograma(String programa) {
		this.programa = programa;
	}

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

	public String getDuracion() {
		return duracion;
	}

	public void setDuracion(String duracion) {
		this.duracion = duracion;
	}
}
