package fusiona.movistar.chile.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all carries a few old org.apache.http classes, among them an SSLSocketFactory that
 * HttpClient 4.5 cannot use. This runner leaves that package to the test class path, where the
 * real HttpClient is, as a 2011 device's own HttpClient would serve the app. Every test class runs
 * with it, so all share one sandbox and one stub server.
 */
public class CorredorHttpClient extends RobolectricTestRunner {

	public CorredorHttpClient(Class<?> clase) throws InitializationError {
		super(clase);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod metodo) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(metodo))
				.doNotAcquirePackage("org.apache.http.").build();
	}
}
