/*
 * Shows each ItemTextView as a row inflated from itemhogar, with its text in textHogar and a
 * background drawable chosen by the row's place in the list, so the rows read as one grouped
 * block. getView reuses a recycled view when one is passed in, otherwise inflates a new one, then
 * calls setBackground with the list size and position.
 */
package fusiona.movistar.chile.android.utilidades;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import fusiona.movistar.chile.android.R;

import java.util.ArrayList;

public class HogarViewAdapter extends ArrayAdapter<ItemTextView> {
	private Context context;
	private ArrayList<ItemTextView> items;
	private boolean isFirst = false;
	private boolean isLast = false;

	public HogarViewAdapter(Context context, int textViewResourceId, ArrayList<ItemTextView> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.itemhogar, null);
		}

		ItemTextView o = items.get(position);

		if (o != null) {
			TextView textoPlanes = (TextView) v.findViewById(R.id.textHogar);

			if (textoPlanes != null) {
				textoPlanes.setText(o.getText());
			}
		}
		setBackground(v, position);

		return v;
	}

	/**
	 * Later checks can overwrite earlier ones. With three items, row 0 gets up, row 1 gets
	 * rectangulo, and row 2 gets rectangulo and then down. One item gets single, and an empty list
	 * sets nothing.
	 */
	public void setBackground(final View v, int position) {
		if (items.size() == 1) {
			v.setBackgroundResource(R.drawable.single);
		}
		if (items.size() > 0 && items.size() != 1) {
			if (position == 0) {
				v.setBackgroundResource(R.drawable.up);
			}
			if (position != items.size() && position != 0) {
				v.setBackgroundResource(R.drawable.rectangulo);
			}
			if (position == (items.size() - 1) && items.size() != 1) {
				v.setBackgroundResource(R.drawable.down);
			}
		}
	}

}
