/*
 * Follows the TV guide from the cinema category to a channel's schedule, a programme's details and
 * the agenda screen that writes calendar entries, and also covers the date picker and the offline
 * case. Channel icons load in the background into IconTextView rows, so the test waits on their
 * loading flags. Schedule rows are TextViewPrograma and repeat rows TextViewDetalles, and their
 * texts carry prefixes such as "Fecha: " and "Hora: ". Expected dates are built from
 * LocalDate.now(), so the checks follow the day the test runs.
 */
package fusiona.movistar.chile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;

import fusiona.movistar.chile.android.utilidades.IconTextView;
import fusiona.movistar.chile.android.utilidades.TextViewDetalles;
import fusiona.movistar.chile.android.utilidades.TextViewPrograma;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorStub;

@RunWith(CorredorHttpClient.class)
public class TelevisionTest {

	@Before
	public void servidor() throws Exception {
		ServidorStub.iniciar();
	}

	/**
	 * Both the menu and the TV screen are reached through Esperar, because each waits for its own
	 * activity to start.
	 */
	private ActivityTelevisionCanales canalesDeCine() {
		InitMovistar home = Robolectric.buildActivity(InitMovistar.class).setup().get();
		home.findViewById(R.id.buttonTv).performClick();
		ActivityTelevision tv = Esperar.siguiente(home, ActivityTelevision.class);
		tv.findViewById(R.id.buttonCine).performClick();
		return Esperar.siguiente(tv, ActivityTelevisionCanales.class);
	}

	@Test
	public void canalProgramacionDetalleYAgendar() throws Exception {
		ActivityTelevisionCanales canales = canalesDeCine();
		final ListAdapter filas = canales.getListAdapter();
		assertEquals(2, filas.getCount());
		final IconTextView primero = (IconTextView) filas.getItem(0);
		assertEquals("Cine Clásico", primero.getTexto());
		assertEquals("Señal: 60", primero.getNumero());
		// Waits until both rows have stopped loading and the first one has its image.
		Esperar.hasta(new Esperar.Condicion() {
			public boolean cumplida() {
				return !primero.isCargando() && primero.getImagen() != null && !((IconTextView) filas.getItem(1)).isCargando();
			}
		});
		// After one more second no background has been set on the first icon, and
		// getNextScheduledTaskTime returns zero, meaning no task is still queued on the main
		// looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(((ImageView) canales.getListView().getChildAt(0).findViewById(R.id.icon)).getBackground());
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

		canales.getListView().performItemClick(null, 0, 0);
		ActivityTelevisionProgramas programas = Esperar.siguiente(canales, ActivityTelevisionProgramas.class);
		// Finds the row by its title, so the test does not depend on where the programme sits in
		// the schedule.
		int fila = buscar(programas.getListAdapter(), "Noche de Estreno");
		TextViewPrograma estreno = (TextViewPrograma) programas.getListAdapter().getItem(fila);
		assertEquals("Fecha: " + LocalDate.now(), estreno.getFecha());
		assertEquals("Hora: 18:30", estreno.getHora());
		assertEquals("Duración: 01:30", estreno.getDuracion());

		programas.getListView().performItemClick(null, fila, fila);
		ActivityTelevisionDetalle detalle = Esperar.siguiente(programas, ActivityTelevisionDetalle.class);
		assertEquals("Una comedia de enredos en Santiago.", HogarTest.texto(detalle, R.id.textDetalle));
		assertNotNull(((ImageView) detalle.findViewById(R.id.imagenDetalle)).getDrawable());
		// The detail screen lists seven repeat rows; the first is for today at 18:30.
		assertEquals(7, detalle.getListAdapter().getCount());
		TextViewDetalles repeticion = (TextViewDetalles) detalle.getListAdapter().getItem(0);
		assertEquals("Cine Clásico", repeticion.getCanal());
		assertEquals("Fecha: " + LocalDate.now(), repeticion.getFecha());
		assertEquals("Hora: 18:30", repeticion.getHora());

		// The row view is built with getView so that its agenda icon can be clicked.
		View filaRepeticion = detalle.getListAdapter().getView(0, null, detalle.getListView());
		filaRepeticion.findViewById(R.id.imagenAgenda).performClick();
		ActivityAgenda agenda = Esperar.siguiente(detalle, ActivityAgenda.class);
		assertEquals("Noche de Estreno", HogarTest.texto(agenda, R.id.textTitulo));
		((CheckBox) agenda.findViewById(R.id.CheckBox02)).setChecked(true);
		((CheckBox) agenda.findViewById(R.id.CheckBox08)).setChecked(true);
		agenda.findViewById(R.id.buttonAgendar).performClick();

		List<ShadowContentResolver.InsertStatement> insertados = shadowOf(agenda.getContentResolver()).getInsertStatements();
		// Three inserts in order: the event first, then one reminder for each ticked box.
		assertEquals(3, insertados.size());
		assertEquals(CalendarContract.Events.CONTENT_URI, insertados.get(0).getUri());
		// The start time is parsed in the default time zone from today's date plus 18:30; the end
		// adds the "01:30" duration, 90 × 60000 = 5,400,000 ms.
		long inicio = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(LocalDate.now() + " 18:30").getTime();
		assertEquals("Noche de Estreno", insertados.get(0).getContentValues().getAsString(CalendarContract.Events.TITLE));
		assertEquals(inicio, (long) insertados.get(0).getContentValues().getAsLong(CalendarContract.Events.DTSTART));
		assertEquals(inicio + 90 * 60000, (long) insertados.get(0).getContentValues().getAsLong(CalendarContract.Events.DTEND));
		assertEquals(CalendarContract.Reminders.CONTENT_URI, insertados.get(1).getUri());
		assertEquals(5, (int) insertados.get(1).getContentValues().getAsInteger(CalendarContract.Reminders.MINUTES));
		assertEquals(60, (int) insertados.get(2).getContentValues().getAsInteger(CalendarContract.Reminders.MINUTES));
		// The agenda screen finishes once the entries are written.
		assertTrue(agenda.isFinishing());
	}

	@Test
	public void elBotonFechaCargaLaProgramacionDeOtroDia() {
		ActivityTelevisionCanales canales = canalesDeCine();
		canales.getListView().performItemClick(null, 0, 0);
		ActivityTelevisionProgramas programas = Esperar.siguiente(canales, ActivityTelevisionProgramas.class);
		// The next Saturday strictly after today: from a Friday it is the following day, and from
		// a Saturday it is one week later.
		LocalDate sabado = LocalDate.now().plusDays(1);
		while (sabado.getDayOfWeek() != DayOfWeek.SATURDAY) {
			sabado = sabado.plusDays(1);
		}
		programas.findViewById(R.id.ButtonFecha).performClick();
		DatePickerDialog dialogo = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, hence getMonthValue() - 1.
		dialogo.updateDate(sabado.getYear(), sabado.getMonthValue() - 1, sabado.getDayOfMonth());
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One idle pass runs what the positive button posted before the list is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		ListAdapter filas = programas.getListAdapter();
		TextViewPrograma matinal = (TextViewPrograma) filas.getItem(buscar(filas, "Matinal de Cine"));
		assertEquals("Fecha: " + sabado, matinal.getFecha());
		// Every row, not just the one that was found, must carry the chosen date.
		for (int i = 0; i < filas.getCount(); i++) {
			assertEquals("Fecha: " + sabado, ((TextViewPrograma) filas.getItem(i)).getFecha());
		}
	}

	@Test
	public void sinServidorLaProgramacionMuestraElAvisoDeTiempo() throws Exception {
		// The channels load before the stub stops, so only the schedule request fails.
		ActivityTelevisionCanales canales = canalesDeCine();
		ServidorStub.detener();
		try {
			canales.getListView().performItemClick(null, 0, 0);
			ActivityTelevisionProgramas programas = Esperar.siguiente(canales, ActivityTelevisionProgramas.class);
			assertEquals(0, programas.getListAdapter().getCount());
			assertEquals(programas.getString(R.string.timeout), ShadowToast.getTextOfLatestToast());
		} finally {
			ServidorStub.iniciar();
		}
	}

	/**
	 * Rows must be TextViewPrograma; the AssertionError names the missing title.
	 */
	private static int buscar(ListAdapter filas, String titulo) {
		for (int i = 0; i < filas.getCount(); i++) {
			if (titulo.equals(((TextViewPrograma) filas.getItem(i)).getPrograma())) {
				return i;
			}
		}
		throw new AssertionError("No esta " + titulo);
	}
}
