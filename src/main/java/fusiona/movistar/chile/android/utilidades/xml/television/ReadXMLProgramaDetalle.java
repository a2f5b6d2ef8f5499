/*
 * Downloads one program's detail XML from the television service and turns it into a
 * ListadoDetallePrograma held in a static field. The constructor builds the request URL and
 * immediately calls readXML. readXML parses the response with DOM and checks the root element. For
 * each programa child it calls getProgramaXML for the text fields, then getRepeticionesXML to add
 * the reruns to that same object. The result is shared by every instance and read through the
 * static getter, and any exception during the read leaves it null.
 */
package fusiona.movistar.chile.android.utilidades.xml.television;

import android.util.Log;

import fusiona.movistar.chile.android.utilidades.xml.television.parse.detalle.ListadoDetallePrograma;
import fusiona.movistar.chile.android.utilidades.xml.television.parse.detalle.Programa;
import fusiona.movistar.chile.android.utilidades.xml.television.parse.detalle.Repeticiones;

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

public class ReadXMLProgramaDetalle {
	/**
	 * Shared by all instances: holds the result of the most recent readXML call, null before any
	 * read and after a failed one.
	 */
	private static ListadoDetallePrograma listadoDetallePrograma = null;
	private static String TAG = "Movistar";
	// Settings
	private final String	cadenaURL;
	/**
	 * Query appended to the base URL; the program id is concatenated directly after it.
	 */
	private static final String subUrl = "?accion=detalle&programa=";
	/**
	 * Element names below are matched with equalsIgnoreCase, while FECHA through LOGO are
	 * attribute names passed to getAttribute, which matches case-sensitively.
	 */
	private static final String		LISTADO_DETALLE_PROGRAMAS	= "listado_detalle_programas";
	private static final String		ID_PROGRAMA			= "id_programa";
	private static final String		TITULO				= "titulo";
	private static final String		FOTOGRAFIA			= "fotografia";
	private static final String		GENERO				= "genero";
	private static final String		SINOPSIS			= "sinopsis";
	private static final String		FECHA				= "fecha";
	private static final String		HORA				= "hora";
	private static final String		CANAL				= "canal";
	private static final String		NOMBRE_CANAL		= "nombre_canal";
	private static final String		LOGO				= "logo";
	private static final String 	RESULTADO			= "resultado";
	private static final String 	CADENA_PROGRAMA		= "programa";
	private static final String 	CADENA_REPETICIONES = "repeticiones";
	private static final String 	CADENA_REPETICION	= "repeticion";
	/**
	 * A slow server raises a timeout, which is an IOException caught in readXML: 3 s are allowed
	 * to connect and 5 s of inactivity while reading.
	 */
	private static final int CONNECTION_READ_TIMEOUT = 5000;// en milisegundos
	private static final int CONNECTION_CONNECT_TIMEOUT = 3000;// en milisegundos

	/**
	 * Because the field is static, this returns whatever the last readXML of any instance left,
	 * not necessarily this instance's program.
	 */
	public static ListadoDetallePrograma getListadoDetallePrograma() {
		return listadoDetallePrograma;
	}
	
	public ReadXMLProgramaDetalle(String url, String idPrograma) {
		this.cadenaURL = url + subUrl + idPrograma;
		// The fetch runs inside the constructor, so the static result is filled (or null) by the
		// time the constructor returns.
		this.readXML();
    }

	public void readXML() {
		HttpURLConnection urlConn = null;
		try {
			// Creamos un URL a partir de la cadena en donde tenemos la ruta al servicio
			URL url = new URL(cadenaURL);
			//Logger de Aplicacion
			Log.d("INFO: " , "Se construyo la URL: " + url.toString());
			// Obtenemos una fábrica de documentos
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Se deshabilitan las declaraciones DOCTYPE para evitar entidades externas
			try {
				// Rejects any document that has a DOCTYPE; if the parser does not recognise this
				// feature it throws ParserConfigurationException, and the fallback only turns off
				// entity-reference expansion.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				dbf.setExpandEntityReferences(false);
			}
			// Obtenemos un constructor de documentos
			DocumentBuilder db = dbf.newDocumentBuilder();
			// Conectarnos y Obtenemos el Documento XML
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setReadTimeout(CONNECTION_READ_TIMEOUT);
			urlConn.setConnectTimeout(CONNECTION_CONNECT_TIMEOUT);
			// The whole stream is parsed into memory here, before the finally block disconnects.
			Document doc = db.parse(urlConn.getInputStream());
			// Obtenemos el Elemento Raiz
			Element elemento = doc.getDocumentElement();// obtenemos el primer elemento
			//Comprobar que es un Listado de Detalle de Programas
			if(LISTADO_DETALLE_PROGRAMAS.equalsIgnoreCase(elemento.getTagName())) {
				// A new list is created only when the root tag matches; otherwise the static field
				// keeps whatever an earlier read left in it.
				listadoDetallePrograma = new ListadoDetallePrograma();
				NodeList hijos = elemento.getChildNodes();
				//Ciclo para recorrer el arreglo de nodos
				for (int indice = 0; indice < hijos.getLength(); indice++) {
					Node nodo = hijos.item(indice);
					// Skips the whitespace text and comment nodes that sit between elements.
					if (nodo instanceof Element) {
						Element elementoHijo = (Element) nodo;
						//Descartar los Nodos que no sean Programa
						if(CADENA_PROGRAMA.equalsIgnoreCase(elementoHijo.getTagName())) {					
							//Si es un Programa obtener los datos del programa y sus repeticiones
							Programa programa = getProgramaXML(elementoHijo);
							programa = getRepeticionesXML(elementoHijo, programa);
							listadoDetallePrograma.setPrograma(programa);
						}
					}
				}
			}		
	    } catch (NumberFormatException e) {
				// Each catch logs and clears the shared result, so callers get null rather than a
				// partly built list.
				Log.e(TAG, "ReadXMLProgramaDetalle.ReadXML: " + e.toString());
				listadoDetallePrograma = null;
		} catch (MalformedURLException e) {
			Log.e(TAG, "ReadXMLProgramaDetalle.ReadXML: " + e.toString());
			listadoDetallePrograma = null;
		} catch (IOException e) {
			Log.e(TAG, "ReadXMLProgramaDetalle.ReadXML: " + e.toString());
			listadoDetallePrograma = null;
		} catch (ParserConfigurationException e) {
			Log.e(TAG, "ReadXMLProgramaDetalle.ReadXML: " + e.toString());
			listadoDetallePrograma = null;
		} catch (SAXException e) {
			Log.e(TAG, "ReadXMLProgramaDetalle.ReadXML: " + e.toString());
			listadoDetallePrograma = null;
		} catch (Exception e) {
			Log.e(TAG, "ReadXMLProgramaDetalle.ReadXML: " + e.toString());
			listadoDetallePrograma = null;
		} finally {
			// urlConn is still null when the failure happened before openConnection, for example a
			// malformed URL.
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
	}
	
	/**
	 * {@code getProgramaXML(Element)} extrae desde el Element pasado el COntenido del Programa 
	 * @param e Element
	 * @return {@code Programa}
	 */
	public Programa getProgramaXML(Element e) {
		//Se crea el Objeto
		Programa programa = new Programa();
		//Obtener Lista de Hijos
		NodeList hijos = e.getChildNodes();
		// An empty element such as <titulo/> has no child nodes, so its setter is never called and
		// that field keeps the Programa default.
		for(int indice = 0; indice < hijos.getLength(); indice++) {
			Node nodo = hijos.item(indice);
			if(nodo instanceof Element) {
				Element hijo = (Element)nodo;
				//Si es Id_programa
				if(hijo.getTagName().equalsIgnoreCase(ID_PROGRAMA)) {
					NodeList listaHijo = hijo.getChildNodes();
					for(int indiceHijo = 0; indiceHijo < listaHijo.getLength(); indiceHijo++) {
						Node nodoHijo= listaHijo.item(indiceHijo);
						programa.setIdPrograma(nodoHijo.getNodeValue());
					}
				}
				//Si es Titulo
				if(hijo.getTagName().equalsIgnoreCase(TITULO)) {
					NodeList listaHijo = hijo.getChildNodes();
					for(int indiceHijo = 0; indiceHijo < listaHijo.getLength(); indiceHijo++) {
						Node nodoHijo= listaHijo.item(indiceHijo);
						programa.setTitulo(nodoHijo.getNodeValue());
					}
				}
				//Si es Genero
				if(hijo.getTagName().equalsIgnoreCase(GENERO)) {
					NodeList listaHijo = hijo.getChildNodes();
					for(int indiceHijo = 0; indiceHijo < listaHijo.getLength(); indiceHijo++) {
						Node nodoHijo= listaHijo.item(indiceHijo);
						programa.setGenero(nodoHijo.getNodeValue());
					}
				}
				//Si es Fotografia
				if(hijo.getTagName().equalsIgnoreCase(FOTOGRAFIA)) {
					NodeList listaHijo = hijo.getChildNodes();
					for(int indiceHijo = 0; indiceHijo < listaHijo.getLength(); indiceHijo++) {
						Node nodoHijo= listaHijo.item(indiceHijo);
						programa.setFotografia(nodoHijo.getNodeValue());
					}
				}
				//Si es Sinopsis
				if(hijo.getTagName().equalsIgnoreCase(SINOPSIS)) {
					NodeList listaHijo = hijo.getChildNodes();
					for(int indiceHijo = 0; indiceHijo < listaHijo.getLength(); indiceHijo++) {
						Node nodoHijo= listaHijo.item(indiceHijo);
						programa.setSinopsis(nodoHijo.getNodeValue());
					}
				}
			}
		}
		// The returned Programa has no repeticiones yet; readXML passes it to getRepeticionesXML
		// next.
		return programa;
	}

	/**
	 * Adds one Repeticiones, in document order, for each repeticion element under any repeticiones
	 * child of the programa element, then returns the same Programa it was given.
	 */
	public Programa getRepeticionesXML(Element element, Programa programa) {
		NodeList listaNodos = element.getChildNodes();
		for (int indiceNodos = 0; indiceNodos < listaNodos.getLength(); indiceNodos++) {
			Node nodoRepeticiones = listaNodos.item(indiceNodos);
			if (nodoRepeticiones instanceof Element) {
				Element elementoRepeticiones = (Element) nodoRepeticiones;
				//Si es repeticiones
				if(CADENA_REPETICIONES.equalsIgnoreCase(elementoRepeticiones.getTagName())) {
					//Obtenemos la Lista de Repeticiones
					NodeList listaHijo = elementoRepeticiones.getChildNodes();
					for(int indiceRepeticion = 0; indiceRepeticion < listaHijo.getLength(); indiceRepeticion++) {
						Node nodoRepeticion = listaHijo.item(indiceRepeticion);
						if (nodoRepeticion instanceof Element) {
							Element elementoRepeticion = (Element) nodoRepeticion;
							//Si es Repeticion crea Nueva Repeticion
							if(CADENA_REPETICION.equalsIgnoreCase(elementoRepeticion.getTagName())) {
								//Se crea un elemento de Tipo repeticion
								Repeticiones repeticion = new Repeticiones();
								// getAttribute returns an empty string, not null, for a missing
								// attribute, so every field is set even when the XML omits it.
								repeticion.setFecha(elementoRepeticion.getAttribute(FECHA));
								repeticion.setHora(elementoRepeticion.getAttribute(HORA));
								repeticion.setCanal(elementoRepeticion.getAttribute(CANAL));
								repeticion.setNombre_canal(elementoRepeticion.getAttribute(NOMBRE_CANAL));
								repeticion.setLogo(elementoRepeticion.getAttribute(LOGO));
								//Se agrega el elemento repeticion al programa
								programa.addRepeticiones(repeticion);
							}								
						}
					}
				}
			}
		}
		return programa;
	}
}
