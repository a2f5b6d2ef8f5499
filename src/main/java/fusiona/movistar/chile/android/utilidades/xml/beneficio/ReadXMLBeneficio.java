/*
 * Downloads an XML list of benefits and parses it into a ListadoBeneficio kept in a static field,
 * shared by all instances and replaced by each read. Every constructor builds the request URL from
 * latitud, longitud, delta and rubro, then calls readXML at once on the calling thread, so that
 * thread waits for the network fetch. readXML walks the listado_beneficios root, turns each
 * beneficio element's attributes into a Beneficio and each direcciones child into a Direccion,
 * then sorts the list. getListadoBeneficio returns the last outcome: null before the first read,
 * when the root tag differs, or after any failure.
 */
package fusiona.movistar.chile.android.utilidades.xml.beneficio;

import android.util.Log;

import fusiona.movistar.chile.android.utilidades.xml.beneficio.parse.Beneficio;
import fusiona.movistar.chile.android.utilidades.xml.beneficio.parse.Direccion;
import fusiona.movistar.chile.android.utilidades.xml.beneficio.parse.ListadoBeneficio;

import java.io.IOException;
import java.io.InputStream;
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

public class ReadXMLBeneficio {

	private static final String TAG = "Movistar";
	/**
	 * Static, so each constructor overwrites it; readXML fetches whatever URL the most recent
	 * constructor built.
	 */
	private static String CADENA_URL;
	private static final String CADENA_URL_SERVER = "http://app-server.example/data/UbicacionBeneficios.php";
	private static final int CONNECTION_READ_TIMEOUT = 5000;
	private static final int CONNECTION_CONNECT_TIMEOUT = 3000;
	/**
	 * Result of the most recent read; set to null at the start of each read and on every error.
	 */
	private static ListadoBeneficio listadoBeneficio;
	private double latitud;
	private double longitud;
	private double delta;
	private int rubro;


	public static ListadoBeneficio getListadoBeneficio(){	return listadoBeneficio; }


	public ReadXMLBeneficio(double latitud, double longitud, double delta) {
		// Uses 3 as the rubro when none is given.
		this(latitud, longitud, delta, 3);
	}

	public ReadXMLBeneficio(double latitud, double longitud, double delta, int rubro) {

		this.latitud = latitud;
		this.longitud = longitud;
		this.delta = delta;
		this.rubro = rubro;

		// Doubles are appended with Double.toString, so a delta of 5000 is sent as 5000.0 and
		// -33.40245 as -33.40245.
		CADENA_URL = CADENA_URL_SERVER + "?latitud=" + latitud +  "&longitud=" + longitud
					 + "&delta=" + delta +  "&rubro=" + rubro ;

		readXML();
	}

	public ReadXMLBeneficio() {

		// Fixed coordinates, delta and rubro used when the caller gives none.
		this.latitud = -33.40245;
		this.longitud = -70.57897;
		this.delta = 5000;
		this.rubro = 3;

		CADENA_URL = CADENA_URL_SERVER + "?latitud=" + latitud +  "&longitud=" + longitud
				+ "&delta=" + delta +  "&rubro=" + rubro ;

		readXML();
	}


	public void readXML() {
		
		// Cleared first so a failed or non-matching read leaves null, not the previous list.
		listadoBeneficio = null ;
		HttpURLConnection urlConn = null ;
		
		try {
			
			
			URL url = new URL(CADENA_URL);
			
			Log.d("INFO: ", "Se construyo el URL");
			Log.i(TAG, "Read XML Beneficio:" + CADENA_URL );

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// Reject DOCTYPE declarations where the parser supports it, so no external entities are resolved
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException unsupported) {
				Log.w(TAG, "ReadXMLBeneficio.ReadXML: " + unsupported.toString());
			}
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			urlConn = (HttpURLConnection) url.openConnection();
			// A 5 s read timeout and a 3 s connect timeout; if either expires an IOException
			// subclass is thrown and handled below as a failed read.
			urlConn.setReadTimeout(CONNECTION_READ_TIMEOUT);
			urlConn.setConnectTimeout(CONNECTION_CONNECT_TIMEOUT);
			
			InputStream is = urlConn.getInputStream();		

			Document document = builder.parse(is);
			Element raiz = document.getDocumentElement();

			// Any other root tag leaves the list null without logging an error.
			if ("listado_beneficios".equals(raiz.getTagName())) {
				
				listadoBeneficio = new ListadoBeneficio();
				NodeList hijos = raiz.getChildNodes();

				for (int i = 0; i < hijos.getLength(); i++) {

					Node hijo = hijos.item(i);

					// Child nodes include the whitespace text between elements, so only Element
					// nodes are read.
					if (hijo instanceof Element) {
						
						Element elementoBeneficio = (Element) hijo;
						
						if ("beneficio".equals(elementoBeneficio.getTagName())) {
							
							Beneficio beneficio = new Beneficio();
							
							// A missing or non-numeric attribute makes parseInt or parseDouble
							// throw NumberFormatException, and the whole list is dropped, not just
							// this entry.
							beneficio.setIdBeneficio(Integer
									.parseInt(elementoBeneficio.getAttribute("id_beneficio")));
							beneficio.setMall(Integer
									.parseInt(elementoBeneficio.getAttribute("mall")));
							beneficio.setLatitud(Double.parseDouble(elementoBeneficio
									.getAttribute("latitud")));
							beneficio.setLongitud(Double.parseDouble(elementoBeneficio
									.getAttribute("longitud")));
							beneficio.setNombre(elementoBeneficio
									.getAttribute("nombre"));
							beneficio.setDistanciaOrigen(Double
									.parseDouble(elementoBeneficio.getAttribute("distancia_origen")));
							beneficio.setTipoDistancia(elementoBeneficio
									.getAttribute("tipo_distancia"));
							
							
							beneficio.setEsDestacado(Integer.parseInt(elementoBeneficio.getAttribute("esDestacado")));
							beneficio.setId(Integer.parseInt(elementoBeneficio.getAttribute("id")));
							beneficio.setMallId(Integer.parseInt(elementoBeneficio.getAttribute("mallId")));
							beneficio.setRubro(Integer.parseInt(elementoBeneficio.getAttribute("rubro")));
							beneficio.setIndice(Integer.parseInt(elementoBeneficio.getAttribute("indice")));
							beneficio.setUrlBeneficio(elementoBeneficio.getAttribute("url_beneficio"));
							beneficio.setDescripcionBeneficio(elementoBeneficio.getAttribute("descripcion_beneficio"));
							beneficio.setSubTitulo();
							
							NodeList nodeListDirecciones = elementoBeneficio.getChildNodes();
							
							for (int j = 0; j < nodeListDirecciones.getLength(); j++) {

								Node nodeDireccion = nodeListDirecciones.item(j);

								if (nodeDireccion instanceof Element) {
									
									Element elementoDireccion = (Element) nodeDireccion;
									
									// Each direcciones child adds one Direccion; any other child
									// element is skipped.
									if ("direcciones".equals(elementoDireccion.getTagName())) {

										Direccion direccion = new Direccion();
										
										direccion.setIdDireccion(Integer.parseInt(elementoDireccion.getAttribute("id_direccion")));
										direccion.setLugarDireccion(elementoDireccion.getAttribute("lugar_direccion"));
										direccion.setDireccion(elementoDireccion.getAttribute("direccion"));										

										beneficio.addDireccion(direccion);
																													

									}

								}
							}
						
										

						
							// Added only after all of its direcciones are attached.
							listadoBeneficio.addArrayBeneficio(beneficio);

						}

					}
				}

				Log.d("INFO: ", "Se Termina de leer el XML y ordenamos las tiendas del Mall");
				// Sorting runs once on the full list, after every beneficio has been added.
				listadoBeneficio.ordenarTiendas();
				
			}

		} catch (NumberFormatException nfe) {
			// Every catch logs the error and resets the list to null, so callers must check
			// getListadoBeneficio for null before using it.
			Log.e(TAG, "ReadXMLBeneficio.ReadXML: " + nfe.toString());
			listadoBeneficio = null;

		} catch (MalformedURLException mue) {

			Log.e(TAG, "ReadXMLBeneficio.ReadXML: " + mue.toString());
			listadoBeneficio = null;

		} catch (IOException ioe) {

			Log.e(TAG, "ReadXMLBeneficio.ReadXML: " + ioe.toString());
			listadoBeneficio = null;

		} catch (ParserConfigurationException pce) {

			Log.e(TAG, "ReadXMLBeneficio.ReadXML: " + pce.toString());
			listadoBeneficio = null;

		} catch (SAXException se) {

			Log.e(TAG, "ReadXMLBeneficio.ReadXML: " + se.toString());
			listadoBeneficio = null;

		} catch (Exception e) {

			Log.e(TAG, "ReadXMLBeneficio.ReadXML: " + e.toString());
			listadoBeneficio = null;

		} finally {
			
			// Runs on success and failure alike; urlConn is still null only when the failure came
			// before openConnection.
			if (urlConn != null)
				urlConn.disconnect();		
			
		}

	}
}
