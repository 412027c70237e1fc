/*
 * Empty abstract base that gives retail fragments the LoadFragment lifecycle.
 */
package com.lantavo.en.visaeurope.fragment;

import com.lantavo.dalvitra.modules.immersion.base.LoadFragment;

public abstract class BaseRetailFragment extends LoadFragment {
}
