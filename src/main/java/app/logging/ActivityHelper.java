package app.logging;

/**
 * The FormatStrategy PrettyLogger falls back to.
 */
public class ActivityHelper implements FormatStrategy {
}
