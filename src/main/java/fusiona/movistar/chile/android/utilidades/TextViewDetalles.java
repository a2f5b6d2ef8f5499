package fusiona.movistar.chile.android.utilidades;

import android.graphics.Bitmap;

/**
 * Fila de repeticion del detalle de un programa. Fecha y hora llevan sus etiquetas "Fecha: " y
 * "Hora: "; titulo es el programa, puesto al elegir la fila para agendarla.
 */
public class TextViewDetalles {
	private Bitmap imagen;
	private String canal;
	private String fecha;
	private String hora;
	private String titulo;

	public Bitmap getImagen() {
		return imagen;
	}

	public void setImagen(Bitmap imagen) {
		this.imagen = imagen;
	}

	public String getCanal() {
		return canal;
	}

	public void setCanal(String canal) {
		this.canal = canal;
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

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
}
