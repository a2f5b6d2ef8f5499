/*
 * Shows Sucursal markers on a map and answers a tap with a dialog naming the item's comuna and
 * address, whose image button opens a second dialog that adds the hours. Items come in through
 * addOverlay, which calls populate so ItemizedOverlay reads them back through size and createItem.
 * Every tap and every button click inflates fresh views and builds a new AlertDialog; nothing is
 * cached between them.
 */
package fusiona.movistar.chile.android.utilidades.sucursal.map;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import fusiona.movistar.chile.android.R;
import fusiona.movistar.chile.android.utilidades.xml.sucursal.parse.Sucursal;

import java.util.ArrayList;

public class MapItemizedOverlay extends ItemizedOverlay
{
	/**
	 * Backing list; onTap's index follows the order of addOverlay calls.
	 */
	private ArrayList<MapOverlayItem> mOverlays = new ArrayList<MapOverlayItem>();
	private Context context;

	public MapItemizedOverlay(Drawable defaultMarker, Context context)
	{
		super(boundCenterBottom(defaultMarker));

		this.context = context;
	}

	@Override
	protected OverlayItem createItem(int i)
	{
		return mOverlays.get(i);
	}

	public void addOverlay(MapOverlayItem overlay)
	{
		mOverlays.add(overlay);
		// populate must follow each add, or the new marker is neither drawn nor tappable.
		populate();
	}

	@Override
	public int size()
	{
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index)
	{

		MapOverlayItem item = mOverlays.get(index);
		final Sucursal sucursal = item.getSucursal();

		LayoutInflater mInflater = LayoutInflater.from(context);
		// Inflated with no parent; the dialog hosting it sizes it.
		View bView = mInflater.inflate(R.layout.sucursalmap, null);
		TextView textTitulo = (TextView) bView.findViewById(R.id.sucursalTitulo);
		TextView textSubtitulo = (TextView) bView.findViewById(R.id.sucursalSubtitulo);

		textTitulo.setText(sucursal.getComuna());
		textSubtitulo.setText(sucursal.getDireccion());
		ImageButton boton = (ImageButton) bView.findViewById(R.id.sucursalBoton);
		// The listener captures this Sucursal, so the detail dialog shows the same item as the
		// first one.
		boton.setOnClickListener(listener(sucursal));

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(bView);
		// Opening the detail dialog later does not dismiss this one.
		builder.show();

		// Returning true marks the tap as handled.
		return true;
	}

	private View.OnClickListener listener(final Sucursal sucursal)
	{
		// Builds a new detail dialog on every click from the captured Sucursal and the overlay's
		// context.
		View.OnClickListener listener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				LayoutInflater mInflater = LayoutInflater.from(context);
				View view = mInflater.inflate(R.layout.sucursalmapdetalle, null);

				TextView titulo = (TextView) view.findViewById(R.id.sucursalTitulo);
				TextView descripcion = (TextView) view.findViewById(R.id.sucursalDescripcion);
				TextView horario = (TextView) view.findViewById(R.id.sucursalHorario);

				titulo.setText(sucursal.getComuna());
				descripcion.setText(sucursal.getDireccion());
				horario.setText(sucursal.getHorario());

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setView(view);
				builder.show();

			}
		};
		return listener;
	}
}
