/*
 * Stand-in for the ad SDK's web-page bridge (outside code, served by no registry): a handler that
 * answers a call from the page later, from any thread, by handing its result to a(R). The host
 * makes one handler for each call, so each answer reaches the call it belongs to.
 */
package com.bytedance.sdk.a.a;

public abstract class d<P, R> {

    /**
     * The call this handler answers, set when the host hands the call in.
     */
    f message;

    public abstract void a(P params, f message) throws Exception;

    public void a(R result) {
        message.answer(result);
    }

}
