package fusiona.movistar.chile.android.utilidades.beneficio;

import java.util.ArrayList;

/**
 * Una tienda del detalle de un beneficio: su lugar y sus direcciones.
 */
public class ItemBeneficio {
	private String text;
	private ArrayList<String> direccion = new ArrayList<String>();

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ArrayList<String> getDireccion() {
		return direccion;
	}

	public void setDireccion(ArrayList<String> direccion) {
		this.direccion = direccion;
	}
}
