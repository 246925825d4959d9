/*
 * Stand-in for Google Mobile Ads' PublisherAdRequest (DFP): a request with no targeting.
 */
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    /** Error code of a request that is not valid, e.g. without an ad unit id. */
    static final int ERROR_CODE_INVALID_REQUEST = 1;

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public PublisherAdRequest build() {
            // Carries no targeting; the real builder can add keywords and custom targeting to its
            // request.
            return new PublisherAdRequest();
        }
    }
}
