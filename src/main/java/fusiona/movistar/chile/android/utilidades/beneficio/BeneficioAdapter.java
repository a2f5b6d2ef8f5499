/*
 * ArrayAdapter for ItemBeneficio rows inflated from itembeneficio, with a nested adapter that
 * shows address strings from itemsubbeneficio. Both constructors call the base class without the
 * list, so the base data set starts empty. The row count therefore comes from items that callers
 * add to the adapter, while getView reads the held list by position. The two must stay the same
 * size, or items.get throws for a missing position.
 */
package fusiona.movistar.chile.android.utilidades.beneficio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import fusiona.movistar.chile.android.R;

import java.util.ArrayList;

public class BeneficioAdapter extends ArrayAdapter<ItemBeneficio> {
	private Context context;
	private ArrayList<ItemBeneficio> items;
	private BeneficioAdapterDireccion adapter;

	public BeneficioAdapter(Context context, int textViewResourceId, ArrayList<ItemBeneficio> items) {
		super(context, textViewResourceId);
		this.items = items;
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.itembeneficio, null);
		}

		ItemBeneficio o = items.get(position);

		return v;
	}

	class BeneficioAdapterDireccion extends ArrayAdapter<String> {
		private Context context;
		private ArrayList<String> items;

		public BeneficioAdapterDireccion(Context context, int textViewResourceId, ArrayList<String> items) {
			super(context, textViewResourceId);
			this.context = context;
			this.items = items;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// v starts null on every call, so a new row is inflated each time, convertView is
			// never reused, and the text is set inside that block.
			View v = null;
			String value = items.get(position);

			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.itemsubbeneficio, null);

				TextView textoDireccion = (TextView) v.findViewById(R.id.textBeneficioDireccion);

				if (textoDireccion != null) {
					textoDireccion.setText(value);
				}
			}
			setBackground(v, position);
			return v;
		}

		/**
		 * Same placement rule as the home list. With two addresses, row 0 gets up and row 1 gets
		 * down. With one address, the row gets single.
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

}
