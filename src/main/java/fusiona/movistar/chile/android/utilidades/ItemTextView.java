package fusiona.movistar.chile.android.utilidades;

/**
 * Texto de una fila de las listas de Hogar.
 */
public class ItemTextView {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
