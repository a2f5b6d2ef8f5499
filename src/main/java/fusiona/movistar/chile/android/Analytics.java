/*
 * Sends page views and events to Google Analytics through a single static GoogleAnalyticsTracker
 * that is started on first use. The constants are page paths, and some of them carry %1$s/%2$s
 * placeholders. TrackPageView checks that the number of extras matches the placeholders, fills
 * them in, normalizes the result and then sends it. Either tracking method may start the tracker,
 * so callers do not need to call StartTracker first.
 */
package fusiona.movistar.chile.android;

import android.content.Context;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Analytics {
	/**
	 * Only static members, so no instances are made.
	 */
	private Analytics (){}
	
	/**
	 * Passed as the integer value argument of every event sent by TrackEvent.
	 */
	private static int ANDROID_APPLICATION = 2;
	
	/**
	 * Shared by all callers. It stays null until StartTracker runs, which either tracking method
	 * triggers lazily.
	 */
	private static GoogleAnalyticsTracker tracker;
	
	public static final String HOME = "/home";
	
	/**
	 * Club benefit pages. The SELECCIONE_RUBRO group below adds one path per category.
	 */
	public static final String HOME_BENEFICIOS_CLUB_MOVISTAR = "/home/beneficios_club_movistar";
	public static final String HOME_BENEFICIOS_CLUB_MOVISTAR_HIBRIDO = "/home/beneficios_club_movistar/hibrido";
	public static final String HOME_BENEFICIOS_CLUB_MOVISTAR_DETALLE = "/home/beneficios_club_movistar/detalle";
	public static final String HOME_BENEFICIOS_CLUB_MOVISTAR_SELECCIONE_RUBRO = "/home/beneficios_club_movistar/seleccione-rubro";
	
	public static final String HOME_BENEFICIOS_CLUB_MOVISTAR_SELECCIONE_RUBRO_SERVICIOS_Y_TIENDAS = "/home/beneficios_club_movistar/seleccione-rubro/servicios_y_tiendas";
	public static final String HOME_BENEFICIOS_CLUB_MOVISTAR_SELECCIONE_RUBRO_VETERINARIAS_Y_MASCOTAS = "/home/beneficios_club_movistar/seleccione-rubro/veterinarias_y_mascotas";
	public static final String HOME_BENEFICIOS_CLUB_MOVISTAR_SELECCIONE_RUBRO_COMIDA_Y_RESTAURANTES = "/home/beneficios_club_movistar/seleccione-rubro/comida_y_restaurantes";
	public static final String HOME_BENEFICIOS_CLUB_MOVISTAR_SELECCIONE_RUBRO_ENTRETENCION = "/home/beneficios_club_movistar/seleccione-rubro/entretencion";
	public static final String HOME_BENEFICIOS_CLUB_MOVISTAR_SELECCIONE_RUBRO_VIDASANA_Y_ESTETICA = "/home/beneficios_club_movistar/seleccione-rubro/vidasana_y_estetica";
	public static final String HOME_BENEFICIOS_CLUB_MOVISTAR_SELECCIONE_RUBRO_EDUCACION = "/home/beneficios_club_movistar/seleccione-rubro/educacion";
	public static final String HOME_BENEFICIOS_CLUB_MOVISTAR_SELECCIONE_RUBRO_VIAJES_Y_HOTELES = "/home/beneficios_club_movistar/seleccione-rubro/viajes_y_hoteles";
	public static final String HOME_BENEFICIOS_CLUB_MOVISTAR_SELECCIONE_RUBRO_SALUD = "/home/beneficios_club_movistar/seleccione-rubro/salud";
	
	/**
	 * Fixed paths for the payment-places and branch pages, each with a hybrid and a detail page.
	 */
	public static final String HOME_LUGARES_DE_PAGO = "/home/lugares_de_pago";
	public static final String HOME_LUGARES_DE_PAGO_HIBRIDO = "/home/lugares_de_pago/hibrido";
	public static final String HOME_LUGARES_DE_PAGO_DETALLE = "/home/lugares_de_pago/detalle";
	
	public static final String HOME_SUCURSALES = "/home/sucursales";
	public static final String HOME_SUCURSALES_HIBRIDO = "/home/sucursales/hibrido";
	public static final String HOME_SUCURSALES_DETALLE = "/home/sucursales/detalle";
	
	public static final String HOME_TWITTER_HOME = "/home/twitter/home";	
	public static final String HOME_PROGRAMACION_TV_DIGITAL = "/home/programacion_tv_digital";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_ARTE_Y_CULTURA_HOME = "/home/programacion_tv_digital/arte_y_cultura/home";
	/**
	 * Paths with %1$s take one extra in TrackPageView and those with %2$s take two. For example,
	 * the CINE programming path with "HBO" and "Show" formats to
	 * "/home/programacion_tv_digital/cine/HBO/Show" before normalization.
	 */
	public static final String HOME_PROGRAMACION_TV_DIGITAL_ARTE_Y_CULTURA_LISTA_CANALES = "/home/programacion_tv_digital/arte_y_cultura/%1$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_ARTE_Y_CULTURA_LISTA_CANALES_PROGRAMACION = "/home/programacion_tv_digital/arte_y_cultura/%1$s/%2$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_ARTE_Y_CULTURA_LISTA_CANALES_PROGRAMACION_AGENDAR = "/home/programacion_tv_digital/arte_y_cultura/%1$s/%2$s/agendar";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_CINE_HOME = "/home/programacion_tv_digital/cine/home";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_CINE_LISTA_CANALES = "/home/programacion_tv_digital/cine/%1$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_CINE_LISTA_CANALES_PROGRAMACION = "/home/programacion_tv_digital/cine/%1$s/%2$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_CINE_LISTA_CANALES_PROGRAMACION_AGENDAR = "/home/programacion_tv_digital/cine/%1$s/%2$s/agendar";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_DEPORTE_HOME = "/home/programacion_tv_digital/deporte/home";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_DEPORTE_LISTA_CANALES = "/home/programacion_tv_digital/deporte/%1$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_DEPORTE_LISTA_CANALES_PROGRAMACION = "/home/programacion_tv_digital/deporte/%1$s/%2$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_DEPORTE_LISTA_CANALES_PROGRAMACION_AGENDAR = "/home/programacion_tv_digital/deporte/%1$s/%2$s/agendar";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_MUSICA_HOME = "/home/programacion_tv_digital/musica/home";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_MUSICA_LISTA_CANALES = "/home/programacion_tv_digital/musica/%1$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_MUSICA_LISTA_CANALES_PROGRAMACION = "/home/programacion_tv_digital/musica/%1$s/%2$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_MUSICA_LISTA_CANALES_PROGRAMACION_AGENDAR = "/home/programacion_tv_digital/musica/%1$s/%2$s/agendar";
	/**
	 * The literal path contains a non-ASCII letter, which TrackPageView passes through
	 * AsciiUtils.convertNonAscii before sending.
	 */
	public static final String HOME_PROGRAMACION_TV_DIGITAL_NINOS_HOME = "/home/programacion_tv_digital/niños/home";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_NINOS_LISTA_CANALES = "/home/programacion_tv_digital/niños/%1$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_NINOS_LISTA_CANALES_PROGRAMACION = "/home/programacion_tv_digital/niños/%1$s/%2$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_NINOS_LISTA_CANALES_PROGRAMACION_AGENDAR = "/home/programacion_tv_digital/niños/%1$s/%2$s/agendar";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_NOTICIAS_HOME = "/home/programacion_tv_digital/noticias/home";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_NOTICIAS_LISTA_CANALES = "/home/programacion_tv_digital/noticias/%1$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_NOTICIAS_LISTA_CANALES_PROGRAMACION = "/home/programacion_tv_digital/noticias/%1$s/%2$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_NOTICIAS_LISTA_CANALES_PROGRAMACION_AGENDAR = "/home/programacion_tv_digital/noticias/%1$s/%2$s/agendar";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_SERIES_HOME = "/home/programacion_tv_digital/series/home";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_SERIES_LISTA_CANALES = "/home/programacion_tv_digital/series/%1$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_SERIES_LISTA_CANALES_PROGRAMACION = "/home/programacion_tv_digital/series/%1$s/%2$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_SERIES_LISTA_CANALES_PROGRAMACION_AGENDAR = "/home/programacion_tv_digital/series/%1$s/%2$s/agendar";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_TRAILERS_LISTA_TRAILERS = "/home/programacion_tv_digital/trailers/lista-trailers";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_TVNACIONAL_HOME = "/home/programacion_tv_digital/tvnacional/home";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_TVNACIONAL_LISTA_CANALES = "/home/programacion_tv_digital/tvnacional/%1$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_TVNACIONAL_LISTA_CANALES_PROGRAMACION = "/home/programacion_tv_digital/tvnacional/%1$s/%2$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_TVNACIONAL_LISTA_CANALES_PROGRAMACION_AGENDAR = "/home/programacion_tv_digital/tvnacional/%1$s/%2$s/agendar";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_TV_HD_HOME = "/home/programacion_tv_digital/tv_hd/home";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_TV_HD_LISTA_CANALES = "/home/programacion_tv_digital/tv_hd/%1$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_TV_HD_LISTA_CANALES_PROGRAMACION = "/home/programacion_tv_digital/tv_hd/%1$s/%2$s";
	public static final String HOME_PROGRAMACION_TV_DIGITAL_TV_HD_LISTA_CANALES_PROGRAMACION_AGENDAR = "/home/programacion_tv_digital/tv_hd/%1$s/%2$s/agendar";
	
	public static final String HOME_MOVISTAR_INNOVA_DESCRIPCION = "/home/movistar_innova/descripcion";
	public static final String HOME_MOVISTAR_INNOVA_DESCRIPCION_DATOS = "/home/movistar_innova/descripcion/datos";
	public static final String HOME_MOVISTAR_INNOVA_DESCRIPCION_DATOS_IDEA = "/home/movistar_innova/descripcion/datos/idea";
	public static final String HOME_MOVISTAR_INNOVA_DESCRIPCION_DATOS_IDEA_ENVIO = "/home/movistar_innova/descripcion/datos/idea/envio";

	/**
	 * Two-level service paths, filled with one or two extras.
	 */
	public static final String HOME_SERVICIOS = "/home/servicios";
	public static final String HOME_SERVICIOS_NIVEL1 = "/home/servicios/%1$s";
	public static final String HOME_SERVICIOS_NIVEL2 = "/home/servicios/%1$s/%2$s";
	
	public static final String HOME_MI_CUENTA_HOME = "/home/mi_cuenta/home";
	public static final String HOME_PREGUNTAS_FRECUENTES = "/home/preguntas-frecuentes";
	public static final String HOME_ASISTENCIA_AR__HOME = "/home/asistencia_ar+/home";
	
	/**
	 * The account code comes from a string resource and 300 is the dispatch period argument.
	 * Calling this again replaces the static tracker with GoogleAnalyticsTracker.getInstance() and
	 * starts it again.
	 */
	public static void StartTracker(Context context) {
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(context.getString(R.string.analytics_code), 300, context);
	}

	/**
	 * The extras fill the page name's placeholders. An empty varargs call gives length 0 and suits
	 * only names without a '%'.
	 */
	public static void TrackPageView(String pagename, Context context, Object... extras) {
		int argsIn = extras.length;
		// Cada '%' del nombre de página corresponde a un parámetro esperado
		int argsOut = pagename.replaceAll("[^%]", "").length();
		
		// Counting '%' characters gives the expected argument count. For example,
		// "/home/servicios/%1$s/%2$s" has 2, so it needs exactly two extras or the call throws
		// before anything is sent.
		if (argsIn != argsOut)
			throw new IllegalArgumentException("Google Analitycs: el numero de parametros suministrados y requeridos son distintos.");
			
		// Formatting only when there are extras means a name without a '%' is sent unchanged by
		// String.format.
		if (argsIn > 0) {
			pagename = String.format(pagename, extras);
		}
		
		// Spaces become underscores before the ASCII conversion and lowercasing, so "Mi Canal" is
		// sent as a lowercase, underscore-joined segment.
		pagename = pagename.replace(" ", "_");
		pagename = AsciiUtils.convertNonAscii(pagename).toLowerCase();
		
		// Lazy start, so the first page view also starts the tracker with the caller's context.
		if (tracker == null) {
			StartTracker(context);
		}
		
		tracker.trackPageView(pagename);
		
		// The final normalized name is logged so that what is sent can be checked.
		Log.d("Analytics", pagename);
	}	
	
	/**
	 * Starts the tracker lazily like TrackPageView. The three strings go out unchanged as
	 * category, action and label, with ANDROID_APPLICATION as the value.
	 */
	public static void TrackEvent(String eventName,String eventParameter,String eventValue,Context contexto){
		if(tracker==null) {StartTracker(contexto);}
		tracker.trackEvent(eventName, eventParameter, eventValue, ANDROID_APPLICATION);
	}
}
