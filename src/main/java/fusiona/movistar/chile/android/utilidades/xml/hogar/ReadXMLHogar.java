package fusiona.movistar.chile.android.utilidades.xml.hogar;

import android.util.Log;

import fusiona.movistar.chile.android.utilidades.xml.hogar.parse.Plan;
import fusiona.movistar.chile.android.utilidades.xml.hogar.parse.Planes;
import fusiona.movistar.chile.android.utilidades.xml.hogar.parse.Seccion;
import fusiona.movistar.chile.android.utilidades.xml.hogar.parse.Secciones;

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

public class ReadXMLHogar 
{

		private static String TAG = "Movistar";
	private static final String CADENA_SECCIONES = "secciones";
	private static final String CADENA_URL = "http://data.example/data/planes.xml";
	private static final String PLANES = "planes";
	private static final String PLAN = "plan";
	private static final String ID = "id";
	private static final String NOMBRE = "nombre";
	private static final String ICONO = "icono";
	private static final String SECCION = "seccion";
	
	private static Secciones secciones = null;
	
	private static final int CONNECTION_CONNECT_TIMEOUT = 3000;
	private static final int CONNECTION_READ_TIMEOUT = 5000;
	
	
	public static  Secciones getSecciones() {
		return secciones;
	}
	
	
	public  ReadXMLHogar() {
		readXML();
		Log.i(TAG,"Read XML Hogar:" + CADENA_URL);
	}

	public void readXML() {
		URL url;
		HttpURLConnection urlConnection = null;
		// El ultimo plan leido se conserva entre nodos
		Plan plan = null;
		try 
		{
		url = new URL(CADENA_URL);
		Log.d(TAG,"Se construyo el URL");
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		
		urlConnection = (HttpURLConnection) url.openConnection();
		
		urlConnection.setReadTimeout(CONNECTION_READ_TIMEOUT);
		urlConnection.setConnectTimeout(CONNECTION_CONNECT_TIMEOUT);
		Document doc = db.parse(urlConnection.getInputStream());

		//Se obtiene el nodo principal del XML  Secciones
		Element elemento = doc.getDocumentElement();

		//Se verifica que el Nodo sea el "secciones"
		if (CADENA_SECCIONES.equals(elemento.getTagName()))
		{
			secciones = new Secciones();

			// Nodo con las secciones  (seccion)
			NodeList hijoSecciones = elemento.getChildNodes();

			for (int i = 0; i < hijoSecciones.getLength(); ++i) 
			{
				// Obtener el nodo Hijo
				Node nodo = hijoSecciones.item(i);

				// Si es de tipo Element 
				if (nodo instanceof Element)
				{
					Element elementoHijo = (Element) nodo;

					if (SECCION.equals(elementoHijo.getTagName()))
					{
						// Se genera la seccion
						Seccion seccion = new Seccion();

						// Se agrega el Id de la seccion
						seccion.setId(Integer.parseInt(elementoHijo.getAttribute(ID)));
						seccion.setNombre(elementoHijo.getAttribute(NOMBRE));
						seccion.setIcono(elementoHijo.getAttribute(ICONO));

						//Se obtienen los hijos de la seccion
						NodeList hijoPlanes = elementoHijo.getChildNodes();

						//Recorrido de los "planes"
						for (int l = 0; l < hijoPlanes.getLength(); ++l) 
						{
							// Se obtiene la planes
							Node nodoPlanes = hijoPlanes.item(l);

							// Si pertenece a la clase Element
							if (nodoPlanes instanceof Element) 
							{
								// Se trae el elemento "planes"
								Element eplanes = (Element) nodoPlanes;

								// Si es el elemento que buscamos
								if (PLANES.equals(eplanes.getTagName())) 
								{
									Planes planes = new Planes();

									//Agregamos la cantidad de planes por seccion
									planes.setPlanes(Integer.parseInt(eplanes.getAttribute(PLANES)));

									//Se obtiene los hijos "plan"
									NodeList hijoPlan = eplanes.getChildNodes();

									//Recorrido sobre todos los nodos
									for (int p = 0; p < hijoPlan.getLength(); ++p) 
									{
										// Se obtiene el hijo	
										Node nodoPlan = hijoPlan.item(p);

										// Si pertenece a la clase Element	
										if (nodoPlan instanceof Element ) 
										{
											// se traen los hijos
											Element ePlan = (Element) nodoPlan;	

											// si son iguales a la etiqueta, este es el plan		
											if (PLAN.endsWith(ePlan.getTagName())) 
											{
												//Se genera el plan
												plan = new Plan();

												//Se almacena los datos del plan
												plan.setId(Integer.parseInt(ePlan.getAttribute("id")));
												plan.setNombre(ePlan.getAttribute("nombre"));
												plan.setIco(ePlan.getAttribute("icono"));
												plan.setSubTitulo(ePlan.getAttribute("subtitulo"));
												plan.setDetalle(ePlan.getAttribute("detalle"));
												plan.setValor(ePlan.getAttribute("valor"));
												plan.setLegal(ePlan.getAttribute("legal"));
												// El atributo idcamaleon es opcional
												if (ePlan.hasAttribute("idcamaleon")) {
													plan.setIdcamaleon(Integer.parseInt(ePlan.getAttribute("idcamaleon")));
												}
												
												//se agrega el plan a planes
												planes.addPlan(plan);
											}								
										}							
									}
									//Agregamos los planes por seccion
									seccion.setPlanes(planes);
								}

							}

						}
						//Agregamos las secciones
						secciones.addSeccion(seccion);
						
						
					}

				}

			}
			
			//Se termina de leer el XML
			
			Log.d(TAG,"Se Termina de leer el XM");
			
		}
		
	}	catch (MalformedURLException e)			{	Log.e(TAG,"ReadXMLHogar.ReadXML: " + e.toString());secciones = null;	}
		catch (IOException e)					{	Log.e(TAG,"ReadXMLHogar.ReadXML: " + e.toString());secciones = null;	}
		catch (ParserConfigurationException e)	{	Log.e(TAG,"ReadXMLHogar.ReadXML: " + e.toString());secciones = null;	}
		catch (SAXException e)					{	Log.e(TAG,"ReadXMLHogar.ReadXML: " + e.toString());secciones = null;	}
		catch (NumberFormatException e)			{	Log.e(TAG,"ReadXMLHogar.ReadXML: " + e.toString());secciones = null;	}
		catch (Exception ex)					{	Log.e(TAG,"ReadXMLHogar.ReadXML: " + ex.toString());secciones = null;	}
		finally 								{ 	 if (urlConnection!=null) urlConnection.disconnect();					}
	
	}

	
	
}
