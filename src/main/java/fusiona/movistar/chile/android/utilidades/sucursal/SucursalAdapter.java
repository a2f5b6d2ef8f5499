/*
 * Declares SucursalAdapter, an empty class with no fields or methods.
 */
package fusiona.movistar.chile.android.utilidades.sucursal;

public class SucursalAdapter 
{
	
}
