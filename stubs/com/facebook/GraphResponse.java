/*
 * Stand-in for the Facebook SDK's GraphResponse (its AARs need androidx libraries that no registry
 * here serves, and Facebook's services are not rebuilt).
 */
package com.facebook;

public final class GraphResponse {

    GraphResponse() {
    }
}
