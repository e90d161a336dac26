/*
 * Checks the exhibitor list and its detail screen, and the floor plan, where a tap names the stand
 * under it. tapPlan maps an image pixel to view coordinates through the image matrix and sends
 * only an ACTION_DOWN, so the assertions expect the info text to change on that down event alone.
 * The same taps run on the plan in MainActivity's container and in MapaActivity. A last test calls
 * checkBoundries directly on hand-built overlapping stands.
 */
package br.com.garlavio.cbsoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.garlavio.cbsoja.model.ExpositorModel;
import br.com.garlavio.mercosoja.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.ortiz.touch.TouchImageView;

/** Exhibitors and the floor plan. */
public class ExpositoresTest extends AppTestBase {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void exhibitorsListOpensTheDetail() {
		MainActivity main = startApp().get();
		openDrawerEntry(main, MainActivity.TAG_EXPOSITORES);
		ListView list = (ListView) main.findViewById(R.id.expositores_list);
		// Row 2 is built on its own with a null convertView, so its texts come straight from the
		// adapter.
		assertEquals(6, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Expositor de fertilizantes", ((TextView) row.findViewById(R.id.expositores_nome)).getText().toString());
		assertEquals("Estande 3", ((TextView) row.findViewById(R.id.expositores_stand)).getText().toString());

		// The row click only records an intent, so the detail activity is built from it by hand.
		row.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ExpositorActivity expositor = Robolectric.buildActivity(ExpositorActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, expositor.findViewById(R.id.expositor_img).getVisibility());
		assertEquals("Expositor de fertilizantes", text(expositor, R.id.expositor_nome));
		assertEquals("www.expositor3.example", text(expositor, R.id.expositor_site));
		assertEquals("(48) 3100-0003", text(expositor, R.id.expositor_telefone));
		assertEquals("Estande 3", text(expositor, R.id.expositor_stand));
		// This exhibitor has no e-mail, so both the address and its view are hidden.
		assertEquals(View.GONE, expositor.findViewById(R.id.expositor_email).getVisibility());
		assertEquals(View.GONE, expositor.findViewById(R.id.expositor_view_email).getVisibility());
	}

	/** Taps the plan at a pixel of the image, through the view as a finger would. */
	private static void tapPlan(View root, float x, float y) {
		TouchImageView plan = (TouchImageView) root.findViewById(R.id.imgMap);
		float[] ponto = {x, y};
		// mapPoints rewrites the array in place, turning the image pixel into view coordinates
		// whatever zoom and offset the TouchImageView applies.
		plan.getImageMatrix().mapPoints(ponto);
		long agora = SystemClock.uptimeMillis();
		// A down event with no matching up is enough for the plan to pick a stand.
		plan.dispatchTouchEvent(MotionEvent.obtain(agora, agora, MotionEvent.ACTION_DOWN, ponto[0], ponto[1], 0));
	}

	private static void tapsFindTheStands(View root) {
		// The first two taps fall inside stands and show the stand's name and the marker. The
		// third falls between stands and clears the text.
		tapPlan(root, 70, 60);
		assertEquals("Estande (Expositor de sementes)", ((TextView) root.findViewById(R.id.txtPointInfo)).getText().toString());
		assertEquals(View.VISIBLE, root.findViewById(R.id.imgMarker).getVisibility());
		tapPlan(root, 200, 240);
		assertEquals("Estande (Expositor de serviços)", ((TextView) root.findViewById(R.id.txtPointInfo)).getText().toString());
		tapPlan(root, 200, 150);
		assertEquals("", ((TextView) root.findViewById(R.id.txtPointInfo)).getText().toString());
	}

	@Test
	public void mapaFromTheDrawerAndMapaActivityFindTheStandTapped() {
		MainActivity main = startApp().get();
		openDrawerEntry(main, MainActivity.TAG_MAPA);
		tapsFindTheStands(main.findViewById(R.id.container));

		// settle lets any request queued during MapaActivity's startup finish before the taps.
		MapaActivity mapa = Robolectric.buildActivity(MapaActivity.class, new Intent(main, MapaActivity.class)).setup().get();
		settle();
		tapsFindTheStands(mapa.getWindow().getDecorView());
	}

	@Test
	public void boundariesExcludeTheEdgesAndTheFirstOfOverlappingStandsWins() throws Exception {
		// A and B overlap on the square from 30 to 50. The third entry has no coordinates and
		// matches none of the points below.
		ExpositorModel sobrepostos = new ExpositorModel(new JSONArray("["
				+ "{name:'A', mapPointerCoordinates:{xStart:10, xEnd:50, yStart:10, yEnd:50}},"
				+ "{name:'B', mapPointerCoordinates:{xStart:30, xEnd:80, yStart:30, yEnd:80}},"
				+ "{name:'Sem estande'}]"));
		MapaFragment fragment = new MapaFragment();
		// Each screen keeps its own stand list, filled here without a server.
		fragment.listExhibitorsOK(sobrepostos);
		MapaActivity activity = new MapaActivity();
		activity.listExhibitorsOK(sobrepostos);

		// (40,40) lies in both A and B, and the first stand in the list wins.
		for (MapPoint ponto : new MapPoint[] {fragment.checkBoundries(40, 40), activity.checkBoundries(40, 40)}) {
			assertEquals("A", ponto.getInfo());
		}
		assertEquals("B", fragment.checkBoundries(60, 60).getInfo());
		assertEquals("B", activity.checkBoundries(60, 60).getInfo());
		// Edges do not count: x=10 is A's xStart, and (80,60) lies on B's xEnd. (90,90) is outside
		// both stands.
		assertNull(fragment.checkBoundries(10, 20));
		assertNull(activity.checkBoundries(80, 60));
		assertNull(fragment.checkBoundries(90, 90));
	}
}
