package com.example.samsungtestproject.util;

public class NativeRootCheckerUtill {
    private static boolean libraryLoaded = false;

    static {
        try {
            System.loadLibrary( "tool-checker" );
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            g.c.a.e_2.c("error :"+e.getMessage());
        }
    }

    public native int checkForRoot(Object[] pathArray);

    public static boolean isLibraryLoaded() {
        return libraryLoaded;
    }

}
