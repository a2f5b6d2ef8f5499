/*
 * Fetches the list of branches near a coordinate from a fixed HTTP endpoint and turns the XML
 * reply into a ListadoSucursal. Building a ReadXMLSucursal does all the work: the constructor
 * composes the query URL, then calls readXML, which blocks the caller while it connects, downloads
 * and parses. The result lands in a static field read through the static getListadoSucursal, so
 * all instances share one result and the most recent reader to finish overwrites it; a failure
 * leaves null there.
 */
package fusiona.movistar.chile.android.utilidades.xml.sucursal;

import android.util.Log;

import fusiona.movistar.chile.android.utilidades.xml.sucursal.parse.ListadoSucursal;
import fusiona.movistar.chile.android.utilidades.xml.sucursal.parse.Sucursal;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ReadXMLSucursal
{
	/**
	 * Shared by all instances; null after any failure, and left unchanged when the reply's root
	 * element is not listado_sucursales, because readXML only assigns it inside that branch or in
	 * a handler.
	 */
	private static ListadoSucursal listadoSucursal;
	/**
	 * Static although set per instance: each new reader replaces it, and readXML reads whatever
	 * value was stored last.
	 */
	private static String CADENA_URL;
	private final String tipo="&tipo=";
	/**
	 * Only this fragment carries the '?', so the constructor must append it before the three '&'
	 * fragments.
	 */
	private final String latitud="?latitud=";
	private final String longitud="&longitud=";
	private final String delta="&delta=";
	private static final String CADENA_URL_SERVER=" http://sucursales.example/data/UbicacionSucursales.php";
	private static final int CONNECTION_READ_TIMEOUT=5000;
	private static final int CONNECTION_CONNECT_TIMEOUT=3000;
	private static final String TAG="Movistar";
	
	public ReadXMLSucursal(double latitud,double longitud, double delta,int tipo) 
	{
		// For latitud -33.4, longitud -70.6, delta 0.5 and tipo 2 the query becomes
		// ?latitud=-33.4&longitud=-70.6&delta=0.5&tipo=2; doubles print through Double.toString,
		// so a delta of 0.0001 is sent as 1.0E-4.
		this.CADENA_URL= CADENA_URL_SERVER+this.latitud+latitud+this.longitud+longitud+this.delta+delta+this.tipo+tipo;
		this.readXML();
		Log.i(TAG, "Read XML Sucursal:"+this.CADENA_URL);
	}
	
	public static ListadoSucursal getListadoSucursal()
	{
		return listadoSucursal;
	}

	public void readXML()
	{
		HttpURLConnection urlConn=null;
		try
		{	
			URL url= new URL(this.CADENA_URL);
			Log.d("INFO: ", "Se construyo el URL");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try
			{
				// no DOCTYPE, so no external entities are resolved
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}
			catch (ParserConfigurationException e)
			{
				// parser without this feature: keep its default settings
			}
			DocumentBuilder builder = factory.newDocumentBuilder();	
			urlConn=(HttpURLConnection)url.openConnection();
			// Both timeouts must be set before getInputStream opens the connection; a connect
			// taking over 3000 ms or a read stalling over 5000 ms ends in an IOException and a
			// null list.
			urlConn.setReadTimeout(CONNECTION_READ_TIMEOUT);
			urlConn.setConnectTimeout(CONNECTION_CONNECT_TIMEOUT);
			Document doc = builder.parse(urlConn.getInputStream());
			Element raiz=doc.getDocumentElement();
			// The root name matches ignoring case, but the child test below requires exactly
			// "sucursal".
			if("listado_sucursales".equalsIgnoreCase(raiz.getTagName()))
			{//Si es etiqueta listado_sucursales sucede lo siguiente
				listadoSucursal= new ListadoSucursal();
				NodeList children = raiz.getChildNodes();
				for (int i=0;i<children.getLength();i++)
				{   
					Node hijo = children.item(i);
					if (hijo instanceof Element) 
					{//Si el hijo es instancia de etiqueta sucede siguiente
						Element elementoSucursal=(Element)hijo;
						if("sucursal".equals(elementoSucursal.getTagName()))
						{
							Sucursal sucursal=new Sucursal();
							// getAttribute returns an empty string for a missing attribute, so a
							// branch lacking id or any other numeric attribute makes parseInt or
							// parseDouble throw, and the whole list is discarded, not just that
							// branch.
							sucursal.setId(Integer.parseInt(elementoSucursal.getAttribute("id")));
							sucursal.setLatitud(Double.parseDouble(elementoSucursal.getAttribute("latitud")));
							sucursal.setLongitud(Double.parseDouble(elementoSucursal.getAttribute("longitud")));
							sucursal.setDistanciaOrigen(Double.parseDouble(elementoSucursal.getAttribute("distancia_origen")));
							sucursal.setTipoDistancia(elementoSucursal.getAttribute("tipo_distancia"));
							sucursal.setAtencion(Integer.parseInt(elementoSucursal.getAttribute("atencion")));
							sucursal.setRecaudacion(Integer.parseInt(elementoSucursal.getAttribute("recaudacion")));
							sucursal.setVentas(Integer.parseInt(elementoSucursal.getAttribute("ventas")));
							sucursal.setComuna(elementoSucursal.getAttribute("comuna") );
							sucursal.setHorario(elementoSucursal.getAttribute("horario") );
							sucursal.setDireccion(elementoSucursal.getAttribute("direccion") );
							sucursal.setEmpresa(elementoSucursal.getAttribute("empresa") );
							sucursal.setTipo(elementoSucursal.getAttribute("tipo") );
							sucursal.setServicioTecnico(Integer.parseInt(elementoSucursal.getAttribute("servicio_tecnico")));
							listadoSucursal.addArraySucursal(sucursal);
						}
					}
				} 
			}
		}
		catch (NumberFormatException e)
		{
			Log.e(TAG, "ReadXMLSucursal.ReadXML: "+e.toString());
			listadoSucursal=null;
		} 
		catch (MalformedURLException e) 
		{
			Log.e(TAG, "ReadXMLSucursal.ReadXML: "+e.toString());
			listadoSucursal=null;
		} 
		catch (IOException e) 
		{
			Log.e(TAG, "ReadXMLSucursal.ReadXML: "+e.toString());
			listadoSucursal=null;
		} 
		catch (ParserConfigurationException e) 
		{
			Log.e(TAG, "ReadXMLSucursal.ReadXML: "+e.toString());
			listadoSucursal=null;
		}
		catch (SAXException e) 
		{
			Log.e(TAG, "ReadXMLSucursal.ReadXML: "+e.toString());
			listadoSucursal=null;
		}
		catch (Exception e) 
		{
			Log.e(TAG, "ReadXMLSucursal.ReadXML: "+e.toString());
			listadoSucursal=null;
		}
		finally
		{
			// Runs after success and after every caught failure, so an opened connection is
			// released either way.
			if(urlConn!=null)urlConn.disconnect();
		}
	}	
}
