package fusiona.movistar.chile.android.utilidades.xml.television.parse.detalle;

/**
 * Resultado del detalle: el programa leido con sus repeticiones.
 */
public class ListadoDetallePrograma {
	private Programa programa;

	public Programa getPrograma() {
		return programa;
	}

	public void setPrograma(Programa programa) {
		this.programa = programa;
	}
}
