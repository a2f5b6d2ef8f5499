/*
 * Overlay subclass with only an empty constructor; it overrides nothing.
 */
package fusiona.movistar.chile.android.utilidades.sucursal.map;

import com.google.android.maps.Overlay;

public class MapOverlay extends Overlay
{

	public MapOverlay()
	{
	}
	
}
