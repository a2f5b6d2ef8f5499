/*
 * Holds the branches parsed by ReadXMLSucursal in an ArrayList that starts empty; the getter
 * returns the list itself, so changes made through it show here.
 */
package fusiona.movistar.chile.android.utilidades.xml.sucursal.parse;

import java.util.ArrayList;

public class ListadoSucursal 
{
	private ArrayList<Sucursal> arraySucursal;
	public ListadoSucursal() 
	{
		this.arraySucursal=new ArrayList<Sucursal>();
	}
	public ArrayList<Sucursal> getArraySucursal() 
	{
		return arraySucursal;
	}

	public void setArraySucursal(ArrayList<Sucursal> arraySucursal) 
	{
		this.arraySucursal = arraySucursal;
	}
	
	public void addArraySucursal(Sucursal sucursal)
	{
		this.arraySucursal.add(sucursal);
	}
	
	
}
