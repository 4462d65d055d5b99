package zalmeren.egov.com.madrasati.Fragment;

import android.app.Fragment;

/**
 * The plain empty screen.
 */
public class Fragment1 extends Fragment {
}
