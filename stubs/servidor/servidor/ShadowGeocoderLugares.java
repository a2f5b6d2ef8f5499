/*
 * Stand-in for the platform geocoder: Robolectric's Geocoder.getFromLocationName times out with an
 * IOException, so this shadow (registered in robolectric.properties) resolves a typed place from a
 * small list of places with their coordinates, matching by name without case or accents.
 */
package servidor;

import android.location.Address;
import android.location.Geocoder;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowGeocoderLugares {
	private static final Object[][] LUGARES = { { "Viña del Mar", -33.0245, -71.5518 },
			{ "Providencia", -33.4263, -70.6172 }, { "Las Condes", -33.4150, -70.5830 },
			{ "Santiago Centro", -33.4378, -70.6505 }, { "Valparaíso", -33.0472, -71.6127 } };

	@Implementation
	protected List<Address> getFromLocationName(String lugar, int maxResults) {
		List<Address> encontrados = new ArrayList<Address>();
		for (Object[] l : LUGARES) {
			if (encontrados.size() < maxResults && !lugar.trim().isEmpty() && simple((String) l[0]).contains(simple(lugar))) {
				Address a = new Address(Locale.getDefault());
				a.setFeatureName((String) l[0]);
				a.setLatitude((Double) l[1]);
				a.setLongitude((Double) l[2]);
				encontrados.add(a);
			}
		}
		return encontrados;
	}

	private static String simple(String texto) {
		return Normalizer.normalize(texto.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}
}
