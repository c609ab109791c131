/*
 * Stand-in for the Facebook SDK's GraphResponse (its AARs need androidx libraries that no registry
 * here serves, and Facebook's services are not rebuilt). It carries the request's error, if any.
 */
package com.facebook;

public final class GraphResponse {

    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
