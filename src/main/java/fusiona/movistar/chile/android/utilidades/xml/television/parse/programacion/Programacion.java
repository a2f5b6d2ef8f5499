/*
 * Holds one program from a channel's schedule. Every field, ids included, is kept as a String
 * exactly as set, with no parsing or checks. Its getters expose the program id, title, date,
 * duration and start hour.
 */
package fusiona.movistar.chile.android.utilidades.xml.television.parse.programacion;

/**
 * Un programa de la programacion de un canal; todos sus datos son texto.
 */
public class Programacion {
	private String idProgramacion;
	private String idPrograma;
	private String tituloPrograma;
	private String genero;
	private String idCanal;
	private String fecha;
	/**
	 * Kept as text. If this value is passed to ActivityAgenda.setDuracion it must read "hh:mm",
	 * since agendar splits it on ':' and parses both parts.
	 */
	private String duracion;
	private String horaInicio;

	public void setIdProgramacion(String idProgramacion) {
		this.idProgramacion = idProgramacion;
	}

	public String getIdPrograma() {
		return idPrograma;
	}

	public void setIdPrograma(String idPrograma) {
		this.idPrograma = idPrograma;
	}

	public String getTituloPrograma() {
		return tituloPrograma;
	}

	public void setTituloPrograma(String tituloPrograma) {
		this.tituloPrograma = tituloPrograma;
	}

	public void setGenero(String genero) {
		this.genero = genero;
	}

	public void setIdCanal(String idCanal) {
		this.idCanal = idCanal;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getDuracion() {
		return duracion;
	}

	public void setDuracion(String duracion) {
		this.duracion = duracion;
	}

	public String getHoraInicio() {
		return horaInicio;
	}

	public void setHoraInicio(String horaInicio) {
		this.horaInicio = horaInicio;
	}
}
