// Stand-in for the User Messaging Platform (not served here): the parameters of a consent update.
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    /**
     * Lacks the SDK's setters, such as the under-age tag.
     */
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
