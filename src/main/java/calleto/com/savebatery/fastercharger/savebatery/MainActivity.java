/*
 * Shows battery status on one screen: a circular gauge with the charge percentage, the plug
 * source, the voltage in millivolts and the temperature, along with a banner ad and an
 * interstitial ad. onCreate sets up the views, the ads and a receiver for battery broadcasts. Each
 * battery broadcast updates the status text, icon and voltage, and registers a one-shot receiver
 * that works out the level and animates the gauge. The start button switches between two
 * backgrounds using the cha flag and resets phatram, which the one-shot receiver checks before it
 * redraws. The menu item opens a store search when the Play Store package is installed.
 */
package calleto.com.savebatery.fastercharger.savebatery;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    /**
     * After each close and after each button press a new ad is requested, so show() finds a loaded
     * ad whenever one has arrived.
     */
    InterstitialAd mInterstitialAd;
    public Button Startbt;
    public ImageView iv_status;
    public TextView tv_stats;
    /**
     * Holds 0 while idle and 1 after a start press; each press flips it and sets the matching
     * button background.
     */
    int cha=0;
    private CircleDisplay mCircleDisplay;
    TextView tv_temp;
    TextView tv_volt;
    /**
     * Holds the last percentage sent to the gauge. The one-shot receiver redraws only when a new
     * level differs from it, and each button press resets it to 0, so the next reading animates
     * again unless that reading is 0.
     */
    public int phatram=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentmain);

        // Must exist before requestNewInterstitial runs, because that method loads into this
        // field.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();
        // Loading again on close means a new ad can be ready for the next start press.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                requestNewInterstitial();
            }
        });

        Startbt=findViewById(R.id.bt_start);
        Startbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First press: cha goes from 0 to 1, the charging background is set and the ad is
                // shown if loaded. Second press: the start background returns and cha is back to
                // 0.
                if(cha==0)
                {
                    cha=1;
                    Startbt.setBackgroundResource(R.drawable.bt_enchager);
                    phatram=0;
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }else
            {
                Startbt.setBackgroundResource(R.drawable.bt_starchar);
                phatram=0;
                cha=0;
            }

                // Runs after both branches, so every press starts a new load, even one that
                // replaces an ad not yet shown.
                requestNewInterstitial();
            }

        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        tv_volt=findViewById(R.id.tv_volt);
        tv_temp=findViewById(R.id.tv_temp);
        tv_stats=findViewById(R.id.tv_status);
        iv_status=findViewById(R.id.iv_status);
        // The gauge is set up before the receiver below is registered, because that receiver's
        // one-shot helper calls showValue on it.
        mCircleDisplay = findViewById(R.id.circleDisplay);
        mCircleDisplay.setAnimDuration(2000);
        mCircleDisplay.setValueWidthPercent(20f);
        mCircleDisplay.setFormatDigits(0);
        mCircleDisplay.setDimAlpha(80);
        mCircleDisplay.setTextSize(36f);
        mCircleDisplay.setTouchEnabled(false);
        mCircleDisplay.setUnit("%");
        mCircleDisplay.setStepSize(1f);
        mCircleDisplay.setColor(Color.YELLOW);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state right away and each later change after that.
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mBroadcastReceiver, iFilter);
        registerReceiver(mBroadcastReceiver, iFilter);
        // The temperature is read only here, so its text keeps the startup value while the
        // receiver updates the other views.
        tv_temp.setText(batteryTemperature(this));
    }

    @Override
    protected void onDestroy() {
        // One call removes both registrations made in onCreate.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds a request with a test-device entry and loads it into mInterstitialAd, so that field
     * must already be set.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {


            // Stays empty unless the store lookup below succeeds.
            String target="";
            try
            {
                // getPackageInfo throws when the Play Store package is not installed; the catch
                // then leaves the target empty.
                getPackageManager().getPackageInfo("com.android.vending", 0);
                target="market://search?q=pub:Example+Publisher";
            }
            catch( Exception e ) {
                target="";
            }
            // The flags open the view in a new task and as a separate document entry, not stacked
            // on this activity.
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(target));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app opens the link, as with the empty target: nothing opens.
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Registering a null receiver returns the last sticky battery intent without subscribing. For
     * example, an extra of 315 gives 31.5f and "31.5 °C"; a missing extra gives "0.0 °C".
     */
    public static String batteryTemperature(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

        // the extra is in tenths of a degree Celsius
        float temperature = temp / 10f;

        return String.valueOf(temperature) + " °C";
    }
    /**
     * Returns true for AC or USB power, and for wireless power only above JELLY_BEAN. A missing
     * extra reads as -1 and gives false.
     */
    public static boolean isPlugged(Context context) {
        boolean isPlugged= false;
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        isPlugged = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
        // BATTERY_PLUGGED_WIRELESS is available from API 17, the first level above JELLY_BEAN, so
        // older versions only check AC and USB.
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ) {
            isPlugged = isPlugged || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        }

        return isPlugged;

    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new receiver is made on each broadcast. It unregisters itself in its first
            // onReceive, so it handles only one battery intent, the sticky one sent when it
            // registers.
            BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    context.unregisterReceiver(this);
                    int currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    int level = -1;
                    // Example: a level of 3 on a scale of 5 gives 300 / 5 = 60. A missing level,
                    // or a scale that is missing or 0, leaves -1. Multiplying before dividing
                    // keeps the whole-percent result in integer math.
                    if (currentLevel >= 0 && scale > 0) {
                        level = (currentLevel * 100) / scale;
                    }
                    // An unchanged level skips showValue, so the gauge is not animated again on
                    // every broadcast.
                    if(phatram!=level)
                        mCircleDisplay.showValue(level, 100f, true);
                    phatram=level;
                }
            };
            IntentFilter batteryLevelFilter = new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED);

            registerReceiver(mBatInfoReceiver, batteryLevelFilter);

            int milliVolts = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // Converts millivolts to volts, for example 4200 mV becomes 4.2.
            double vol= milliVolts*0.001;
            // ASCII digits whatever the locale, so that Double.valueOf can read the text back.
            DecimalFormat newFormat = new DecimalFormat("#,#", DecimalFormatSymbols.getInstance(Locale.US));

            // The "#,#" pattern has no fraction digits, so 4.2 formats as "4" and parses back as
            // 4.0.
            double volt=Double.valueOf(newFormat.format(vol)).doubleValue();
            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

            // isPlugged reads the sticky intent again instead of using chargePlug. When the source
            // is neither USB nor AC, for example wireless, the text and icon keep their previous
            // values.
            if(isPlugged(MainActivity.this))
            {
                if (usbCharge) {
                    tv_stats.setText("USB Charging");
                    iv_status.setImageResource(R.drawable.charger48);
                }
                else if(acCharge)
                {
                    tv_stats.setText("Plugged Charging");
                    iv_status.setImageResource(R.drawable.charging);
                }

            }
            else
            {
                tv_stats.setText("Unplugged");
                iv_status.setImageResource(R.drawable.unplug);
            }

            //dien ap :voltage

            tv_volt.setText(milliVolts+"mV");
        }

    };
}
