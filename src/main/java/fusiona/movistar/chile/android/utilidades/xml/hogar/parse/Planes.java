package fusiona.movistar.chile.android.utilidades.xml.hogar.parse;

import java.util.ArrayList;

/**
 * Los planes de una seccion; planes es la cantidad que anuncia el XML.
 */
public class Planes {
	private int planes;
	private ArrayList<Plan> plan = new ArrayList<Plan>();

	public void setPlanes(int planes) {
		this.planes = planes;
	}

	public ArrayList<Plan> getPlan() {
		return plan;
	}

	public void addPlan(Plan plan) {
		this.plan.add(plan);
	}
}
