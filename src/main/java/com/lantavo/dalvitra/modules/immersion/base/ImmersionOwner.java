/*
 * Contract a fragment must implement before ImmersionDelegate will accept it.
 */
package com.lantavo.dalvitra.modules.immersion.base;

public interface ImmersionOwner {
    /**
     * 初始化状态栏
     */
    void initImmersion();

    /**
     * 是否开启沉浸式状态栏
     *
     * @return 返回true开启沉浸式状态栏，否则不开启
     */
    boolean isImmersionEnabled();
}
