/*
 * Fragment version of the main battery screen. It inflates the same layout and sets up the same
 * ads, gauge and battery receiver, and each battery broadcast updates the status text, icon,
 * millivolt reading and gauge. The receivers are registered on the host activity in onCreateView
 * and released in onDestroyView. The start button stores its state in its own label, not in a
 * separate flag.
 */
package calleto.com.savebatery.fastercharger.savebatery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class mainfragment extends Fragment {
    InterstitialAd mInterstitialAd;
    public Button Startbt;
    public ImageView iv_status;
    public TextView tv_stats;
    private CircleDisplay mCircleDisplay;
    TextView tv_temp;
    TextView tv_volt;
    /**
     * Holds the last percentage drawn on the gauge. The one-shot receiver redraws only when a new
     * level differs, and every button press resets this to 0 so the next reading animates again.
     */
    public int phatram=0;
    public mainfragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Builds a test-device request and loads it into mInterstitialAd, which onCreateView creates
     * before the first call.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View v =  inflater.inflate(R.layout.fragmentmain, container, false);


        // Uses the host activity as the context; getActivity() is set while onCreateView runs.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();
        // Loading again after each close means a new ad can be ready for the next start press.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                requestNewInterstitial();
            }
        });


        Startbt=v.findViewById(R.id.bt_start);
        // Setting the idle label here makes the first press match the start branch of the click
        // check.
        Startbt.setText("START CHARGER");
        Startbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the state: any text other than "START CHARGER" (ignoring case)
                // counts as running. The labels set on the button must match this text.
                if(Startbt.getText().toString().toUpperCase().equals("START CHARGER"))
                {

                    // "STOP" does not match the start text, so the next press takes the else
                    // branch and restores the idle label.
                    Startbt.setText("STOP");
                    phatram=0;
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }else
                {
                    Startbt.setText("START CHARGER");
                    phatram=0;
                }

                // Runs after both branches, so every press asks for a new interstitial.
                requestNewInterstitial();
            }

        });
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        tv_volt=v.findViewById(R.id.tv_volt);
        tv_temp=v.findViewById(R.id.tv_temp);
        tv_stats=v.findViewById(R.id.tv_status);
        iv_status=v.findViewById(R.id.iv_status);
        // Set up before the receiver is registered below, because its one-shot helper calls
        // showValue on this view.
        mCircleDisplay = v.findViewById(R.id.circleDisplay);
        mCircleDisplay.setAnimDuration(2000);
        mCircleDisplay.setValueWidthPercent(20f);
        mCircleDisplay.setFormatDigits(0);
        mCircleDisplay.setDimAlpha(80);
        mCircleDisplay.setTextSize(36f);
        mCircleDisplay.setTouchEnabled(false);
        mCircleDisplay.setUnit("%");
        mCircleDisplay.setStepSize(1f);
        mCircleDisplay.setColor(Color.YELLOW);

        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registered on the host activity, not on the fragment. The sticky battery broadcast is
        // delivered right away, and later changes follow.
        getActivity().registerReceiver(mBroadcastReceiver, iFilter);
        getActivity().registerReceiver(mBroadcastReceiver, iFilter);
        // Read once here, so the temperature is not refreshed by later broadcasts.
        tv_temp.setText(batteryTemperature(getActivity()));

        return v;
    }

    @Override
    public void onDestroyView() {
        // Releases both registrations made in onCreateView, while the activity is still attached.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }
    /**
     * A null receiver returns the last sticky battery intent. For example, an extra of 298 gives
     * "29.8 °C"; a missing extra gives "0.0 °C".
     */
    public static String batteryTemperature(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

        // the extra is in tenths of a degree Celsius
        float temperature = temp / 10f;

        return String.valueOf(temperature) + " °C";
    }
    /**
     * Returns true for AC or USB, and also for wireless above JELLY_BEAN, where that constant
     * exists. A missing extra reads as -1 and gives false.
     */
    public static boolean isPlugged(Context context) {
        boolean isPlugged= false;
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        isPlugged = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ) {
            isPlugged = isPlugged || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        }

        return isPlugged;

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Registered on the activity, so the context passed to its onReceive is where it
            // unregisters itself after the first intent, normally the sticky one.
            BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    context.unregisterReceiver(this);
                    int currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    int level = -1;
                    if (currentLevel >= 0 && scale > 0) {
                        // Example: a level of 45 on a scale of 100 gives 45; a level of 1 on a
                        // scale of 3 gives 100 / 3 = 33 in integer math. Missing extras, or a
                        // scale of 0, leave -1.
                        level = (currentLevel * 100) / scale;
                    }
                    // Skips the animation when the level has not changed since the last redraw or
                    // reset.
                    if(phatram!=level)
                        mCircleDisplay.showValue(level, 100f, true);
                    phatram=level;
                }
            };
            IntentFilter batteryLevelFilter = new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED);

            // getActivity() returns null once the fragment is detached; onDestroyView unregisters
            // this receiver before that, so the fragment is attached when the broadcast arrives.
            getActivity().registerReceiver(mBatInfoReceiver, batteryLevelFilter);

            int milliVolts = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // Converts millivolts to volts, for example 3800 mV becomes 3.8.
            double vol= milliVolts*0.001;
            // ASCII digits whatever the locale, so that Double.valueOf can read the text back.
            DecimalFormat newFormat = new DecimalFormat("#,#", DecimalFormatSymbols.getInstance(Locale.US));

            // The "#,#" pattern rounds to a whole number, so 3.8 formats as "4" and parses back as
            // 4.0.
            double volt=Double.valueOf(newFormat.format(vol)).doubleValue();
            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

            // Reads the sticky intent again. When plugged into something other than USB or AC, the
            // status text and icon keep their previous values.
            if(isPlugged(getActivity()))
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
