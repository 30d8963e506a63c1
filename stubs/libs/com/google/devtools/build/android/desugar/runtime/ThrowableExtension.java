// Stand-in for the desugar runtime (com.google.devtools.build.android.desugar.runtime): only the members this app calls.
package com.google.devtools.build.android.desugar.runtime;

public class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
