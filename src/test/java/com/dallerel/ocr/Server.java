package com.dallerel.ocr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.functions.Consumer;

import stub.ApiServer;
import stub.OcrServer;

/**
 * Test helper: starts the stand-in servers and waits for answers that arrive on the paused main looper.
 */
public class Server {

    public interface Request<T> {
        void send(Consumer<T> onNext, Consumer<Throwable> onError);
    }

    public static void start() throws Exception {
        ApiServer.start();
        OcrServer.start();
    }

    /** Sends a request the way the app does and returns its answer once the main looper delivers it. */
    public static <T> T call(Request<T> request) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        request.send(new Consumer<T>() {
            @Override
            public void accept(T t) {
                result.set(t);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                result.set(throwable);
            }
        });
        waitFor(result);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    /** Idles the main looper until the reference is set, for up to 20 seconds. */
    public static void waitFor(AtomicReference<?> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
