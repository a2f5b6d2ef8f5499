/*
 * Shows the repetition chosen on an earlier screen with eleven reminder options. On the button tap
 * it inserts an event into the phone's calendar provider, plus one reminder row for each ticked
 * box, then closes. setDetalle and setDuracion must run before onCreate, because onCreate and
 * agendar read those static fields with no null check. The start time comes from the repetition's
 * labelled date and hour, and the end time from the "hh:mm" duration.
 */
package fusiona.movistar.chile.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.TextViewDetalles;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Agenda en el calendario del telefono la repeticion elegida en ActivityTelevisionDetalle, con un
 * recordatorio por cada aviso marcado.
 */
public class ActivityAgenda extends Activity {

	/** El calendario principal del telefono. */
	private static final long ID_CALENDARIO = 1;
	/**
	 * TEXTOS, CHECKS, MINUTOS and AVISOS are parallel arrays: index i pairs the i-th label and
	 * checkbox with its reminder offset and its text. All four must keep the same length (eleven)
	 * and the same order.
	 */
	private static final int[] TEXTOS = { R.id.TextView01, R.id.TextView02, R.id.TextView03, R.id.TextView04,
			R.id.TextView05, R.id.TextView06, R.id.TextView07, R.id.TextView08, R.id.TextView09, R.id.TextView10,
			R.id.TextView11 };
	private static final int[] CHECKS = { R.id.CheckBox01, R.id.CheckBox02, R.id.CheckBox03, R.id.CheckBox04,
			R.id.CheckBox05, R.id.CheckBox06, R.id.CheckBox07, R.id.CheckBox08, R.id.CheckBox09, R.id.CheckBox10,
			R.id.CheckBox11 };
	/**
	 * Minutes before the start for each reminder, so 1440 is one day and 2880 is two days.
	 */
	private static final int[] MINUTOS = { 0, 5, 10, 15, 20, 30, 45, 60, 120, 1440, 2880 };
	private static final String[] AVISOS = { "Al comenzar", "5 minutos antes", "10 minutos antes",
			"15 minutos antes", "20 minutos antes", "30 minutos antes", "45 minutos antes", "1 hora antes",
			"2 horas antes", "1 día antes", "2 días antes" };

	/**
	 * These are static so the previous screen can hand the values over before this activity
	 * exists. They outlive the activity and keep whatever was set last.
	 */
	private static TextViewDetalles detalle;
	private static String duracion;

	/**
	 * La repeticion elegida; su fecha y hora llevan las etiquetas "Fecha: " y "Hora: ".
	 */
	public static void setDetalle(TextViewDetalles repeticion) {
		detalle = repeticion;
	}

	/**
	 * Duracion del programa como "hh:mm".
	 */
	public static void setDuracion(String duracionPrograma) {
		duracion = duracionPrograma;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agendar);

		((TextView) findViewById(R.id.textTitulo)).setText(detalle.getTitulo());
		((TextView) findViewById(R.id.editCanal)).setText(detalle.getCanal());
		((TextView) findViewById(R.id.editFecha)).setText(getFecha() + " " + getHora());
		// The loop is bounded by TEXTOS, so AVISOS must have at least as many entries.
		for (int i = 0; i < TEXTOS.length; i++) {
			((TextView) findViewById(TEXTOS[i])).setText(AVISOS[i]);
		}

		Button botonAgendar = (Button) findViewById(R.id.buttonAgendar);
		botonAgendar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Vibrates first so the tap is felt even when agendar then fails on a bad date.
				AppUtils.setVibrator(ActivityAgenda.this);
				agendar();
			}
		});

		// Tracks the page together with the channel and program names kept by the earlier screens.
		// getAnalyticsCode throws on an unknown type, and that throw aborts onCreate.
		Analytics.TrackPageView(getAnalyticsCode(), this, ActivityTelevisionCanales.getNombreCanal(),
				ActivityTelevisionProgramas.getNombrePrograma());
	}

	/**
	 * Strips the label, so "Fecha: 2012-05-10" gives "2012-05-10". replace removes every
	 * occurrence of the label, not only the first.
	 */
	private String getFecha() {
		return detalle.getFecha().replace("Fecha: ", "");
	}

	private String getHora() {
		return detalle.getHora().replace("Hora: ", "");
	}

	/**
	 * Inserta el evento y sus recordatorios, avisa con un toast y cierra la pantalla.
	 */
	private void agendar() {
		long inicio;
		try {
			// Parses in the default time zone, for example "2012-05-10 21:30". A date or hour in
			// any other layout fails here, shows the toast and inserts nothing.
			SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			inicio = formato.parse(getFecha() + " " + getHora()).getTime();
		} catch (ParseException e) {
			Toast.makeText(this, "Fecha no valida: " + getFecha(), Toast.LENGTH_LONG).show();
			return;
		}
		// A duration of "01:45" gives 1*60+45 = 105 minutes, so DTEND is inicio + 6,300,000 ms.
		// Text without ':' or with non-digits throws here, and nothing in this method catches it.
		String[] partes = duracion.split(":");
		long minutos = Long.parseLong(partes[0].trim()) * 60 + Long.parseLong(partes[1].trim());

		ContentResolver cr = getContentResolver();
		ContentValues evento = new ContentValues();
		evento.put(CalendarContract.Events.CALENDAR_ID, ID_CALENDARIO);
		evento.put(CalendarContract.Events.TITLE, detalle.getTitulo());
		evento.put(CalendarContract.Events.DESCRIPTION, detalle.getCanal());
		evento.put(CalendarContract.Events.DTSTART, inicio);
		evento.put(CalendarContract.Events.DTEND, inicio + minutos * 60000);
		evento.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		// The insert returns the new event's URI, and parseId takes its last segment as the event
		// id that every reminder row references.
		Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, evento);
		long idEvento = ContentUris.parseId(uri);

		// One reminder row is written per ticked box. If no box is ticked, the event is saved with
		// no reminders.
		for (int i = 0; i < CHECKS.length; i++) {
			if (((CheckBox) findViewById(CHECKS[i])).isChecked()) {
				ContentValues aviso = new ContentValues();
				aviso.put(CalendarContract.Reminders.EVENT_ID, idEvento);
				aviso.put(CalendarContract.Reminders.MINUTES, MINUTOS[i]);
				aviso.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
				cr.insert(CalendarContract.Reminders.CONTENT_URI, aviso);
			}
		}
		Toast.makeText(this, "Programa agendado: " + detalle.getTitulo(), Toast.LENGTH_LONG).show();
		// Closes the screen only after the event and its reminders are written.
		finish();
	}

	/**
	 * Pagina de Analytics segun el tipo de canales elegido, como en las pantallas anteriores.
	 */
	public String getAnalyticsCode() {
		// The type is compared ignoring case, so "HD" and "hd" both match. A null type throws
		// NullPointerException on the first comparison.
		String tipo = ActivityTelevisionCanales.getTipo();
		String code = null;
		if (tipo.equalsIgnoreCase("hd")) {
			code = Analytics.HOME_PROGRAMACION_TV_DIGITAL_TV_HD_LISTA_CANALES_PROGRAMACION_AGENDAR;
		} else if (tipo.equalsIgnoreCase("Cine")) {
			code = Analytics.HOME_PROGRAMACION_TV_DIGITAL_CINE_LISTA_CANALES_PROGRAMACION_AGENDAR;
		} else if (tipo.equalsIgnoreCase("Series")) {
			code = Analytics.HOME_PROGRAMACION_TV_DIGITAL_SERIES_LISTA_CANALES_PROGRAMACION_AGENDAR;
		} else if (tipo.equalsIgnoreCase("Ninios")) {
			code = Analytics.HOME_PROGRAMACION_TV_DIGITAL_NINOS_LISTA_CANALES_PROGRAMACION_AGENDAR;
		} else if (tipo.equalsIgnoreCase("Deportes")) {
			code = Analytics.HOME_PROGRAMACION_TV_DIGITAL_DEPORTE_LISTA_CANALES_PROGRAMACION_AGENDAR;
		} else if (tipo.equalsIgnoreCase("ArteCultura")) {
			code = Analytics.HOME_PROGRAMACION_TV_DIGITAL_ARTE_Y_CULTURA_LISTA_CANALES_PROGRAMACION_AGENDAR;
		} else if (tipo.equalsIgnoreCase("Noticias")) {
			code = Analytics.HOME_PROGRAMACION_TV_DIGITAL_NOTICIAS_LISTA_CANALES_PROGRAMACION_AGENDAR;
		} else if (tipo.equalsIgnoreCase("Musica")) {
			code = Analytics.HOME_PROGRAMACION_TV_DIGITAL_MUSICA_LISTA_CANALES_PROGRAMACION_AGENDAR;
		} else if (tipo.equalsIgnoreCase("Nacional")) {
			code = Analytics.HOME_PROGRAMACION_TV_DIGITAL_TVNACIONAL_LISTA_CANALES_PROGRAMACION_AGENDAR;
		}
		// Any type not listed above ends here with an IllegalArgumentException, so a new channel
		// type needs its own branch.
		if (code == null) {
			throw new IllegalArgumentException("ActivityAgenda.getAnalyticsCode: no se ha definido el tipo '" + tipo + "'");
		}
		return code;
	}
}
