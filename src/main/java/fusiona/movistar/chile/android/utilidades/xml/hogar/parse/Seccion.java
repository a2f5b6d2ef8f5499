/*
 * Holds one Hogar section's id, name, icon and its Planes. planes starts as an empty Planes, so
 * getPlanes returns null only if setPlanes is given null.
 */
package fusiona.movistar.chile.android.utilidades.xml.hogar.parse;

/**
 * Una seccion de Hogar con sus planes.
 */
public class Seccion {
	private int id;
	private String nombre;
	private String icono;
	private Planes planes = new Planes();

	public void setId(int id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setIcono(String icono) {
		this.icono = icono;
	}

	public Planes getPlanes() {
		return planes;
	}

	public void setPlanes(Planes planes) {
		this.planes = planes;
	}
}
