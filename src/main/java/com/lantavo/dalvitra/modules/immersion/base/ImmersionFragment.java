/*
 * Base fragment that forwards its lifecycle callbacks to an ImmersionDelegate, which calls this
 * fragment's initImmersion once it is prepared and visible. Immersion is on by default. On
 * destroy, the ImmersionBar state tied to this fragment is destroyed before the delegate is
 * released.
 */
package com.lantavo.dalvitra.modules.immersion.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

public abstract class ImmersionFragment extends Fragment implements ImmersionOwner {
    /**
     * Built during field initialisation with this; the delegate accepts it because the class
     * implements ImmersionOwner.
     */
    private ImmersionDelegate delegate = new ImmersionDelegate(this);
    @Override
    public boolean isImmersionEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        delegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isImmersionEnabled()) {
            ImmersionBar.destroy(this);
        }
        // Released last, so any later forwarded callback finds no fragment and does nothing.
        delegate.release();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        delegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        delegate.onUserVisibleChanged(isVisibleToUser);
    }
}
