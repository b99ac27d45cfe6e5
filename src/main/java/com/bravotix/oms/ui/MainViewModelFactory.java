package com.bravotix.oms.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider$Factory;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

import com.bravotix.oms.OmsApplication;

import okhttp3.internal.Util$$ExternalSyntheticLambda2;

public final class MainViewModelFactory implements ViewModelProvider$Factory {
    public final OmsApplication app;

    public MainViewModelFactory(OmsApplication omsApplication) {
        this.app = omsApplication;
    }

    @Override
    public final ViewModel create(Class cls, MutableCreationExtras mutableCreationExtras) {
        return create(cls);
    }

    @Override
    public final ViewModel create(Class cls) {
        // isAssignableFrom also accepts a supertype request. For example, asking for ViewModel
        // itself yields a MainViewModel.
        if (cls.isAssignableFrom(MainViewModel.class)) {
            return new MainViewModel(this.app);
        }
        Util$$ExternalSyntheticLambda2.m$1((Object) "MainViewModelFactory cannot create ".concat(cls.getName()));
        return null;
    }
}
