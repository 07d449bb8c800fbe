/*
 * Stand-in for the ad SDK's web-page bridge (outside code, served by no registry): a handler that
 * answers a call from the page at once, with what a returns.
 */
package com.bytedance.sdk.a.a;

public abstract class e<P, R> {

    public abstract R a(P params, f message) throws Exception;

}
