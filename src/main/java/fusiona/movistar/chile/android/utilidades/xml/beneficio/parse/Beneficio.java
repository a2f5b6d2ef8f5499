/*
 * Holds one benefit entry read from XML: names, category codes, distance, coordinates, a list of
 * addresses and, for a mall entry, a list of the store entries inside it. Most fields have plain
 * getters and setters, but two setters derive state. setMall creates the store list only for a
 * nonzero value, so it must run before addArrayTiendasMall. setSubTitulo reads rubro, so setRubro
 * must come first.
 */
package fusiona.movistar.chile.android.utilidades.xml.beneficio.parse;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class Beneficio 
{
	private int id;
	private String nombre;
	private String subTitulo;
	private int esDestacado;
	
	private String tipoDistancia;
	private double distanciaOrigen;
	
	private String descripcionBeneficio;
	private String urlBeneficio;

	/**
	 * Starts as an empty list so addDireccion works without a prior setDireccion; setDireccion
	 * replaces the list object itself.
	 */
	private ArrayList<Direccion> direccion = new ArrayList<Direccion>();
	

	private int mall;
	private int rubro;
	private int subRubro;
	
	private int indice;// Indice que ocupa

	// GEO LOCATION
	private double latitud;
	private double longitud;
	
	private int mallId;
	
	/**
	 * Null until setMall is called with a nonzero value, so for store entries getArrayTiendasMall
	 * returns null.
	 */
	private ArrayList<Beneficio>  arrayTiendasMall; 
	
	private int idBeneficio;	
	private Drawable image;	

	
	public int getIdBeneficio(){return this.idBeneficio;}
	public void setIdBeneficio(int _id){this.idBeneficio = _id;}
	
	public int getMall(){return mall;}
	/**
	 * Each nonzero call swaps in a new empty list, dropping stores already added; a zero leaves
	 * any existing list as it was.
	 */
	public void setMall(int _mall){
		
		if(_mall!=0)//En el caso que sea Mall
		{
			arrayTiendasMall = new ArrayList<Beneficio>();
			
		}
		
		this.mall = _mall;}
	
	public double getLatitud(){return latitud;}
	public void setLatitud(double _latitud){this.latitud = _latitud;}
	public double getLongitud(){return longitud;}
	public void setLongitud(double _longitud){this.longitud = _longitud;}
	
	public String getNombre(){return nombre;}
	public void setNombre(String _nombre){this.nombre = _nombre;}
	public double getDistanciaOrigen() {return distanciaOrigen;}
	public void setDistanciaOrigen(double distanciaOrigen) {this.distanciaOrigen = distanciaOrigen;}
	
	public String getTipoDistancia() {return tipoDistancia;	}

	public void setTipoDistancia(String tipoDistancia) {this.tipoDistancia = tipoDistancia;	}

	public int getEsDestacado(){return this.esDestacado;}
	public void setEsDestacado(int _esDestacado){this.esDestacado = _esDestacado;}
	
	public int getId() {return id;}
	public void setId(int id) {this.id = id;}
	public int getMallId(){return mallId	;}
	public void setMallId(int _mallId){this.mallId = _mallId;}
	public int getRubro() {return rubro;}
	public void setRubro(int rubro) {this.rubro = rubro;}

	public int getSubRubro() {return subRubro;	}
	public void setSubRubro(int subRubro) {this.subRubro = subRubro;}

	public int getIndice() {return indice;
	}
	public void setIndice(int indice) {	this.indice = indice;}
	
	public String getUrlBeneficio() {return urlBeneficio;}
	public void setUrlBeneficio(String urlBeneficio) {this.urlBeneficio = urlBeneficio;}

	public String getDescripcionBeneficio() {return descripcionBeneficio;	}
	public void setDescripcionBeneficio(String descripcionBeneficio) {this.descripcionBeneficio = descripcionBeneficio;	}

	public ArrayList<Direccion> getDireccion() 		{	return direccion;	}
	public void setDireccion(ArrayList<Direccion> direccion) 	{	this.direccion = direccion;	}	
		public void addDireccion(Direccion aDireccion)											   { direccion.add(aDireccion); }
		
	public String getSubTitulo() {return subTitulo;}
	
	/**
	 * Throws NullPointerException if setMall was never given a nonzero value, because the list is
	 * then still null.
	 */
	public void addArrayTiendasMall(Beneficio nBeneficio) { this.arrayTiendasMall.add(nBeneficio); }
	public ArrayList<Beneficio> getArrayTiendasMall()   {  return arrayTiendasMall;	}
	
	public void createImage() {
		
	}
	
	/**
	 * Takes no argument and derives the subtitle from the current rubro, e.g. rubro 3 gives
	 * "Comidas y restaurantes" and 9 gives "Mall". Any code outside 1 to 9, including the default
	 * 0, gives an empty string. Until this runs, getSubTitulo returns null.
	 */
	public void setSubTitulo() {
		switch(this.getRubro()) {
		
		case 1:
			this.subTitulo = "Educaci\u00f3n";
			break;
		case 2:
			this.subTitulo = "Entretenci\u00f3n"; 
			break;
		case 3:
			this.subTitulo = "Comidas y restaurantes"; 
			break;
		case 4:
			this.subTitulo = "Salud u \u00d3pticas"; 
			break;
		case 5:
			this.subTitulo = "Servicios y tiendas"; 
			break;
		case 6:
			this.subTitulo = "Viajes y Hoteles"; 
			break;
		case 7:
			this.subTitulo = "Veterinarias y Mascotas"; 
			break;
		case 8:
			this.subTitulo = "Vida sana y est\u00e9tica"; 
			break; 
		case 9:
			this.subTitulo = "Mall"; 
			break;
		default:
			this.subTitulo = ""; 
			break;
		}
		
	}
	
}
