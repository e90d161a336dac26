/*
 * Tests the news list and push handling: the news screen, a push that arrives with the app away or
 * in front, notification ids, the time-ago texts, and the push queue. push replays a delivery: it
 * sends the broadcast, runs the service the receiver starts, and waits for the wake lock to be
 * released, so the service's work is done before the test goes on. MainActivity checks for pushes
 * on a timer, so waitFor idles the main looper, for up to about five seconds, until a condition
 * holds. The queue in PushHelper is static, so semPushs clears it before every test.
 */
package br.com.garlavio.cbsoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.garlavio.cbsoja.entity.NoticiaEntity;
import br.com.garlavio.cbsoja.entity.PushEntity;
import br.com.garlavio.cbsoja.helpers.GcmIntentService;
import br.com.garlavio.cbsoja.helpers.Globals;
import br.com.garlavio.cbsoja.helpers.PushHelper;
import br.com.garlavio.mercosoja.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

/** Notícias and push notifications. */
public class NoticiasTest extends AppTestBase {

	private Context mContext;

	@Before
	public void semPushs() {
		mContext = RuntimeEnvironment.getApplication();
		PushHelper.ClearPushs();
	}

	private static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Idles the main looper until the condition holds; MainActivity checks pushes on a timer. */
	private static void waitFor(BooleanSupplier condition) throws Exception {
		// At most 100 tries of 50 ms each. Sleeping lets real time pass between idles, and the
		// final assert fails if the condition never held.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** A push as GCM delivers it: the broadcast, then the service the receiver starts. */
	private void push(String noticia) throws Exception {
		// The broadcast uses the GCM receive action with the text in NOTICIA; idling the looper
		// delivers it to the receiver.
		mContext.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("NOTICIA", noticia));
		shadowOf(Looper.getMainLooper()).idle();
		Intent servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), servico.getComponent().getClassName());
		// The started service is only recorded, so it is built and given one start command by
		// hand.
		Robolectric.buildService(GcmIntentService.class, servico).create().startCommand(0, 1);
		// The service ends by releasing the receiver's wake lock.
		waitFor(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	private NotificationManager notificacoes() {
		return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void noticiasLeaveOutTheExpiredAndOpenSaibaMais() {
		MainActivity main = startApp().get();
		openDrawerEntry(main, MainActivity.TAG_NOTICIAS);
		ListView list = (ListView) main.findViewById(R.id.noticias_list);

		// Only news that are not expired are listed.
		assertEquals(3, list.getAdapter().getCount());
		View credenciamento = list.getAdapter().getView(0, null, list);
		assertEquals("Credenciamento aberto", ((TextView) credenciamento.findViewById(R.id.noticias_titulo)).getText().toString());
		assertEquals("1", ((TextView) credenciamento.findViewById(R.id.noticias_dia)).getText().toString());
		assertEquals("Retire o seu crachá na recepção.", ((TextView) credenciamento.findViewById(R.id.noticias_texto)).getText().toString());
		assertTrue(((TextView) credenciamento.findViewById(R.id.noticias_ha_quanto_tempo)).getText().toString()
				.endsWith(main.getString(R.string.dias_atras)));
		// The second item's Saiba mais button is hidden.
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.noticias_saiba_mais).getVisibility());

		credenciamento.findViewById(R.id.noticias_saiba_mais).performClick();
		Intent site = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.congresso.example/credenciamento", site.getDataString());
	}

	@Test
	public void aPushWithTheAppAwayIsNotifiedAndItsTapOpensNoticias() throws Exception {
		// With the last id at 4, the push takes 5, saves 5 as the new last id, and posts
		// notification 5.
		Globals.LastGcmNotificationId = 4;
		push("Mudança de sala");

		assertEquals(1, PushHelper.pushes.size());
		assertEquals(5, PushHelper.pushes.get(0).notificationId);
		assertEquals(5, mContext.getSharedPreferences("MERCOSOJA_SHARED_PREFS", Context.MODE_PRIVATE)
				.getInt("LastGcmNotificationId", 0));
		Notification notificacao = shadowOf(notificacoes()).getNotification(5);
		assertEquals("Mudança de sala", shadowOf(notificacao).getContentText());

		// The notification's tap intent is started as MainActivity, which switches to Notícias on
		// its timer.
		Intent toque = shadowOf(notificacao.contentIntent).getSavedIntent();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, toque).setup();
		settle();
		MainActivity main = controller.get();
		waitFor(() -> shown(main) instanceof NoticiasFragment);
		// This controller was not made by startApp, so the base class does not pause it; pausing
		// here stops its push timer.
		controller.pause();
	}

	@Test
	public void eachPushWhileTheAppIsInFrontOnlySwitchesItToNoticias() throws Exception {
		MainActivity main = startApp().get();
		// With the app in front, each push switches the screen to Notícias, posts no notification,
		// and leaves the queue empty.
		for (String noticia : new String[] {"Credenciamento aberto", "Mudança de sala"}) {
			openDrawerEntry(main, MainActivity.TAG_HOME);
			assertTrue(shown(main) instanceof HomeFragment);
			push(noticia);

			waitFor(() -> shown(main) instanceof NoticiasFragment);
			assertEquals(0, shadowOf(notificacoes()).size());
			assertNull(PushHelper.NextPush());
		}
	}

	@Test
	public void anEmptyPushIsDropped() throws Exception {
		// An empty text is neither queued nor notified.
		push("");
		assertEquals(0, PushHelper.pushes.size());
		assertEquals(0, shadowOf(notificacoes()).size());
	}

	@Test
	public void notificationIdsWrapToOne() throws Exception {
		// Counting on from Integer.MAX_VALUE wraps to 1, not to a negative id or zero.
		Globals.LastGcmNotificationId = Integer.MAX_VALUE;
		push("Aviso");
		assertEquals(1, PushHelper.NextPush().notificationId);
	}

	@Test
	public void timeAgoReadsInMinutesHoursAndDays() {
		long agora = System.currentTimeMillis();
		long minuto = 60 * 1000L;
		// 30 s reads as a few seconds, 90 s as one minute, 10.5 min as 10 minutes, 70 min as one
		// hour, 150 min as 2 hours, 30 h as yesterday and 71 h as 2 days.
		assertEquals(mContext.getString(R.string.alguns_segundos_atras), NoticiaEntity.getTimeAgo(agora - 30 * 1000L, mContext));
		assertEquals(mContext.getString(R.string.um_minuto_atras), NoticiaEntity.getTimeAgo(agora - 90 * 1000L, mContext));
		assertEquals("10 " + mContext.getString(R.string.minutos_atras), NoticiaEntity.getTimeAgo(agora - 10 * minuto - 30000, mContext));
		assertEquals(mContext.getString(R.string.uma_hora_atras), NoticiaEntity.getTimeAgo(agora - 70 * minuto, mContext));
		assertEquals("2 " + mContext.getString(R.string.horas_atras), NoticiaEntity.getTimeAgo(agora - 150 * minuto, mContext));
		assertEquals(mContext.getString(R.string.ontem), NoticiaEntity.getTimeAgo(agora - 30 * 60 * minuto, mContext));
		assertEquals("2 " + mContext.getString(R.string.dias_atras), NoticiaEntity.getTimeAgo(agora - 71 * 60 * minuto, mContext));
		// A time given in seconds is also read: agora/1000 - 30 comes out as a few seconds ago.
		assertEquals(mContext.getString(R.string.alguns_segundos_atras), NoticiaEntity.getTimeAgo(agora / 1000 - 30, mContext));
		// A time in the future gives null.
		assertNull(NoticiaEntity.getTimeAgo(agora + minuto, mContext));
	}

	@Test
	public void pushQueueIsFirstInFirstOutAndRemovesById() {
		PushEntity primeiro = new PushEntity();
		primeiro.notificationId = 1;
		PushEntity segundo = new PushEntity();
		segundo.notificationId = 2;
		PushEntity terceiro = new PushEntity();
		terceiro.notificationId = 1;
		// The third push reuses id 1, so RemovePush(1) takes out both the first and the third.
		PushHelper.SavePush(primeiro);
		PushHelper.SavePush(segundo);
		PushHelper.SavePush(terceiro);

		PushHelper.RemovePush(1);
		assertEquals(segundo, PushHelper.NextPush());
		assertNull(PushHelper.NextPush());

		PushHelper.SavePush(primeiro);
		PushHelper.SavePush(segundo);
		// NextPush takes the oldest push off the queue.
		assertEquals(primeiro, PushHelper.NextPush());
		PushHelper.ClearPushs();
		assertNull(PushHelper.NextPush());
	}
}
