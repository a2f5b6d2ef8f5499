package fusiona.movistar.chile.android.utilidades.xml.hogar.parse;

/**
 * Un plan de Hogar. El valor llega como texto y se guarda como numero.
 */
public class Plan {
	private int id;
	private String nombre;
	private String ico;
	private String subTitulo;
	private String detalle;
	private int valor;
	private String legal;
	private int idcamaleon;

	public void setId(int id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public String getSubTitulo() {
		return subTitulo;
	}

	public void setSubTitulo(String subTitulo) {
		this.subTitulo = subTitulo;
	}

	public String getDetalle() {
		return detalle;
	}

	public void setDetalle(String detalle) {
		this.detalle = detalle;
	}

	public int getValor() {
		return valor;
	}

	/**
	 * Un valor que no es numero lanza NumberFormatException, que ReadXMLHogar atrapa.
	 */
	public void setValor(String valor) {
		this.valor = Integer.parseInt(valor.trim());
	}

	public String getLegal() {
		return legal;
	}

	public void setLegal(String legal) {
		this.legal = legal;
	}

	public int getIdcamaleon() {
		return idcamaleon;
	}

	public void setIdcamaleon(int idcamaleon) {
		this.idcamaleon = idcamaleon;
	}
}
