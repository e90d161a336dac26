package br.com.garlavio.cbsoja;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import br.com.garlavio.mercosoja.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way its host does (run by name, see README): the launcher intent, the drawer
 * entry named by -Dtela, then prints what the screen shows and saves it to target/tela.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity activity = startApp().get();

		String tela = System.getProperty("tela", "Home");
		ListAdapter entries = ((ListView) activity.findViewById(R.id.navigation_drawer)).getAdapter();
		for (int i = 0; i < entries.getCount(); i++) {
			if (tela.equalsIgnoreCase(String.valueOf(entries.getItem(i)))) {
				openDrawerEntry(activity, i);
			}
		}
		// Images come on the image loader's own threads. A window that is never drawn never ends
		// the fade between screens, so the screen left behind is dropped here.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		((ViewGroup) activity.findViewById(R.id.container)).clearDisappearingChildren();
		View window = activity.getWindow().getDecorView();
		Bitmap png = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(png));

		System.out.println("== " + tela);
		for (String text : visibleTexts(window)) {
			System.out.println(text);
		}
		try (FileOutputStream out = new FileOutputStream("target/tela.png")) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
