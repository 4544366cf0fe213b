// Stand-in for the support-v4 PreferenceFragment backport (outside library, not served): a
// support Fragment that a preference screen extends; no caller uses a member.
package android.support.v4.preference;

import android.support.v4.app.Fragment;

public class PreferenceFragment extends Fragment {
}
