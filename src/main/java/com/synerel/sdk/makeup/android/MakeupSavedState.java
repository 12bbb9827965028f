/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.synerel.sdk.makeup.android;

class MakeupSavedState {
}
