/*
 * Marker item that also carries its Sucursal, which the sucursal MapItemizedOverlay reads in onTap
 * to fill both of its dialogs.
 */
package fusiona.movistar.chile.android.utilidades.sucursal.map;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import fusiona.movistar.chile.android.utilidades.xml.sucursal.parse.Sucursal;

public class MapOverlayItem extends OverlayItem {
	
	private Sucursal sucursal;
	
	public MapOverlayItem(GeoPoint point, String title, String snippet, Sucursal sucursal) {
		super(point, title, snippet);
		this.sucursal=sucursal;
	}
	
	
	public Sucursal getSucursal()
	{
		return sucursal;
	}
	
	

}
