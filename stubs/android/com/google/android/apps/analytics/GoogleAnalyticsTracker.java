/*
 * Stand-in for the analytics tracker library of 2011, which no registry serves. It keeps only the
 * calls that Analytics makes and sends nothing: this machine has no network.
 */
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker {
	private static GoogleAnalyticsTracker instancia;

	public static GoogleAnalyticsTracker getInstance() {
		if (instancia == null) {
			instancia = new GoogleAnalyticsTracker();
		}
		return instancia;
	}

	public void start(String cuenta, int periodoEnvio, Context context) {
	}

	public void trackPageView(String pagina) {
	}

	public void trackEvent(String categoria, String accion, String etiqueta, int valor) {
	}
}
