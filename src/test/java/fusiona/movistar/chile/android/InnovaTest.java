/*
 * Covers the idea-submission flow: a terms screen whose checkbox enables the next button, a data
 * screen that validates name, mail and phone, and a form that validates title and description and
 * then posts to the stub server. The form reads the user's data from ActivityInnovaFormulario's
 * static map, so a test that builds the form directly fills that map with addMap first. Validation
 * errors come back as toasts or as an AlertDialog message, and the result of a send as a dialog
 * message, read by mensaje once the looper has produced it.
 */
package fusiona.movistar.chile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorStub;

@RunWith(CorredorHttpClient.class)
public class InnovaTest {

	@Before
	public void servidor() throws Exception {
		ServidorStub.iniciar();
	}

	@Test
	public void laIdeaLlegaAlServidorYSeMuestraSuNumero() {
		InitMovistar home = Robolectric.buildActivity(InitMovistar.class).setup().get();
		home.findViewById(R.id.buttonInnova).performClick();
		ActivityInnova innova = Esperar.siguiente(home, ActivityInnova.class);
		// The next button starts disabled and is enabled only once the agreement checkbox is
		// ticked.
		assertFalse(innova.findViewById(R.id.botonSiguiente).isEnabled());
		innova.findViewById(R.id.AceptoAcuerdoCheckBox).performClick();
		assertTrue(innova.findViewById(R.id.botonSiguiente).isEnabled());
		innova.findViewById(R.id.botonSiguiente).performClick();

		ActivityInnovaDatos datos = Esperar.siguiente(innova, ActivityInnovaDatos.class);
		escribir(datos, R.id.editNombre, "Ana Pérez");
		escribir(datos, R.id.editMail, "ana.perez@correo.cl");
		escribir(datos, R.id.editTelefono, "(22) 123 456 78");
		datos.findViewById(R.id.botonSiguiente).performClick();

		ActivityInnovaFormulario formulario = Esperar.siguiente(datos, ActivityInnovaFormulario.class);
		escribir(formulario, R.id.editIdea, "Pagar la cuenta desde la aplicación.");
		// The first send has a description but no title, so the form answers with a toast and
		// nothing reaches the stub.
		formulario.findViewById(R.id.botonEnviar).performClick();
		assertEquals("Debe ingresar titulo.", ShadowToast.getTextOfLatestToast());
		escribir(formulario, R.id.editTitulo, "Pago con el celular");
		assertTrue(formulario.findViewById(R.id.botonEnviar).isEnabled());
		formulario.findViewById(R.id.botonEnviar).performClick();
		// Waiting for the confirmation dialog ensures the send has finished before the stub's list
		// is inspected.
		String recibo = mensaje();

		List<Map<String, String>> ideas = ServidorStub.getIdeas();
		// The stub keeps every idea it receives across tests, so the newest one is last. The
		// expected receipt number is 1000 plus the list size: with two ideas stored it must read
		// 1002.
		Map<String, String> idea = ideas.get(ideas.size() - 1);
		assertEquals("Pago con el celular", idea.get("TituloIdea"));
		assertEquals("Pagar la cuenta desde la aplicación.", idea.get("DescripcionIdea"));
		assertEquals("Ana Pérez", idea.get("NombreUsuario"));
		assertEquals("ana.perez@correo.cl", idea.get("MailUsuario"));
		assertEquals("(22) 123 456 78", idea.get("TelefonoUsuario"));
		assertEquals("Tu idea fue enviada, numero de recepción: " + (1000 + ideas.size()) + "\n", recibo);
	}

	@Test
	public void elLogoAbreElPortal() {
		// Built directly, without the menu, because the logo only fires a plain ACTION_VIEW intent
		// and needs no server.
		ActivityInnova innova = Robolectric.buildActivity(ActivityInnova.class).setup().get();
		innova.findViewById(R.id.MovistarInnovaHiperlink).performClick();
		Intent intent = shadowOf(innova).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://www.ideas-portal.example"), intent.getData());
	}

	@Test
	public void datosYFormularioValidan() {
		// Each case breaks only one field while the others stay valid: a two-letter name, a mail
		// with no dot after the @, and a phone containing a dash.
		assertEquals("Error en el nombre", errorDeDatos("Al", "ana@correo.cl", "12345678"));
		assertEquals("Las dirección email está mal escrita", errorDeDatos("Ana", "ana@correo", "12345678"));
		assertEquals("Error al ingresar el teléfono", errorDeDatos("Ana", "ana@correo.cl", "12-34"));

		// An empty title or an empty description each produce their own toast, and
		// avisoDeFormulario also checks that nothing was posted.
		assertEquals("Debe ingresar titulo.", avisoDeFormulario("", "Una idea"));
		assertEquals("Debe ingresar descripcion.", avisoDeFormulario("Un titulo", ""));
	}

	@Test
	public void sinServidorOConErrorMuestraElProblema() throws Exception {
		// First case: the server is down, so the send fails with the network message; the stub is
		// restarted in the finally block.
		ServidorStub.detener();
		try {
			ActivityInnovaFormulario.addMap(ActivityInnovaFormulario.NOMBRE, "Ana");
			ActivityInnovaFormulario.addMap(ActivityInnovaFormulario.MAIL, "ana@correo.cl");
			ActivityInnovaFormulario.addMap(ActivityInnovaFormulario.TELEFONO, "12345678");
			ActivityInnovaFormulario formulario = Robolectric.buildActivity(ActivityInnovaFormulario.class).setup().get();
			escribir(formulario, R.id.editTitulo, "Titulo");
			escribir(formulario, R.id.editIdea, "Idea");
			formulario.findViewById(R.id.botonEnviar).performClick();
			assertEquals("Ocurrio un problema al intentar enviar tu idea, revisa coneccion de red e intenta mas tarde.", mensaje());
		} finally {
			ServidorStub.iniciar();
		}
		// The first dialog is dismissed so that mensaje, which waits for a showing dialog, cannot
		// return the old one at once.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Second case: the server is back, but the static map now holds a null mail while the name
		// and phone stored earlier remain, and the same failure message appears.
		ActivityInnovaFormulario.addMap(ActivityInnovaFormulario.MAIL, null);
		ActivityInnovaFormulario formulario = Robolectric.buildActivity(ActivityInnovaFormulario.class).setup().get();
		escribir(formulario, R.id.editTitulo, "Titulo");
		escribir(formulario, R.id.editIdea, "Idea");
		formulario.findViewById(R.id.botonEnviar).performClick();
		assertEquals("Ocurrio un problema al intentar enviar tu idea, revisa coneccion de red e intenta mas tarde.", mensaje());
	}

	/**
	 * A null next activity shows that validation stopped the flow; the error text is read from the
	 * dialog.
	 */
	private static String errorDeDatos(String nombre, String mail, String telefono) {
		ActivityInnovaDatos datos = Robolectric.buildActivity(ActivityInnovaDatos.class).setup().get();
		escribir(datos, R.id.editNombre, nombre);
		escribir(datos, R.id.editMail, mail);
		escribir(datos, R.id.editTelefono, telefono);
		datos.findViewById(R.id.botonSiguiente).performClick();
		assertEquals(null, shadowOf(datos).getNextStartedActivity());
		return mensaje();
	}

	/**
	 * Comparing the stub's idea count before and after shows the rejected form posted nothing.
	 */
	private static String avisoDeFormulario(String titulo, String idea) {
		int antes = ServidorStub.getIdeas().size();
		ActivityInnovaFormulario formulario = Robolectric.buildActivity(ActivityInnovaFormulario.class).setup().get();
		escribir(formulario, R.id.editTitulo, titulo);
		escribir(formulario, R.id.editIdea, idea);
		formulario.findViewById(R.id.botonEnviar).performClick();
		assertEquals(antes, ServidorStub.getIdeas().size());
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Polls until the latest alert dialog exists and is showing; since that dialog is global to
	 * the sandbox, one left open by an earlier step would satisfy it at once.
	 */
	private static String mensaje() {
		Esperar.hasta(new Esperar.Condicion() {
			public boolean cumplida() {
				AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
				return dialogo != null && dialogo.isShowing();
			}
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void escribir(android.app.Activity pantalla, int id, String texto) {
		((EditText) pantalla.findViewById(id)).setText(texto);
	}
}
