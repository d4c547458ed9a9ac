/*
 * Fragment that inflates the sleep timer layout through its view binding and returns the binding's
 * root view; nothing else is set up on the view.
 */
package com.normerio.radio.suomi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;
import unnamed.FragmentSleepTimerBinding;

public final class SleepTimerFragment extends Fragment {

    private FragmentSleepTimerBinding _binding;

    /**
     * Throws if read before onCreateView has stored the binding.
     */
    private final FragmentSleepTimerBinding getBinding() {
        FragmentSleepTimerBinding binding = this._binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Passing false leaves attaching the view to the container to the fragment framework.
        this._binding = FragmentSleepTimerBinding.inflate(layoutInflater, viewGroup, false);
        return getBinding().getRoot();
    }
}
