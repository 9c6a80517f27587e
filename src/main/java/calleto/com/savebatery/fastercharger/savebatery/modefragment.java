/*
 * Shows five buttons, and each one writes a fixed screen brightness into the system settings and
 * then shows an interstitial ad if one is loaded. onCreateView inflates the layout, loads a
 * banner, creates the interstitial with a listener that reloads it after each close, requests the
 * first ad and sets the button handlers. The brightness values are 114, 76, 153, 178 and 2, on the
 * 0 to 255 scale of SCREEN_BRIGHTNESS.
 */
package calleto.com.savebatery.fastercharger.savebatery;

import android.os.Bundle;
import android.provider.Settings;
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

public class modefragment extends Fragment {

    public Button btnormode;
    public Button bt1;
    public Button bt2;
    public Button bt3;
    public Button btsuper;
    /**
     * Created in onCreateView; each button handler checks isLoaded() on it before calling show().
     */
    InterstitialAd mInterstitialAd;
    public ImageView iv_status;
    public TextView tv_stats;
    private CircleDisplay mCircleDisplay;
    TextView tv_temp;
    TextView tv_volt;

    /**
     * Builds a request with a test-device entry and loads it into mInterstitialAd, so that field
     * must be created first.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View v =  inflater.inflate(R.layout.modefragment, container, false);
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The listener is added before the first load, so every close, including after the first
        // ad, requests a new one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        //controll brightness screen

        btnormode=v.findViewById(R.id.bt_normal);
        bt1=v.findViewById(R.id.bt_mode1);
        bt2=v.findViewById(R.id.btMode2);
        bt3=v.findViewById(R.id.bt_mode3);
        btsuper=v.findViewById(R.id.bt_super);
        // Each handler writes its own value and does not read the current one, so the last button
        // pressed decides the brightness.
        btnormode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings.System.putInt changes the device-wide setting and needs the
                // WRITE_SETTINGS permission. The value stays in place after this screen closes.
                Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 114);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 76 is below the value written by the normal button.
                Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 76);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 153 is above the value written by the normal button.
                Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 153);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 178 is the highest of the five values.
                Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 178);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        btsuper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 2 is the lowest of the five values, close to the bottom of the 0 to 255 range.
                Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 2);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        return v;
    }

}
