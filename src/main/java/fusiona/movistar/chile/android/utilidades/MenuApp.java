/*
 * Holds which of four menu options is marked as pressed, in static flags shared by all code in the
 * process. isPressed sets the chosen flag and clears the other three, so at most one flag is true
 * after any call with a listed code. Code 99 clears all of them, and any other code leaves them
 * unchanged. The getters only read the flags.
 */
package fusiona.movistar.chile.android.utilidades;

public class MenuApp {
	/**
	 * Static, so the state lasts across screens and instances until the next isPressed call
	 * changes it.
	 */
	private static boolean pressedHogar = false;
	private static boolean pressedLugares = false;
	private static boolean pressedSucursal = false;
	private static boolean pressedBeneficios = false;

	public static void isPressed(int opcion) {
		switch (opcion) {
		// Hogar
		case 1:
			pressedHogar = true;
			pressedBeneficios = false;
			pressedSucursal = false;
			pressedLugares = false;
			break;
		// Beneficios
		case 2:
			pressedHogar = false;
			pressedBeneficios = true;
			pressedSucursal = false;
			pressedLugares = false;
			break;
		// Sucursal
		case 3:
			pressedHogar = false;
			pressedBeneficios = false;
			pressedSucursal = true;
			pressedLugares = false;
			break;
		// Lugares
		case 4:
			pressedHogar = false;
			pressedBeneficios = false;
			pressedSucursal = false;
			pressedLugares = true;
			break;
		// Ninguno presionado
		case 99:
			pressedHogar = false;
			pressedBeneficios = false;
			pressedSucursal = false;
			pressedLugares = false;
			break;
		}
	}

	public static boolean isPressedHogar() {
		return pressedHogar;
	}

	public static boolean isPressedLugares() {
		return pressedLugares;
	}

	public static boolean isPressedSucursal() {
		return pressedSucursal;
	}

	public static boolean isPressedBeneficios() {
		return pressedBeneficios;
	}
}
