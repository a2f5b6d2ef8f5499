package fusiona.movistar.chile.android.utilidades.xml.hogar.parse;

import java.util.ArrayList;

/**
 * Raiz del XML de Hogar: las secciones en el orden leido.
 */
public class Secciones {
	private ArrayList<Seccion> seccion = new ArrayList<Seccion>();

	public ArrayList<Seccion> getSeccion() {
		return seccion;
	}

	public void addSeccion(Seccion seccion) {
		this.seccion.add(seccion);
	}
}
