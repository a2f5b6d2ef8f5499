/*
 * Keeps the list of benefit entries, and in ordenarTiendas links each mall entry to the store
 * entries whose mallId matches its id.
 */
package fusiona.movistar.chile.android.utilidades.xml.beneficio.parse;

import java.util.ArrayList;

public class ListadoBeneficio 
{
	
	private ArrayList<Beneficio> arrayBeneficio;
	
	public ListadoBeneficio()
	{
		this.arrayBeneficio = new ArrayList<Beneficio>();
	
	}
	
	
	public ArrayList<Beneficio> getArrayBeneficio()
	{
		return this.arrayBeneficio;
	}
	
	public void setArrayBeneficio(ArrayList<Beneficio> _arrayBeneficio)
	{
		this.arrayBeneficio = _arrayBeneficio;
	}
	
	public void addArrayBeneficio(Beneficio _beneficio)
	{
		this.arrayBeneficio.add(_beneficio);
	}
	
	/**
	 * Both loops walk the same list. Only entries with mall == 1 receive stores, and only entries
	 * with mall == 0 are attached; e.g. mall id 5 collects only stores with mallId 5. Every entry
	 * stays in the result in its original order. Running this again adds the same stores a second
	 * time.
	 */
	public void ordenarTiendas( )
	{
        //Se obtiene el arreglo intermedio
        ArrayList<Beneficio> arrayAux = this.arrayBeneficio; 
        ArrayList<Beneficio> arrayAuxTienda = this.arrayBeneficio;
        
        
        ArrayList<Beneficio> arrayNuevo = new ArrayList<Beneficio>(); 
        
		
		for (Beneficio b: arrayAux)
		{   
			if(b.getMall() == 1)
			{
			for(Beneficio tienda:arrayAuxTienda)
				{
			
					if(tienda.getMall() == 0){
						if(b.getId() == tienda.getMallId())
						{
							b.addArrayTiendasMall(tienda);
							
						}
						
					}
				}
			} 
				arrayNuevo.add(b);
					
		}
		
		this.setArrayBeneficio(arrayNuevo);
		

	}
	
}
