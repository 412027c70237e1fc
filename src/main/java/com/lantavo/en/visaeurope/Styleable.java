package com.lantavo.en.visaeurope;

/**
 * The attribute arrays the ui views read by index, taken from R.
 */
public final class Styleable {
    public static final int[] RoundAngleImageView = R.styleable.RoundAngleImageView;
    public static final int[] SnackView = R.styleable.SnackView;

    private Styleable() {
    }
}
