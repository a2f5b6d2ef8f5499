package fusiona.movistar.chile.android.utilidades.xml.television.parse.canales;

import java.util.ArrayList;

/**
 * Los canales de un tipo, en el orden leido.
 */
public class ListadoCanales {
	private ArrayList<Canales> canales = new ArrayList<Canales>();

	public ArrayList<Canales> getCanales() {
		return canales;
	}

	public void addCanales(Canales canal) {
		canales.add(canal);
	}
}
