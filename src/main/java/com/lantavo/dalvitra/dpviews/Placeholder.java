/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lantavo.dalvitra.dpviews;

class Placeholder {
}
