/*
 * Holds one address record whose text arrives as a single "|"-separated string and is kept as a
 * list of its pieces.
 */
package fusiona.movistar.chile.android.utilidades.xml.beneficio.parse;

import java.util.ArrayList;

public class Direccion {

	private int idDireccion;
	private String lugarDireccion;
	private ArrayList<String> direccion = new ArrayList<String>();

	public int getIdDireccion() {
		return idDireccion;
	}

	public void setIdDireccion(int idDireccion) {
		this.idDireccion = idDireccion;
	}

	public String getLugarDireccion() {
		return lugarDireccion;
	}

	public void setLugarDireccion(String lugarDireccion) {
		this.lugarDireccion = lugarDireccion;
	}

	public ArrayList<String> getDireccion() {
		return direccion;
	}

	/**
	 * Appends rather than replaces, so repeated calls accumulate. Empty pieces are skipped, e.g.
	 * "Av. 1||Local 2" adds "Av. 1" and "Local 2".
	 */
	public void setDireccion(String direccion) {
		String[] arrayDireccion = direccion.split("\\|");

		String nuevaDireccion = "";

		for (String d : arrayDireccion) {
			if (d != "" && d.length() > 0) {
				nuevaDireccion = d.replaceAll("\\|", "");

				this.direccion.add(nuevaDireccion);
			}

		}

	}

}
