package fusiona.movistar.chile.android.utilidades.xml.television.parse.programacion;

import java.util.ArrayList;

/**
 * The list starts empty, so it is never null unless setPrograma is passed null.
 */
public class ListadoProgramacion {
	private String					resultado	= "";
	private ArrayList<Programacion>	programacion	= new ArrayList<Programacion>();

	public ListadoProgramacion() {
		super();
	}

	/**
	 * @return the resultado
	 */
	public String getResultado() {
		return resultado;
	}
	
	/**
	 * @param resultado
	 *            the resultado to set
	 */
	public void setResultado(String resultado) {
		this.resultado = resultado;
	}

	/**
	 * Returns the live list, so changes made by the caller also change this object.
	 */
	public ArrayList<Programacion> getProgramacion() {
		return programacion;
	}

	/**
	 * @param programa
	 *            the programacion to set
	 */
	public void setPrograma(ArrayList<Programacion> programa) {
		// Keeps the given list itself and replaces the current one.
		this.programacion = programa;
	}
	
	/**
	 * @param programa
	 *            the Programacion to add
	 */
	public void addPrograma(Programacion programa) {
		this.programacion.add(programa);
	}
}
