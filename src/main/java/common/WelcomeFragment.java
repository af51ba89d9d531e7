/*
 * Inflates the intro's welcome page and wires its button to IntroActivity.advance, so the fragment
 * must be hosted by an IntroActivity or the cast fails.
 */
package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import projekt.launcher.R;
import projekt.launcher.activities.IntroActivity;

/**
 * The intro's first step: a greeting whose button moves on.
 */
public class WelcomeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.intro_welcome_fragment, container, false);
        view.findViewById(R.id.intro_button).setOnClickListener(v -> ((IntroActivity) getActivity()).advance());
        return view;
    }
}
