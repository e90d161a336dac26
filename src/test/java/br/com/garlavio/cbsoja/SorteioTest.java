/*
 * Covers the Sorteio list and its code reader. @Before opens the Sorteio drawer entry, and
 * openReader taps a sponsor row and replays the started intent into CaptureActivity. Each test
 * feeds preview frames to the camera's callback and reads the result text. frame draws real QR
 * images, so the reader's own decoding is exercised.
 */
package br.com.garlavio.cbsoja;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.garlavio.mercosoja.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Sorteio and its code reader; Robolectric's camera shadow stands in for the camera. */
@SuppressWarnings("deprecation")
public class SorteioTest extends AppTestBase {

	/** A preview frame (NV21) of the camera's size: white, with the QR code of texto when given. */
	private static byte[] frame(Camera camera, String texto) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds a full-size luminance plane followed by a half-size interleaved chroma plane,
		// hence width*height*3/2 bytes. Filling with 0xFF sets every luminance byte to white.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(nv21, (byte) 0xFF);
		if (texto != null) {
			// The code is square, sized to the frame height, and drawn at the top-left. Each dark
			// module sets the luminance byte at row y and column x to black, using the frame width
			// as the row stride.
			BitMatrix qr = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, size.height, size.height);
			for (int y = 0; y < qr.getHeight(); y++) {
				for (int x = 0; x < qr.getWidth(); x++) {
					if (qr.get(x, y)) {
						nv21[y * size.width + x] = 0;
					}
				}
			}
		}
		return nv21;
	}

	/**
	 * Set by openSorteio before each test.
	 */
	private MainActivity mMain;

	/** The code reader, as a tap on the sponsor at posicao opens it. */
	private CaptureActivity openReader(int posicao) {
		ListView list = (ListView) mMain.findViewById(R.id.sorteio_list);
		// The position picks the sponsor row, and its container view carries the click.
		list.getAdapter().getView(posicao, null, list).findViewById(R.id.sorteio_container).performClick();
		Intent intent = shadowOf(mMain).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
	}

	@Before
	public void openSorteio() {
		mMain = startApp().get();
		openDrawerEntry(mMain, MainActivity.TAG_SORTEIO);
	}

	private static String resultado(CaptureActivity captura) {
		return ((TextView) captura.findViewById(R.id.capture_resultado)).getText().toString();
	}

	@Test
	public void aSponsorOpensTheReaderWhichShowsTheFirstCodeAndStops() throws Exception {
		ListView list = (ListView) mMain.findViewById(R.id.sorteio_list);
		View basf = list.getAdapter().getView(1, null, list);
		assertEquals("Basf", ((TextView) basf.findViewById(R.id.sorteio_nome)).getText().toString());
		assertEquals("www.basf.com.br", ((TextView) basf.findViewById(R.id.sorteio_site)).getText().toString());
		// The logo is compared by the drawable resource it was created from.
		assertEquals(R.drawable.garlavio_logo,
				shadowOf(((ImageView) basf.findViewById(R.id.sorteio_logo)).getDrawable()).getCreatedFromResId());

		CaptureActivity captura = openReader(1);
		// The activity's camera is read by reflection so the test can drive its preview callback.
		Camera camera = ReflectionHelpers.getField(captura, "mCamera");
		assertEquals(true, shadowOf(camera).isPreviewing());

		// The first decoded code is shown. A second, different code leaves it unchanged, so the
		// reader stops after one result.
		shadowOf(camera).invokePreviewCallback(frame(camera, "SORTEIO-0042"));
		assertEquals("SORTEIO-0042", resultado(captura));
		shadowOf(camera).invokePreviewCallback(frame(camera, "SORTEIO-0043"));
		assertEquals("SORTEIO-0042", resultado(captura));
	}

	@Test
	public void aFrameWithNoCodeChangesNothing() throws Exception {
		CaptureActivity captura = openReader(0);
		Camera camera = ReflectionHelpers.getField(captura, "mCamera");

		// A blank frame decodes to nothing and keeps the prompt text. A later frame with a code is
		// still read.
		shadowOf(camera).invokePreviewCallback(frame(camera, null));
		assertEquals(captura.getString(R.string.aponte_a_camera), resultado(captura));
		shadowOf(camera).invokePreviewCallback(frame(camera, "SORTEIO-0007"));
		assertEquals("SORTEIO-0007", resultado(captura));
	}
}
