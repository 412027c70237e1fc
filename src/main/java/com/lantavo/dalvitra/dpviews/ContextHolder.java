/*
 * Keeps one process-wide ContextProvider in a static field so code without a Context can reach
 * one; setProvider must run before getContext, which otherwise dereferences null.
 */
package com.lantavo.dalvitra.dpviews;

import android.content.Context;

public class ContextHolder {


    static ContextProvider provider;

    public static ContextProvider getProvider() {
        return provider;
    }

    public static void setProvider(ContextProvider provider, boolean forceSet) {
        ContextHolder.provider = provider;
    }

    public static Context getContext(){
        return provider.getContext();
    }

    public interface ContextProvider {
        Context getContext();

        String[] getStrings();
    }
}
