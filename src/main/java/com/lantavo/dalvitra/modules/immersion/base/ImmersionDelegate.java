/*
 * Defers a fragment's status bar setup until it can take effect. initImmersion runs on the owner
 * only after onActivityCreated has marked the delegate prepared, while the fragment's user-visible
 * hint is true and the owner reports immersion enabled. Each forwarded lifecycle callback
 * re-checks these conditions, so the setup can run more than once. After release, none of the
 * calls does anything.
 */
package com.lantavo.dalvitra.modules.immersion.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ImmersionDelegate {

    private Fragment fragment;
    private boolean prepared;
    private ImmersionOwner owner;

    public ImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;
        if (fragment instanceof ImmersionOwner) {
            owner = (ImmersionOwner) fragment;
        } else {
            // Any fragment that does not implement ImmersionOwner is rejected at construction.
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
    }

    private void tryLazyLoad() {
        if (fragment != null
                && prepared
                && fragment.getUserVisibleHint()
                && owner.isImmersionEnabled()) {
            owner.initImmersion();
        }
    }

    public void release() {
        fragment = null;
        owner = null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        tryLazyLoad();
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        prepared = true;
        tryLazyLoad();
    }

    public void onHiddenChanged(boolean hidden) {
        if (fragment != null) {
            // The hint change goes through the fragment's setUserVisibleHint, which in
            // ImmersionFragment forwards to onUserVisibleChanged.
            fragment.setUserVisibleHint(!hidden);
        }
    }

    public void onUserVisibleChanged(boolean isVisibleToUser) {
        tryLazyLoad();
    }
}
