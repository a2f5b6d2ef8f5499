/*
 * Shows markers on a Google Maps MapView, each carrying a Beneficio, and answers a tap with one
 * reusable BeneficioLayout balloon anchored above the tapped marker. Items come in through
 * addOverlay, which calls populate so ItemizedOverlay reads them back through size and createItem.
 * onTap builds the balloon on first use, hides the balloons of other MapItemizedOverlay instances
 * on the same map, fills it from the item's Beneficio, anchors it to the marker's point and pans
 * the map there. A touch on the balloon's inner region is forwarded to onBalloonTap when the
 * runtime class declares it.
 */
package fusiona.movistar.chile.android.utilidades.beneficio.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import fusiona.movistar.chile.android.ActivityBeneficios;
import fusiona.movistar.chile.android.R;
import fusiona.movistar.chile.android.utilidades.beneficio.BeneficioAdapter;
import fusiona.movistar.chile.android.utilidades.beneficio.BeneficioLayout;
import fusiona.movistar.chile.android.utilidades.beneficio.ItemBeneficio;
import fusiona.movistar.chile.android.utilidades.xml.beneficio.ReadXMLBeneficio;
import fusiona.movistar.chile.android.utilidades.xml.beneficio.parse.Beneficio;
import fusiona.movistar.chile.android.utilidades.xml.beneficio.parse.Direccion;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MapItemizedOverlay extends ItemizedOverlay<OverlayItem>
{

	/**
	 * Null until the first tap, then reused for every later tap; hideBalloon checks for the null
	 * case.
	 */
	private BeneficioLayout beneficioLayout;
	/**
	 * Inner region of the balloon that gets the touch listener; looked up once, when the balloon
	 * is built.
	 */
	private View clickRegion;
	/**
	 * Backing list for the markers; createItem indexes it, so the index given to onTap follows the
	 * order of addOverlay calls.
	 */
	private ArrayList<MapOverlayItem> mOverlays = new ArrayList<MapOverlayItem>();
	/**
	 * Created in the constructor and handed to adapter; createList appends rows here.
	 */
	private ArrayList<ItemBeneficio> arrayTexto=null;
	private Drawable drawable;
	private Context context;

	private BeneficioAdapter adapter;
	/**
	 * Last point passed in; agregarItemEventMove compares against it to skip a repeated request.
	 */
	private GeoPoint geoPoint;
	private MapView mapView;
	/**
	 * Read only when the balloon is first built, so calling setBalloonBottomOffset after the first
	 * tap does not move the existing balloon.
	 */
	private int viewOffset;
	/**
	 * Controller of mapView, used to pan to a tapped marker.
	 */
	final MapController mc;
	
	public MapItemizedOverlay(Drawable defaultMarker, Context context, GeoPoint geoPoint, MapView mapView)
	{
		// boundCenterBottom sets the marker's bounds so its bottom centre sits on the item's
		// point, which matches the balloon's BOTTOM_CENTER anchoring in onTap.
		super(boundCenterBottom(defaultMarker));
		drawable=defaultMarker;
		this.context = context;

		arrayTexto= new ArrayList<ItemBeneficio>();
		this.adapter=new BeneficioAdapter(context, R.layout.itembeneficio, arrayTexto);
		
		this.geoPoint = geoPoint;
		this.mapView=mapView;
		
		this.viewOffset = 0;
		this.mc = mapView.getController();
	}
	
	@Override
	protected OverlayItem createItem(int i)
	{
		return mOverlays.get(i);
	}

	@Override
	public int size()
	{
		return mOverlays.size();
	}
	
	public void addOverlay(MapOverlayItem overlay)
	{
		mOverlays.add(overlay);
		// populate must follow each change to mOverlays so ItemizedOverlay re-reads size and
		// createItem; without it a new marker is neither drawn nor tappable.
		populate();
	}
	
	/**
	 * Set the bottom offset for the currently shown balloon.
	 * 
	 * @param pixels
	 *            The offset in pixels.
	 */
	public void setBalloonBottomOffset(int pixels)
	{
		viewOffset = pixels;
	}
	
	/**
	 * Override this method to perform action on tap of the balloon above a
	 * marker.
	 * <p>
	 * Default behaviour is to do nothing and return false.
	 * 
	 * @param index
	 *            index of item tapped
	 * @return true if you handled the tap
	 */
	protected boolean onBalloonTap(int index)
	{
		return false;
	}
	
	@Override
	protected boolean onTap(int index)
	{
	  boolean isRecycled;
	  final int thisIndex = index;
	  GeoPoint point = createItem(index).getPoint();
	  // On the first tap the balloon is built and isRecycled is false, so it is added to the map
	  // further down instead of only getting new layout params.
	  if (beneficioLayout == null) {
	    beneficioLayout = new BeneficioLayout(mapView.getContext(), viewOffset);
	    clickRegion = beneficioLayout
	        .findViewById(R.id.beneficio_inner_layout);
	    isRecycled = false;
	  } else {
	    isRecycled = true;
	  }

	  // Hidden while it is refilled and moved, then shown again below.
	  beneficioLayout.setVisibility(View.GONE);
	 
	  List<Overlay> mapOverlays = mapView.getOverlays();
	  // With a single overlay on the map it can only be this one, so there is nothing else to
	  // hide.
	  if (mapOverlays.size() > 1) {
	    hideOtherBalloons(mapOverlays);
	  }

	 // The cast holds because addOverlay accepts only MapOverlayItem.
	 MapOverlayItem overlayItem= (MapOverlayItem) createItem(index); 
	  beneficioLayout.setData(overlayItem.getBeneficio());

	  // Anchors the balloon's bottom centre at the marker's point; MODE_MAP keeps the view tied to
	  // that point as the map pans or zooms rather than to fixed screen coordinates.
	  MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
	      MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER);
	  params.mode = MapView.LayoutParams.MODE_MAP;
	  
	  // Reinstalled on every tap so the listener's captured index is the item just tapped.
	  setItemTouchListener(thisIndex);

	  beneficioLayout.setVisibility(View.VISIBLE);
	  // A view can be added to the MapView only once; a recycled balloon is already a child, so
	  // only its params change.
	  if (isRecycled) {
	    beneficioLayout.setLayoutParams(params);
	  } else {
	    mapView.addView(beneficioLayout, params);
	  }

	  mc.animateTo(point);

	  // Returning true marks the tap as handled.
	  return true;
	}

	/*
	 * Sets/replaces the click listener for the balloon
	 */
	private void setItemTouchListener(final int thisIndex)
	{
		try
		{
			// getDeclaredMethod searches only the runtime class itself, not its superclasses. If
			// onBalloonTap(int) is not declared there, NoSuchMethodException skips the install
			// and clickRegion keeps any earlier listener.
			getClass().getDeclaredMethod("onBalloonTap", new Class[] {int.class});

			clickRegion.setOnTouchListener(new View.OnTouchListener()
			{
				public boolean onTouch(View v, MotionEvent event)
				{
					// The pressed look goes on the main layout, found through the touched region's
					// parent, not on the touched view itself.
					View l = ((View) v.getParent()).findViewById(R.id.beneficio_main_layout);
					Drawable d = l.getBackground();

					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						int[] states = { android.R.attr.state_pressed };
						// setState returns true only when the drawable's look changes, so a redraw
						// is requested just then.
						if (d.setState(states))
						{
							d.invalidateSelf();
						}
						// Consuming ACTION_DOWN is what lets this listener receive the following
						// ACTION_UP.
						return true;
					}
					else if (event.getAction() == MotionEvent.ACTION_UP)
					{
						// The empty state set clears the pressed look before the tap is reported.
						int newStates[] = {};
						if (d.setState(newStates))
						{
							d.invalidateSelf();
						}

						onBalloonTap(thisIndex);

						return true;
					}
					else
					{
						return false;
					}

				}
			});
		}
		catch (SecurityException e)
		{
			Log.e("BalloonItemizedOverlay", "setBalloonTouchListener reflection SecurityException");
		}
		catch (NoSuchMethodException e)
		{
			// method not declared - do nothing
		}
	}
	
	private void hideOtherBalloons(List<Overlay> overlays)
	{
		for (Overlay o : overlays)
		{
			// Only other overlays of this class have a balloon to hide; this overlay's own balloon
			// is reused by onTap.
			if (o instanceof MapItemizedOverlay && o != this)
			{
				((MapItemizedOverlay) o).hideBalloon();
			}
		}
	}

	
	private void hideBalloon()
	{
		if (beneficioLayout != null)
		{
			beneficioLayout.setVisibility(View.GONE);
		}
	}

	
	
	public void agregarItemEventMove(MapView map, GeoPoint geoPoint)
	{
		// Reference comparison: passing the same GeoPoint object again does nothing, while any
		// other object, even with equal coordinates, triggers a reload.
		if (this.geoPoint!=geoPoint)
		{
			this.geoPoint=geoPoint;
		
			// Values are in microdegrees, e.g. 12.5 degrees arrives as 12500000, and are passed on
			// unchanged as doubles.
			int nor = this.geoPoint.getLatitudeE6();
			int est = this.geoPoint.getLongitudeE6();
		
			double north = nor;
			double east = est;
			
			// radio of 1 times 1000 gives 1000.0 as the third argument.
			double radio = 1;
			// The instance is not kept; only its construction runs.
			new ReadXMLBeneficio(north, east,radio * 1000);
			
			ActivityBeneficios.addBeneficios(geoPoint);
		}
	}
	

	/**
	 * Appends one ItemBeneficio per Direccion, text from getLugarDireccion and address from
	 * getDireccion; earlier rows stay, so a second call for the same beneficio repeats them, and
	 * an empty address list adds nothing.
	 */
	public void createList(Beneficio beneficio)
	{
	  ArrayList<Direccion> arrayDireccion=beneficio.getDireccion();
	
	  for (Direccion direccion : arrayDireccion)
	  {
	    ItemBeneficio item= new ItemBeneficio();
	 
	    item.setText(direccion.getLugarDireccion());
	    item.setDireccion(direccion.getDireccion());
	    arrayTexto.add(item);
	    adapter.add(item);
	  }
	}
	
	/**
	 * Blocking download on the caller's thread: opens the URL, decodes the stream with
	 * BitmapFactory and returns the bitmap, or null when the URL is malformed, the connection
	 * fails or the data cannot be decoded.
	 */
	public Bitmap createLogo(String urlLogo){
		
		URL url;
		Bitmap image=null;
		
		try {
			url = new URL(urlLogo);
			InputStream is = url.openConnection().getInputStream();
		    image= BitmapFactory.decodeStream(is);
		    is.close();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		
		return image;
		
	}
	
}
