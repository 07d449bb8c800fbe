/*
 * Stand-in for the ad SDK's web-page bridge (outside code, served by no registry): the context of
 * one call from the page. The host hands the call to a handler with call and takes each answer out
 * with take; an answer may come later, from any thread.
 */
package com.bytedance.sdk.a.a;

import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class f {

    private final BlockingQueue<Optional<Object>> answers = new LinkedBlockingQueue<>();

    /**
     * Hands this call with its params to an e or a d handler.
     */
    @SuppressWarnings("unchecked")
    public f call(Object handler, Object params) throws Exception {
        if (handler instanceof d) {
            d<Object, Object> later = (d<Object, Object>) handler;
            later.message = this;
            later.a(params, this);
        } else {
            answer(((e<Object, Object>) handler).a(params, this));
        }
        return this;
    }

    void answer(Object result) {
        answers.add(Optional.ofNullable(result));
    }

    /**
     * The next answer to this call (empty for a null answer), or null when none comes in time.
     */
    public Optional<Object> take(long millis) throws InterruptedException {
        return answers.poll(millis, TimeUnit.MILLISECONDS);
    }

}
