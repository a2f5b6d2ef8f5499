/*
 * Keeps one shared base service URL and, through static create methods, builds channel, schedule
 * and detail readers against it. Each create call stores the newest reader of its kind in a static
 * field for later retrieval. createDetalle completes its network read before returning, because
 * that reader fetches in its constructor.
 */
package fusiona.movistar.chile.android.utilidades.xml.television;

public class ReadXMLTelevision {
// Settings
	private static String	CADENA_URL		= "http://tv.example/ServDatosPtv/index.php";
	private static ReadXMLCanalesTipo readXMLCanalesTipo = null;
	private static ReadXMLCanalProgramacion readXMLCanalProgramacion = null;
	private static ReadXMLProgramaDetalle readXMLProgramaDetalle = null;
	
	public ReadXMLTelevision() {
	}

	/**
	 * @return the CADENA_URL
	 */
	public String getCadenaUrl() {
		return CADENA_URL;
	}

	/**
	 * @param cadenaUrl
	 *            cadena que se agrega al final de CADENA_URL
	 */
	public void setCadenaUrl(String cadenaUrl) {
		// Appends to the current value rather than the original base, so calls accumulate: setting
		// "a" twice gives the base URL plus "aa", and every later create call uses that string.
		CADENA_URL = CADENA_URL + cadenaUrl;
	}

	public static void createCanales(long tipo) {
		readXMLCanalesTipo = new ReadXMLCanalesTipo(CADENA_URL, tipo);
	}
	
	public static void createProgramacion(long idCanal) {
		readXMLCanalProgramacion = new ReadXMLCanalProgramacion(CADENA_URL, idCanal);
	}
	
	public static void createProgramacion(long idCanal, String fecha) {
		readXMLCanalProgramacion = new ReadXMLCanalProgramacion(CADENA_URL, idCanal, fecha);
	}
	
	public static void createDetalle(String idPrograma) {
		readXMLProgramaDetalle = new ReadXMLProgramaDetalle(CADENA_URL, idPrograma);
	}

	/**
	 * @return the readXMLCanalesTipo
	 */
	public static ReadXMLCanalesTipo getReadXMLCanalesTipo() {
		return readXMLCanalesTipo;
	}
	
	/**
	 * @return the readXMLCanalProgramacion
	 */
	public static ReadXMLCanalProgramacion getReadXMLCanalProgramacion() {
		return readXMLCanalProgramacion;
	}
	
	/**
	 * @return the readXMLProgramaDetalle
	 */
	public static ReadXMLProgramaDetalle getReadXMLProgramaDetalle() {
		return readXMLProgramaDetalle;
	}
}
