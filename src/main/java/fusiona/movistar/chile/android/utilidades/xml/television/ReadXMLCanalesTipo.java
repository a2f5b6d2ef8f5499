/*
 * Downloads the channel list for one channel type as XML and converts each canales element into a
 * Canales stored in a ListadoCanales. The constructor appends the action and type to the given
 * base URL and calls readXML at once, blocking the caller until the reply is parsed. The result is
 * a static field shared by all instances and read with getListadoCanales.
 */
package fusiona.movistar.chile.android.utilidades.xml.television;

import android.util.Log;

import fusiona.movistar.chile.android.utilidades.xml.television.parse.canales.Canales;
import fusiona.movistar.chile.android.utilidades.xml.television.parse.canales.ListadoCanales;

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

public class ReadXMLCanalesTipo 
{
	private static final String CANALES="canales";
	private static final String LISTADO_CANALES="listado_canales";
	private static final int CONNECTION_READ_TIMEOUT=5000;
	private static final int CONNECTION_CONNECT_TIMEOUT=3000;
	/**
	 * Null whenever the last readXML failed or got a reply whose root is not listado_canales;
	 * otherwise it holds the channels from that reply.
	 */
	private static ListadoCanales listadoCanales;
	private static final String subCadena="?accion=canales&tipo=";
	private static final String RESULTADO="resultado";
	private static final String ID_CANAL="id_canal";
	private static final String NOMBRE_CANAL="nombre_canal";
	private static final String ID_TIPO="id_tipo";
	private static final String LOGO="logo";
	private static final String NUMERO="numero";
	private static final String ESTADO="estado";
	private final String cadenaURL;
	private static String TAG="Movistar";
	
	public ReadXMLCanalesTipo(String urlCompleta,long tipo) 
	{
		// For tipo 3 the URL is urlCompleta followed by ?accion=canales&tipo=3.
		this.cadenaURL=urlCompleta+subCadena+tipo;
		this.readXML();
	}
	
	public static ListadoCanales getListadoCanales()
	{
		return listadoCanales;
	}

	public void readXML()
	{
		HttpURLConnection urlConn=null;
		// Clearing first means a reply with an unexpected root leaves null here rather than the
		// list from an earlier call.
		listadoCanales=null;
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
			// The 3000 ms connect and 5000 ms read timeouts take effect when getInputStream opens
			// the connection; exceeding them throws IOException and the list stays null.
			Document doc = builder.parse(urlConn.getInputStream());
			Element raiz=doc.getDocumentElement();
			if(LISTADO_CANALES.equalsIgnoreCase(raiz.getTagName()))
			{//Si es etiqueta listado_canales sucede lo siguiente
				listadoCanales= new ListadoCanales();
				NodeList children = raiz.getChildNodes();
				for (int i=0;i<children.getLength();i++) 
				{   
					Node hijo = children.item(i);
					if (hijo instanceof Element) 
					{//Si el hijo es instancia de etiqueta sucede siguiente
						Element elemento=(Element)hijo;
						if(CANALES.equalsIgnoreCase(elemento.getTagName()))
						{//Si el hijo es etiqueta canales sucede lo siguiente
							Canales canales=new Canales();
							// id_canal, numero and id_tipo must be integers; an absent one comes
							// back as an empty string, parseInt throws NumberFormatException, and
							// the whole list is dropped.
							canales.setIdCanal(Integer.parseInt(elemento.getAttribute(ID_CANAL)));
							canales.setNombreCanal(elemento.getAttribute(NOMBRE_CANAL));
							canales.setNumero(Integer.parseInt(elemento.getAttribute(NUMERO)));
							// Only the first character of estado is kept; an empty or missing
							// estado makes charAt(0) throw StringIndexOutOfBoundsException, which
							// the generic Exception handler catches, leaving the list null.
							canales.setEstado(elemento.getAttribute(ESTADO).charAt(0));
							canales.setIdTipo(Integer.parseInt(elemento.getAttribute(ID_TIPO)));
							canales.setLogo(elemento.getAttribute(LOGO));
							listadoCanales.addCanales(canales);
						}
					}
				} 
			}
		}
		catch (NumberFormatException e)
		{
			Log.e(TAG, "ReadXMLCanales.ReadXML: "+e.toString());
			listadoCanales=null;
		} 
		catch (MalformedURLException e) 
		{
			Log.e(TAG, "ReadXMLCanales.ReadXML: "+e.toString());
			listadoCanales=null;
		} 
		catch (IOException e) 
		{
			Log.e(TAG, "ReadXMLCanales.ReadXML: "+e.toString());
			listadoCanales=null;
		} 
		catch (ParserConfigurationException e) 
		{
			Log.e(TAG, "ReadXMLCanales.ReadXML: "+e.toString());
			listadoCanales=null;
		}
		catch (SAXException e) 
		{
			Log.e(TAG, "ReadXMLCanales.ReadXML: "+e.toString());
			listadoCanales=null;
		}
		catch (Exception e) 
		{
			Log.e(TAG, "ReadXMLCanales.ReadXML: "+e.toString());
			listadoCanales=null;
		}
		finally
		{
			// Runs after success or any caught failure, so an opened connection is released either
			// way.
			if(urlConn!=null)urlConn.disconnect();
		}
	}
}
