package common;

import androidx.fragment.app.Fragment;

/**
 * Base of the intro's steps.
 */
public abstract class BaseFragment extends Fragment {
}
