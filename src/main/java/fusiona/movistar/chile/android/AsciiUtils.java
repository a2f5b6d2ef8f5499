package fusiona.movistar.chile.android;

import java.text.Normalizer;

/**
 * Texto para Analytics: las letras con tilde o dieresis pasan a su letra ASCII ("niños" da
 * "ninos").
 */
public class AsciiUtils {
	private AsciiUtils() {}

	public static String convertNonAscii(String texto) {
		String descompuesto = Normalizer.normalize(texto, Normalizer.Form.NFD);
		return descompuesto.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}
}
