/*
 * A log event built around a logger; the constructor throws NullPointerException when that logger
 * is null.
 */
package app.logging;

import androidx.annotation.NonNull;

/*
===============================================================================
    LOG WRAPPER
===============================================================================
*/


public class LogWrapper implements LogEvent {
	
	public LogWrapper(@NonNull Logger logger) {
		Preconditions.requireNonNull(logger);
	}
}
