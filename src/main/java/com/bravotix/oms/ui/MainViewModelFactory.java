/*
 * Supplies MainViewModel instances built with the OmsApplication to a ViewModelProvider.
 */
package com.bravotix.oms.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.bravotix.oms.OmsApplication;

public final class MainViewModelFactory implements ViewModelProvider.Factory {
    public final OmsApplication app;

    public MainViewModelFactory(OmsApplication omsApplication) {
        this.app = omsApplication;
    }

    @Override
    public final ViewModel create(Class cls, CreationExtras mutableCreationExtras) {
        return create(cls);
    }

    @Override
    public final ViewModel create(Class cls) {
        // isAssignableFrom also accepts supertypes of MainViewModel, such as ViewModel itself, and
        // any other class throws IllegalArgumentException.
        if (cls.isAssignableFrom(MainViewModel.class)) {
            return new MainViewModel(this.app);
        }
        throw new IllegalArgumentException("MainViewModelFactory cannot create ".concat(cls.getName()));
    }
}
