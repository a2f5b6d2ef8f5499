package fusiona.movistar.chile.android.utilidades.xml.videos;

import android.util.Log;

import fusiona.movistar.chile.android.utilidades.xml.videos.parse.ListadoVideo;
import fusiona.movistar.chile.android.utilidades.xml.videos.parse.Video;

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

/**
 * Reads the video XML during construction. The result goes into a static field shared by all
 * instances, so the last read wins.
 */
public class ReadXMLVideos {
	/**
	 * Null before the first read and after any failure. A read whose root tag does not match keeps
	 * the earlier value.
	 */
	private static ListadoVideo listadoVideo = null;
	private static String TAG = "Movistar";

	// Settings
	private final String	CADENA_URL;
	private static final String ID_TIPO = "?idtipo=";
	private static final String URL = "http://videos.example/data/VideosXml.php";
	private static final int CONNECTION_READ_TIMEOUT = 5000;// en milisegundos
	private static final int CONNECTION_CONNECT_TIMEOUT = 3000;// en milisegundos

	public static ListadoVideo getListadoVideo() {
		return listadoVideo;
	}
	
	/**
	 * @param idTipo
	 *            tipo de los videos a leer
	 */
	public ReadXMLVideos(int idTipo) {
		// Example: idTipo 3 gives ".../VideosXml.php?idtipo=3".
		this.CADENA_URL = URL + ID_TIPO + idTipo;
		this.readXML();
		// This log runs only after the read has finished.
		Log.i( "Movistar", "Read XML Videos:" + CADENA_URL);
	}
	
	/**
	 * {@code ReadXMLVideos()} Constructor de Videos para leer todos los videos sin importar el TIPO
	 */
	public ReadXMLVideos() {
		// No query string is added, so every video is requested.
		this.CADENA_URL = URL;
		this.readXML();
	}
	
	public void readXML() {
		HttpURLConnection urlConn = null;
		try {
			// Creamos un URL a partir de la cadena en donde tenemos la ruta al
			// servicio
			URL url = new URL(CADENA_URL);
			// Logger de Aplicacion
			Log.d("INFO: ", "Se construyo el URL");
			// Obtenemos una fábrica de documentos
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Se deshabilitan las declaraciones DOCTYPE para evitar entidades externas
			try {
				// This feature is Xerces-specific. If it is unsupported, the parser falls back to
				// not expanding entity references.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				dbf.setExpandEntityReferences(false);
			}
			// Obtenemos un constructor de documentos
			DocumentBuilder db = dbf.newDocumentBuilder();
			// Conectarnos y Obtenemos el Documento XML
			urlConn = (HttpURLConnection) url
					.openConnection();
			// A timeout raises an IOException, which leaves the result null.
			urlConn.setReadTimeout(CONNECTION_READ_TIMEOUT); //milisegundos
			urlConn.setConnectTimeout(CONNECTION_CONNECT_TIMEOUT);
			Document doc = db.parse(urlConn.getInputStream());
			// Obtenemos el Elemento Raiz
			Element elemento = doc.getDocumentElement();// obtenemos el
														// primer elemento
			// Comprobar que es un Listado de Videos
			if ("listado_videos".equals(elemento.getTagName())) {
				listadoVideo = new ListadoVideo();
				NodeList hijos = elemento.getChildNodes();
				// Ciclo para recorrer el arreglo de nodos
				for (int indice = 0; indice < hijos.getLength(); indice++) {
					Node nodo = hijos.item(indice);
					if (nodo instanceof Element) {
						// id and idcategoria are parsed as int. A missing or non-numeric value
						// throws NumberFormatException, which discards the whole list, not only
						// this video.
						Element hijo = (Element) nodo;
						// Descartar los Nodos que no sean Video
						if ("video".equals(hijo.getTagName())) {
							// Se crea un Objeto de tipo Video.
							Video video = new Video();
							// Si es un Video obtener los datos del Video
							video.setId(Integer.parseInt(hijo.getAttribute("id")));
							video.setTitulo(hijo.getAttribute("titulo"));
							video.setVideo(hijo.getAttribute("video"));
							video.setImagen(hijo.getAttribute("imagen"));
							video.setIdCategoria(Integer.parseInt(hijo.getAttribute("idcategoria")));
							video.setCategoria(hijo.getAttribute("categoria"));
							video.setDuracion(hijo.getAttribute("duracion"));
							video.setIdPrograma(hijo.getAttribute("idprograma"));
							listadoVideo.addVideo(video);
						}
					}
				}
				Log.d("INFO: ", "Se Termina de leer el XM");
			}
		} catch (NumberFormatException e) {
			Log.e(TAG, "ReadXMLVideos.ReadXML: " + e.toString());
			listadoVideo = null;
		} catch (MalformedURLException e) {
			Log.e(TAG, "ReadXMLVideos.ReadXML: " + e.toString());
			listadoVideo = null;
		} catch (IOException e) {
			Log.e(TAG, "ReadXMLVideos.ReadXML: " + e.toString());
			listadoVideo = null;
		} catch (ParserConfigurationException e) {
			Log.e(TAG, "ReadXMLVideos.ReadXML: " + e.toString());
			listadoVideo = null;
		} catch (SAXException e) {
			Log.e(TAG, "ReadXMLVideos.ReadXML: " + e.toString());
			listadoVideo = null;
		} catch (Exception e) {
			Log.e(TAG, "ReadXMLVideos.ReadXML: " + e.toString());
			listadoVideo = null;
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
	}
}
