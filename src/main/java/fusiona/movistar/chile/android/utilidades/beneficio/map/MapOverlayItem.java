/*
 * Marker item that also carries the Beneficio it stands for, so the beneficio MapItemizedOverlay
 * can fill its balloon from the tapped item.
 */
package fusiona.movistar.chile.android.utilidades.beneficio.map;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import fusiona.movistar.chile.android.utilidades.xml.beneficio.parse.Beneficio;

public class MapOverlayItem extends OverlayItem {
	
	private Beneficio beneficio;
	
	public MapOverlayItem(GeoPoint point, String title, String snippet, Beneficio beneficio) {
		super(point, title, snippet);
 		this.beneficio=beneficio;
	}
	
	public Beneficio getBeneficio(){
		
		return this.beneficio;
	}
	
	
}
