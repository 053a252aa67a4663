/*
 * Fragment with no view, state or behaviour beyond its empty public constructor.
 */
package franchisee.fc.fcfranchisee.Fragments;

import android.support.v4.app.Fragment;

public class GrommingFragment extends Fragment {

    public GrommingFragment() {
    }
}
