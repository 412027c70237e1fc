/*
 * Null-check helper for the logging package: requireNonNull returns its argument unchanged, or
 * throws a NullPointerException with no message when it is null.
 */
package app.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/*
===============================================================================
    PRECONDITIONS
===============================================================================
*/


final class Preconditions {
	
	static @NonNull <T> T requireNonNull(@Nullable T object) {
		if (object == null) {
			throw new NullPointerException();
		}
		
		return object;
	}
}
