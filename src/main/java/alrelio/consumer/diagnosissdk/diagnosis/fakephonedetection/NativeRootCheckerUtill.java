/*
 * Loads the tool-checker native library once when the class initializes and exposes its root
 * check; a load failure is logged and leaves isLibraryLoaded false.
 */
package alrelio.consumer.diagnosissdk.diagnosis.fakephonedetection;

import android.util.Log;

public class NativeRootCheckerUtill {

    private static boolean libraryLoaded = false;

    static {
        try {
            System.loadLibrary("tool-checker");
            libraryLoaded = true;
        } catch(java.lang.UnsatisfiedLinkError e){
            Log.e("error :", e.getMessage());
        }
    }

    public boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    /**
     * Calling this when the library failed to load throws UnsatisfiedLinkError, so check
     * isLibraryLoaded first.
     */
    public native int checkForRoot(Object[] pathArray);

}
