/*
 * Downloads one channel's programme schedule as XML and converts each programacion element into a
 * Programacion kept in a ListadoProgramacion. Each constructor builds the request URL, one of them
 * adding a date, and immediately calls readXML, so the caller is blocked until the download and
 * parse finish. The parsed list is stored in a static field shared by all instances and read with
 * getListadoProgramacion; any exception sets it to null.
 */
package fusiona.movistar.chile.android.utilidades.xml.television;

import android.util.Log;

import fusiona.movistar.chile.android.utilidades.xml.television.parse.programacion.ListadoProgramacion;
import fusiona.movistar.chile.android.utilidades.xml.television.parse.programacion.Programacion;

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

public class ReadXMLCanalProgramacion 
{
	private static final String CADENA_PROGRAMACION="programacion";
	private static final String LISTADO_PROGRAMACION="listado_programacion";
	private static final int CONNECTION_READ_TIMEOUT=5000;
	private static final int CONNECTION_CONNECT_TIMEOUT=3000;
	/**
	 * Keeps its previous value when the reply's root is not listado_programacion, since readXML
	 * only assigns it inside that branch or in a handler.
	 */
	private static ListadoProgramacion listadoProgramacion;
	private static final String subURL="?accion=programacion&canal=";
	private static final String RESULTADO="resultado";
	private static final String urlFecha="&f1=";
	private final String cadenaURL;
	private static String TAG="Movistar";
	
	public ReadXMLCanalProgramacion(String urlCompleta,long idCanal) 
	{
		// With idCanal 7 the request is urlCompleta followed by ?accion=programacion&canal=7;
		// since that suffix starts with '?', urlCompleta must not already carry a query string.
		this.cadenaURL=urlCompleta+subURL+idCanal;
		this.readXML();
	}
	
	public static ListadoProgramacion getListadoProgramacion()
	{
		return listadoProgramacion;
	}
	
	public ReadXMLCanalProgramacion(String urlCompleta,long idCanal,String fecha) 
	{
		// fecha is appended after &f1= exactly as given, without URL encoding, so it must already
		// be valid inside a query string.
		this.cadenaURL=urlCompleta+subURL+idCanal+urlFecha+fecha;
		this.readXML();
	}
	
	public void readXML()
	{
		HttpURLConnection urlConn=null;
		try
		{	
			URL url= new URL(this.cadenaURL);
			Log.d("INFO: ", "Se construyo la URL: "+url.toString());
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
			urlConn.setReadTimeout(CONNECTION_READ_TIMEOUT);
			urlConn.setConnectTimeout(CONNECTION_CONNECT_TIMEOUT);
			// getInputStream opens the connection, so the timeouts set just above apply: up to
			// 3000 ms to connect and 5000 ms per read before an IOException clears the list.
			Document doc = builder.parse(urlConn.getInputStream());
			Element raiz=doc.getDocumentElement();
			if(LISTADO_PROGRAMACION.equalsIgnoreCase(raiz.getTagName()))
			{//Si es etiqueta listado_programacion sucede lo siguiente
				listadoProgramacion= new ListadoProgramacion();
				NodeList children = raiz.getChildNodes();
				for (int i=0;i<children.getLength();i++) 
				{   
					Node hijo = children.item(i);
					if (hijo instanceof Element) 
					{//Si el hijo es instancia de etiqueta sucede siguiente
						Element elemento=(Element)hijo;
						// Both the root and the child tag names match ignoring case here.
						if(CADENA_PROGRAMACION.equalsIgnoreCase(elemento.getTagName()))
						{//Si el hijo es etiqueta programacion sucede lo siguiente
							Programacion programacion=new Programacion();
							// Every field is copied as a raw string, so nothing is parsed and a
							// missing attribute simply stores an empty string instead of failing.
							programacion.setIdProgramacion(elemento.getAttribute("id_programacion"));
							programacion.setIdPrograma(elemento.getAttribute("id_programa"));
							programacion.setTituloPrograma(elemento.getAttribute("titulo_programa"));
							programacion.setGenero(elemento.getAttribute("genero"));
							programacion.setIdCanal(elemento.getAttribute("id_canal"));
							programacion.setFecha(elemento.getAttribute("fecha"));
							programacion.setDuracion(elemento.getAttribute("duracion"));
							programacion.setHoraInicio(elemento.getAttribute("hora_inicio"));
							listadoProgramacion.addPrograma(programacion);
						}
					}
				} 
			}
		}
		catch (NumberFormatException e)
		{
			Log.e(TAG, "ReadXMLCanalProgramacion.ReadXML: "+e.toString());
			listadoProgramacion=null;
		} 
		catch (MalformedURLException e) 
		{
			Log.e(TAG, "ReadXMLCanalProgramacion.ReadXML: "+e.toString());
			listadoProgramacion=null;
		} 
		catch (IOException e) 
		{
			Log.e(TAG, "ReadXMLCanalProgramacion.ReadXML: "+e.toString());
			listadoProgramacion=null;
		} 
		catch (ParserConfigurationException e) 
		{
			Log.e(TAG, "ReadXMLCanalProgramacion.ReadXML: "+e.toString());
			listadoProgramacion=null;
		}
		catch (SAXException e) 
		{
			Log.e(TAG, "ReadXMLCanalProgramacion.ReadXML: "+e.toString());
			listadoProgramacion=null;
		}
		catch (Exception e) 
		{
			Log.e(TAG, "ReadXMLCanalProgramacion.ReadXML: "+e.toString());
			listadoProgramacion=null;
		}
		finally
		{
			if(urlConn!=null)urlConn.disconnect();
		}
	}
}
