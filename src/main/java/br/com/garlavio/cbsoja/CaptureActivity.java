/*
 * Opens the camera while the activity is in the foreground, shows its preview on the layout's
 * surface view and passes each preview frame to a ZXing QR reader. The camera is taken in onResume
 * and given back in onPause, so mCamera is null outside that window, and surfaceCreated relies on
 * onResume having opened it already. onPreviewFrame turns the raw frame into a luminance bitmap,
 * and a successful decode writes the text into mResultado.
 */
package br.com.garlavio.cbsoja;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import br.com.garlavio.mercosoja.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Code reader of the raffle: every camera preview frame is decoded until the first QR code is
 * read, whose text is then shown and reading stops.
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends ActionBarActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera mCamera;
	private TextView mResultado;
	private QRCodeReader mReader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);

		mResultado = (TextView) findViewById(R.id.capture_resultado);
		((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera is held only while the activity is resumed, so other apps can open it after
		// onPause releases it.
		mCamera = Camera.open();
		mCamera.setPreviewCallback(this);
		mCamera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The preview callback is cleared before release so that no frame reaches onPreviewFrame
		// for a released camera.
		mCamera.setPreviewCallback(null);
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The preview is attached only once the surface exists; an IOException here is logged
			// and the preview stays without a display.
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The size is read on each frame so the luminance source matches the buffer's width and
		// height, which the full-frame crop below uses.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			// Clearing the callback first means no further frame is decoded after the first hit.
			camera.setPreviewCallback(null);
			mResultado.setText(result.getText());
		} catch (ReaderException e) {
			// No code in this frame: the next one is tried.
		}
	}
}
