/*
 * Builds fragments whose view is only a TextView showing the component name, with launch options
 * and the Fabric flag stored but never read, unlike React Native's ReactFragment, which renders
 * that JS component.
 */
package com.facebook.react;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for React Native's ReactFragment (its runtime cannot run on the JVM): no JS runs, so
 * the fragment's view plainly shows the name of the component it was built for.
 */
public class ReactFragment extends Fragment {
    private static final String ARG_COMPONENT_NAME = "arg_component_name";
    private static final String ARG_LAUNCH_OPTIONS = "arg_launch_options";
    private static final String ARG_FABRIC_ENABLED = "arg_fabric_enabled";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(requireArguments().getString(ARG_COMPONENT_NAME));
        return view;
    }

    public static class Builder {
        private final Bundle arguments = new Bundle();

        public Builder setComponentName(String componentName) {
            arguments.putString(ARG_COMPONENT_NAME, componentName);
            return this;
        }

        public Builder setLaunchOptions(Bundle launchOptions) {
            arguments.putBundle(ARG_LAUNCH_OPTIONS, launchOptions);
            return this;
        }

        public Builder setFabricEnabled(boolean fabricEnabled) {
            arguments.putBoolean(ARG_FABRIC_ENABLED, fabricEnabled);
            return this;
        }

        public ReactFragment build() {
            ReactFragment fragment = new ReactFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
