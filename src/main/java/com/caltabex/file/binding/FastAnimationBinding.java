/*
 * Finds the three animated views of the scan animation layout by id once, in the constructor. They
 * are typed as plain View, so only View methods reach them.
 */
package com.caltabex.file.binding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;

/**
 * Binding of activity_fast_animation.
 */
public class FastAnimationBinding extends LayoutBinding {

    public final View orbitView;
    public final View rotateView;
    public final View pulseView;

    public FastAnimationBinding(DataBindingComponent component, View root) {
        super(component, root);
        orbitView = root.findViewById(R.id.orbit_view);
        rotateView = root.findViewById(R.id.rotate_view);
        pulseView = root.findViewById(R.id.pulse_view);
    }
}
