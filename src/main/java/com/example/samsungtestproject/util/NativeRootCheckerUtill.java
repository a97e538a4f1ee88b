/*
 * Loads the tool-checker native library once, when the class initialises, and logs a failure
 * instead of throwing it. isLibraryLoaded tells callers whether checkForRoot can be called.
 */
package com.example.samsungtestproject.util;

public class NativeRootCheckerUtill {
    private static boolean libraryLoaded = false;

    static {
        try {
            System.loadLibrary( "tool-checker" );
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            com.orhanobut.logger.Logger.e("error :"+e.getMessage());
        }
    }

    public native int checkForRoot(Object[] pathArray);

    public static boolean isLibraryLoaded() {
        return libraryLoaded;
    }

}
