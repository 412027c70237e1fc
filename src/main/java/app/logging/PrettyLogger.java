/*
 * Creates Logger instances through a builder that holds the formatting settings: method count,
 * method offset, thread display, format strategy and tag. Callers get a Builder from builder(),
 * may change the tag, and then call build(). build() supplies an ActivityHelper strategy when none
 * was set, then constructs the logger from the builder.
 */
package app.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/*
===============================================================================
    PRETTY LOGGER
===============================================================================
*/


public class PrettyLogger implements Logger {
	
	/**
	 * Reached only through Builder.build, so the strategy is already filled in; a null builder
	 * throws NullPointerException.
	 */
	private PrettyLogger(@NonNull Builder builder) {
	
		Preconditions.requireNonNull(builder);
		
		int methodCount = builder.methodCount;
		int methodOffset = builder.methodOffset;
		boolean showThread = builder.showThread;
		FormatStrategy strategy = builder.strategy;
		String tag = builder.tag;
	}
	
	/*
    ===============================================================================
        BUILDER CLASS
    ===============================================================================
    */
	
	public static class Builder {
		
		int methodCount;
		int methodOffset;
		boolean showThread;
		@Nullable FormatStrategy strategy;
		@Nullable String tag;
		
		/**
		 * Defaults are two methods, offset zero, thread shown and tag PRETTY_LOGGER; the strategy
		 * stays null until build fills it.
		 */
		private Builder() {
			this.methodCount = 2;
			this.methodOffset = 0;
			this.showThread = true;
			this.tag = "PRETTY_LOGGER";
		}
		
		@NonNull
		public Builder setTag(@Nullable String tag) {
			this.tag = tag;
			return this;
		}
		
		@NonNull
		public PrettyLogger build() {
			if (this.strategy == null) {
				this.strategy = new ActivityHelper();
			}
			
			return new PrettyLogger(this);
		}
	}
	
	/*
    ===============================================================================
        BUILDER FACTORY
    ===============================================================================
    */
	
	@NonNull
	public static Builder builder() {
		return new Builder();
	}
}
