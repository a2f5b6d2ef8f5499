/*
 * Stub server standing in for the app's web services, which are not reachable here. It listens on
 * 127.0.0.1, ports 80 and 443 (HTTPS with stubs/servidor.jks), for the host names that
 * stubs/hosts points at this machine, and answers each request from its data files in
 * stubs/datos: distance and type filters, schedules by channel and date, repeats of a programme,
 * videos by category, and each posted idea stored under a new reception number.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServidorStub implements HttpHandler {
	private static final File DATOS = new File("stubs/datos");
	private static final String[] CAMPOS_IDEA = { "TituloIdea", "DescripcionIdea", "NombreUsuario", "MailUsuario",
			"TelefonoUsuario" };
	private static HttpServer http;
	private static HttpsServer https;
	private static final List<Map<String, String>> ideas = new ArrayList<Map<String, String>>();

	public static synchronized void iniciar() throws Exception {
		if (http != null) {
			return;
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		KeyStore llaves = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/servidor.jks")) {
			llaves.load(in, "servidor".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(llaves, "servidor".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer servidor : new HttpServer[] { http, https }) {
			servidor.createContext("/", new ServidorStub());
			servidor.setExecutor(Executors.newCachedThreadPool());
			servidor.start();
		}
	}

	public static synchronized void detener() {
		if (http != null) {
			http.stop(0);
			https.stop(0);
			http = null;
			https = null;
		}
	}

	/**
	 * The ideas received so far, each with the five posted fields.
	 */
	public static synchronized List<Map<String, String>> getIdeas() {
		return new ArrayList<Map<String, String>>(ideas);
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String ruta = ex.getRequestURI().getPath();
			Map<String, String> q = parametros(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8.name());
			if (ruta.equals("/data/planes.xml")) {
				responder(ex, 200, "text/xml", Files.readAllBytes(new File(DATOS, "planes.xml").toPath()));
			} else if (ruta.equals("/data/UbicacionBeneficios.php")) {
				responder(ex, 200, "text/xml", xml(beneficios(q)));
			} else if (ruta.equals("/data/UbicacionSucursales.php")) {
				responder(ex, 200, "text/xml", xml(sucursales(q)));
			} else if (ruta.equals("/ServDatosPtv/index.php")) {
				Document doc = television(q);
				responder(ex, doc == null ? 404 : 200, "text/xml", doc == null ? new byte[0] : xml(doc));
			} else if (ruta.equals("/data/VideosXml.php")) {
				responder(ex, 200, "text/xml", xml(videos(q)));
			} else if (ruta.equals("/mob_admin/RecibirIdeaInnova.php") && ex.getRequestMethod().equals("POST")) {
				recibirIdea(ex);
			} else if (ruta.startsWith("/data/img/") || ruta.startsWith("/data/video/")) {
				File archivo = new File(DATOS, ruta.substring("/data/".length()));
				if (archivo.isFile()) {
					responder(ex, 200, ruta.endsWith(".png") ? "image/png" : "video/3gpp", Files.readAllBytes(archivo.toPath()));
				} else {
					responder(ex, 404, "text/plain", new byte[0]);
				}
			} else {
				responder(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			responder(ex, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Document beneficios(Map<String, String> q) throws Exception {
		double lat = Double.parseDouble(q.get("latitud"));
		double lon = Double.parseDouble(q.get("longitud"));
		double delta = Double.parseDouble(q.get("delta"));
		int rubro = (int) Double.parseDouble(q.get("rubro"));
		List<Element> todos = elementos(leer("beneficios.xml"), "beneficio");
		List<Element> cerca = new ArrayList<Element>();
		for (Element b : todos) {
			if (distancia(lat, lon, b) <= delta) {
				cerca.add(b);
			}
		}
		List<Element> elegidos = new ArrayList<Element>();
		for (Element b : cerca) {
			if (rubro == 0 || entero(b, "rubro") == rubro || (entero(b, "mall") == 1 && tieneTiendaDeRubro(b, cerca, rubro))) {
				elegidos.add(b);
			}
		}
		return listadoPorDistancia("listado_beneficios", "beneficio", elegidos, lat, lon);
	}

	private static boolean tieneTiendaDeRubro(Element mall, List<Element> cerca, int rubro) {
		for (Element tienda : cerca) {
			if (entero(tienda, "mallId") == entero(mall, "id") && entero(tienda, "rubro") == rubro) {
				return true;
			}
		}
		return false;
	}

	private static Document sucursales(Map<String, String> q) throws Exception {
		double lat = Double.parseDouble(q.get("latitud"));
		double lon = Double.parseDouble(q.get("longitud"));
		double delta = Double.parseDouble(q.get("delta"));
		String tipo = q.get("tipo");
		List<Element> elegidos = new ArrayList<Element>();
		for (Element s : elementos(leer("sucursales.xml"), "sucursal")) {
			if (s.getAttribute("tipo").equals(tipo) && distancia(lat, lon, s) <= delta) {
				elegidos.add(s);
			}
		}
		return listadoPorDistancia("listado_sucursales", "sucursal", elegidos, lat, lon);
	}

	/**
	 * The chosen elements, nearest first, each with distancia_origen in metres and its indice.
	 */
	private static Document listadoPorDistancia(String raiz, String etiqueta, List<Element> elegidos, final double lat,
			final double lon) throws Exception {
		Collections.sort(elegidos, new Comparator<Element>() {
			public int compare(Element a, Element b) {
				return Double.compare(distancia(lat, lon, a), distancia(lat, lon, b));
			}
		});
		Document doc = nuevo(raiz);
		int indice = 0;
		for (Element e : elegidos) {
			Element copia = (Element) doc.importNode(e, true);
			doc.renameNode(copia, null, etiqueta);
			copia.setAttribute("distancia_origen", String.valueOf(Math.round(distancia(lat, lon, e))));
			copia.setAttribute("tipo_distancia", "m");
			copia.setAttribute("indice", String.valueOf(indice++));
			doc.getDocumentElement().appendChild(copia);
		}
		return doc;
	}

	private static Document television(Map<String, String> q) throws Exception {
		String accion = q.get("accion");
		if ("canales".equals(accion)) {
			Document doc = nuevo("listado_canales");
			for (Element c : elementos(leer("canales.xml"), "canal")) {
				if (c.getAttribute("id_tipo").equals(q.get("tipo"))) {
					Element copia = (Element) doc.importNode(c, false);
					doc.renameNode(copia, null, "canales");
					doc.getDocumentElement().appendChild(copia);
				}
			}
			return doc;
		}
		if ("programacion".equals(accion)) {
			Element canal = canal(q.get("canal"));
			if (canal == null) {
				return null;
			}
			LocalDate fecha = q.containsKey("f1") ? fecha(q.get("f1")) : LocalDate.now();
			Document doc = nuevo("listado_programacion");
			for (Element[] emision : emisiones(q.get("canal"), fecha)) {
				Element programa = emision[0];
				Element p = doc.createElement("programacion");
				p.setAttribute("id_programacion", canal.getAttribute("id_canal") + fecha.getDayOfYear() + emision[1].getAttribute("hora").replace(":", ""));
				p.setAttribute("id_programa", programa.getAttribute("id"));
				p.setAttribute("titulo_programa", programa.getAttribute("titulo"));
				p.setAttribute("genero", programa.getAttribute("genero"));
				p.setAttribute("id_canal", canal.getAttribute("id_canal"));
				p.setAttribute("fecha", fecha.toString());
				p.setAttribute("duracion", emision[1].getAttribute("duracion"));
				p.setAttribute("hora_inicio", emision[1].getAttribute("hora"));
				doc.getDocumentElement().appendChild(p);
			}
			return doc;
		}
		if ("detalle".equals(accion)) {
			return detalle(q.get("programa"));
		}
		return null;
	}

	/**
	 * The programme with its repeats: every airing in the schedule from today over the next seven
	 * days.
	 */
	private static Document detalle(String idPrograma) throws Exception {
		for (Element programa : elementos(leer("programas.xml"), "programa")) {
			if (!programa.getAttribute("id").equals(idPrograma)) {
				continue;
			}
			Document doc = nuevo("listado_detalle_programas");
			Element p = doc.createElement("programa");
			doc.getDocumentElement().appendChild(p);
			hijo(doc, p, "id_programa", idPrograma);
			hijo(doc, p, "titulo", programa.getAttribute("titulo"));
			hijo(doc, p, "fotografia", programa.getAttribute("fotografia"));
			hijo(doc, p, "genero", programa.getAttribute("genero"));
			hijo(doc, p, "sinopsis", programa.getAttribute("sinopsis"));
			Element repeticiones = doc.createElement("repeticiones");
			p.appendChild(repeticiones);
			LocalDate hoy = LocalDate.now();
			for (int dia = 0; dia < 7; dia++) {
				LocalDate fecha = hoy.plusDays(dia);
				for (Element emision : elementos(programa, "emision")) {
					if (emision.getAttribute("dias").indexOf('0' + fecha.getDayOfWeek().getValue()) >= 0) {
						Element canal = canal(emision.getAttribute("canal"));
						Element r = doc.createElement("repeticion");
						r.setAttribute("fecha", fecha.toString());
						r.setAttribute("hora", emision.getAttribute("hora"));
						r.setAttribute("canal", canal.getAttribute("id_canal"));
						r.setAttribute("nombre_canal", canal.getAttribute("nombre_canal"));
						r.setAttribute("logo", canal.getAttribute("logo"));
						repeticiones.appendChild(r);
					}
				}
			}
			return doc;
		}
		return null;
	}

	/**
	 * Pairs of programme and airing for one channel on one day, in order of start time.
	 */
	private static List<Element[]> emisiones(String idCanal, LocalDate fecha) throws Exception {
		List<Element[]> lista = new ArrayList<Element[]>();
		for (Element programa : elementos(leer("programas.xml"), "programa")) {
			for (Element emision : elementos(programa, "emision")) {
				if (emision.getAttribute("canal").equals(idCanal)
						&& emision.getAttribute("dias").indexOf('0' + fecha.getDayOfWeek().getValue()) >= 0) {
					lista.add(new Element[] { programa, emision });
				}
			}
		}
		Collections.sort(lista, new Comparator<Element[]>() {
			public int compare(Element[] a, Element[] b) {
				return a[1].getAttribute("hora").compareTo(b[1].getAttribute("hora"));
			}
		});
		return lista;
	}

	private static Element canal(String idCanal) throws Exception {
		for (Element c : elementos(leer("canales.xml"), "canal")) {
			if (c.getAttribute("id_canal").equals(idCanal)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Dates come as year-month-day, with or without leading zeros.
	 */
	private static LocalDate fecha(String texto) {
		String[] partes = texto.trim().split("-");
		return LocalDate.of(Integer.parseInt(partes[0]), Integer.parseInt(partes[1]), Integer.parseInt(partes[2]));
	}

	private static Document videos(Map<String, String> q) throws Exception {
		Document doc = nuevo("listado_videos");
		for (Element v : elementos(leer("videos.xml"), "video")) {
			if (!q.containsKey("idtipo") || v.getAttribute("idcategoria").equals(q.get("idtipo"))) {
				doc.getDocumentElement().appendChild(doc.importNode(v, false));
			}
		}
		return doc;
	}

	private static void recibirIdea(HttpExchange ex) throws IOException {
		String tipo = ex.getRequestHeaders().getFirst("Content-Type");
		String charset = tipo != null && tipo.contains("charset=") ? tipo.substring(tipo.indexOf("charset=") + 8).trim()
				: StandardCharsets.ISO_8859_1.name();
		String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII);
		Map<String, String> campos = parametros(cuerpo, charset);
		Map<String, String> idea = new HashMap<String, String>();
		for (String campo : CAMPOS_IDEA) {
			if (campos.get(campo) == null || campos.get(campo).isEmpty()) {
				responder(ex, 400, "text/plain", ("Falta " + campo).getBytes(StandardCharsets.UTF_8));
				return;
			}
			idea.put(campo, campos.get(campo));
		}
		int numero;
		synchronized (ServidorStub.class) {
			ideas.add(idea);
			numero = 1000 + ideas.size();
		}
		responder(ex, 200, "text/plain", String.valueOf(numero).getBytes(StandardCharsets.UTF_8));
	}

	private static double distancia(double lat, double lon, Element e) {
		double lat2 = Double.parseDouble(e.getAttribute("latitud"));
		double lon2 = Double.parseDouble(e.getAttribute("longitud"));
		double dLat = Math.toRadians(lat2 - lat);
		double dLon = Math.toRadians(lon2 - lon);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static int entero(Element e, String atributo) {
		return Integer.parseInt(e.getAttribute(atributo));
	}

	private static Map<String, String> parametros(String texto, String charset) throws IOException {
		Map<String, String> mapa = new HashMap<String, String>();
		if (texto != null) {
			for (String par : texto.split("&")) {
				int igual = par.indexOf('=');
				if (igual > 0) {
					mapa.put(URLDecoder.decode(par.substring(0, igual), charset), URLDecoder.decode(par.substring(igual + 1), charset));
				}
			}
		}
		return mapa;
	}

	private static Document leer(String archivo) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(DATOS, archivo));
	}

	private static List<Element> elementos(Document doc, String etiqueta) {
		return elementos(doc.getDocumentElement(), etiqueta);
	}

	private static List<Element> elementos(Element padre, String etiqueta) {
		List<Element> lista = new ArrayList<Element>();
		NodeList nodos = padre.getElementsByTagName(etiqueta);
		for (int i = 0; i < nodos.getLength(); i++) {
			lista.add((Element) nodos.item(i));
		}
		return lista;
	}

	private static Document nuevo(String raiz) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(doc.createElement(raiz));
		return doc;
	}

	private static void hijo(Document doc, Element padre, String etiqueta, String texto) {
		Element e = doc.createElement(etiqueta);
		e.setTextContent(texto);
		padre.appendChild(e);
	}

	private static byte[] xml(Document doc) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		t.transform(new DOMSource(doc), new StreamResult(salida));
		return salida.toByteArray();
	}

	private static void responder(HttpExchange ex, int codigo, String tipo, byte[] cuerpo) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(cuerpo);
		}
	}
}
