/*
 * Declares an empty framework Fragment whose only member is its public no-argument constructor.
 */
package calleto.com.savebatery.fastercharger.savebatery;

import android.app.Fragment;

public class chargingfragment extends Fragment {


    public chargingfragment() {
        // Required empty public constructor
    }

}
