/*
 * Robolectric tests for MainActivity. Each test calls start(), which posts a sticky
 * ACTION_BATTERY_CHANGED broadcast before building the activity, so its receiver gets the battery
 * state as soon as it registers. Later sendBattery calls replace the sticky intent and reach the
 * live receiver. The tests then check the battery text views, the status image, the ring (drawn on
 * a recording canvas), the start button with the stub interstitial, the menu's store link and the
 * brightness mode buttons. start() also stores the controller, which one test uses to destroy the
 * activity.
 */
package calleto.com.savebatery.fastercharger.savebatery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Locale;

/** Starts MainActivity as Android does, after the system's sticky battery broadcast. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    /** Canvas that keeps the last text and the last arc's sweep drawn on it. */
    static class RecordingCanvas extends Canvas {
        String text;
        float sweep;

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            this.text = text;
        }

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            sweep = sweepAngle;
        }
    }

    /**
     * The scale is fixed at 50, so the asserted percentage is twice the level: 47 gives 94%, 25
     * gives 50% and 10 gives 20%. Temperature 312 is in tenths of a degree, shown as "31.2 °C".
     */
    private void sendBattery(int level, int plugged, int voltage) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        context.sendStickyBroadcast(intent);
        // Running the main looper for three seconds delivers the broadcast and runs queued or
        // delayed main-thread work. This includes frames of a ring animation of up to a second, so
        // the ring ends fully drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private MainActivity start() {
        sendBattery(47, BatteryManager.BATTERY_PLUGGED_USB, 4200);
        // The sticky intent must already exist here, because setup() runs onCreate through
        // onResume, and any receiver registered then gets it at once.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        // Reads the view by id and compares plain strings, so text styling is ignored.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int resourceOf(Drawable drawable) {
        // Robolectric records which resource id a drawable was loaded from; this is how the status
        // icon and button backgrounds are identified.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static void assertRing(MainActivity activity, String text, float sweep) {
        RecordingCanvas canvas = new RecordingCanvas();
        activity.findViewById(R.id.circleDisplay).draw(canvas);
        assertEquals(text, canvas.text);
        // A tolerance of 0.01° absorbs float rounding, for example 360 × 0.94 = 338.4.
        assertEquals(sweep, canvas.sweep, 0.01f);
    }

    @Test
    public void batteryScreenShowsAndFollowsTheBattery() {
        MainActivity activity = start();
        assertEquals("31.2 °C", text(activity, R.id.tv_temp));
        assertEquals("4200mV", text(activity, R.id.tv_volt));
        assertEquals("USB Charging", text(activity, R.id.tv_status));
        assertEquals(R.drawable.charger48, resourceOf(activity.iv_status.getDrawable()));
        assertRing(activity, "94%", 360f * 0.94f);

        sendBattery(25, BatteryManager.BATTERY_PLUGGED_AC, 4100);
        assertEquals("Plugged Charging", text(activity, R.id.tv_status));
        assertEquals(R.drawable.charging, resourceOf(activity.iv_status.getDrawable()));
        assertEquals("4100mV", text(activity, R.id.tv_volt));
        assertRing(activity, "50%", 180f);

        // A locale with its own digits, such as Arabic (Egypt), changes nothing.
        Locale locale = Locale.getDefault();
        // The broadcast is handled with ar-EG as the default locale. The finally block restores
        // the previous default even if sendBattery throws, so later assertions and other tests run
        // under the original locale.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            sendBattery(10, 0, 3900);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("Unplugged", text(activity, R.id.tv_status));
        assertEquals(R.drawable.unplug, resourceOf(activity.iv_status.getDrawable()));
        // 10 of 50 is 20%, and 360 × 0.2 = 72°.
        assertRing(activity, "20%", 72f);

        // Once the activity is destroyed, its receiver no longer runs.
        controller.destroy();
        sendBattery(5, 0, 3800);
        // The value from the broadcast before destroy() stays on screen, which shows the 3800 mV
        // broadcast was not handled.
        assertEquals("3900mV", text(activity, R.id.tv_volt));
    }

    @Test
    public void wirelessChargingKeepsTheLastStatus() {
        MainActivity activity = start();
        // After a start on USB, a wireless plug state leaves the status text and icon as they
        // were.
        sendBattery(47, BatteryManager.BATTERY_PLUGGED_WIRELESS, 4200);
        assertEquals("USB Charging", text(activity, R.id.tv_status));
        assertEquals(R.drawable.charger48, resourceOf(activity.iv_status.getDrawable()));
    }

    @Test
    public void startButtonFlipsAndShowsTheInterstitialOnStart() {
        MainActivity activity = start();
        // A one-element array lets the anonymous listener change the count from inside, because
        // captured locals must be effectively final.
        final int[] closed = {0};
        activity.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                closed[0]++;
            }
        });
        // The stub interstitial is loaded by loadAd and reports closed as soon as show() runs. The
        // first click swaps the background and counts one close; the second click swaps it back
        // without another close.
        activity.Startbt.performClick();
        assertEquals(R.drawable.bt_enchager, resourceOf(activity.Startbt.getBackground()));
        assertEquals(1, closed[0]);
        activity.Startbt.performClick();
        assertEquals(R.drawable.bt_starchar, resourceOf(activity.Startbt.getBackground()));
        assertEquals(1, closed[0]);
    }

    @Test
    public void menuOpensTheStoreOnlyWhenItIsInstalled() {
        MainActivity activity = start();
        // Where no app can open the empty link, the click opens nothing and does not crash.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        shadowOf(activity.getApplication()).checkActivities(false);
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(""), intent.getData());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Once the store package is present, the menu sends the market search link with the
        // new-task flag.
        shadowOf(context.getPackageManager()).installPackage(store);
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://search?q=pub:Example+Publisher"), intent.getData());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void modeButtonsSetTheScreenBrightness() throws Exception {
        MainActivity activity = start();
        int[] buttons = {R.id.bt_normal, R.id.bt_mode1, R.id.btMode2, R.id.bt_mode3, R.id.bt_super};
        // Expected brightness values, in the same order as the buttons above.
        int[] brightness = {114, 76, 153, 178, 2};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getInt without a default throws SettingNotFoundException when the setting is unset,
            // which is why the test declares throws Exception.
            assertEquals(brightness[i],
                    Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        }
    }
}
