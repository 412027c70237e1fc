/*
 * Contract for a destination of log events; implementations receive each non-null event through
 * accept.
 */
package app.logging;

import androidx.annotation.NonNull;

/*
===============================================================================
    LOG SINK
===============================================================================
*/


public interface LogSink {
	
	void accept(@NonNull LogEvent event);
}
