/*
 * Holds a mall store's name and a list of data lists, each read by BeneficioMallAdapterTienda as
 * [logo URL, text]. The constructor creates an empty outer list, so addDatosItem works right away.
 * setDatosItem replaces that list, and getDatosItem returns the list itself rather than a copy.
 */
package fusiona.movistar.chile.android.utilidades.beneficio;

import java.util.ArrayList;

public class ItemMallBeneficio {
	private String nombreTienda;
	
	private ArrayList<ArrayList<String>> datosItem;
	
	public ItemMallBeneficio() {
		datosItem = new ArrayList<ArrayList<String>>();
	}
	
	public String getNombreTienda() {
		return nombreTienda;
	}
	public void setNombreTienda(String nombreTienda) {
		this.nombreTienda = nombreTienda;
	}
	public ArrayList<ArrayList<String>> getDatosItem() {
		return datosItem;
	}
	public void setDatosItem(ArrayList<ArrayList<String>> datos) {
		this.datosItem = datos;
	}
	public void addDatosItem(ArrayList<String> datosTienda) {
		this.datosItem.add(datosTienda);
	}

}
