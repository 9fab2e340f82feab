package a.a;

import io.reactivex.ObservableEmitter;

/** Stand-in for the shrunk RxJava 2 ObservableEmitter name: hands each call on to the real emitter. */
public final class d_2<T> {

    private final ObservableEmitter<T> emitter;

    d_2(ObservableEmitter<T> emitter) {
        this.emitter = emitter;
    }

    /** onNext */
    public void a(T value) {
        emitter.onNext(value);
    }

    /** onError */
    public void a(Throwable error) {
        emitter.onError(error);
    }

    /** onComplete */
    public void c_() {
        emitter.onComplete();
    }
}
