/*
 * Holds one branch or payment point read from the branches XML. Latitude and longitude are doubles
 * with getters, so callers can place the branch on a map. Comuna, horario and direccion are the
 * other fields callers can read back. The distance, its kind, the counters, the company, the type
 * and the technical-service value are written only through their setters.
 */
package fusiona.movistar.chile.android.utilidades.xml.sucursal.parse;

/**
 * Una sucursal o lugar de pago leido del XML de sucursales.
 */
public class Sucursal {
	private int id;
	private double latitud;
	private double longitud;
	private double distanciaOrigen;
	private String tipoDistancia;
	/**
	 * atencion, recaudacion, ventas and servicioTecnico are ints, so their XML text must be parsed
	 * as integers before it reaches these setters.
	 */
	private int atencion;
	private int recaudacion;
	private int ventas;
	private String comuna;
	private String horario;
	private String direccion;
	private String empresa;
	private String tipo;
	private int servicioTecnico;

	public void setId(int id) {
		this.id = id;
	}

	public double getLatitud() {
		return latitud;
	}

	public void setLatitud(double latitud) {
		this.latitud = latitud;
	}

	public double getLongitud() {
		return longitud;
	}

	public void setLongitud(double longitud) {
		this.longitud = longitud;
	}

	public void setDistanciaOrigen(double distanciaOrigen) {
		this.distanciaOrigen = distanciaOrigen;
	}

	public void setTipoDistancia(String tipoDistancia) {
		this.tipoDistancia = tipoDistancia;
	}

	public void setAtencion(int atencion) {
		this.atencion = atencion;
	}

	public void setRecaudacion(int recaudacion) {
		this.recaudacion = recaudacion;
	}

	public void setVentas(int ventas) {
		this.ventas = ventas;
	}

	public String getComuna() {
		return comuna;
	}

	public void setComuna(String comuna) {
		this.comuna = comuna;
	}

	public String getHorario() {
		return horario;
	}

	public void setHorario(String horario) {
		this.horario = horario;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public void setServicioTecnico(int servicioTecnico) {
		this.servicioTecnico = servicioTecnico;
	}
}
