package a.a;

import a.a.b.b;

/** Stand-in for the shrunk RxJava 2 Observer name. */
public interface g_2<T> {
    /** onSubscribe */
    void a(b disposable);

    /** onNext */
    void a_(T value);

    /** onError */
    void a(Throwable e);

    /** onComplete */
    void b_();
}
