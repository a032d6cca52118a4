/*
 * Holds no views; it only tags the root through LayoutBinding.
 */
package com.caltabex.file.binding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

/**
 * Binding of activity_splash.
 */
public class SplashBinding extends LayoutBinding {

    public SplashBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
