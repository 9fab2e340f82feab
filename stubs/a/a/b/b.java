package a.a.b;

/** Stand-in for the shrunk RxJava 2 Disposable name. */
public interface b {
    /** dispose */
    void a();

    /** isDisposed */
    boolean b();
}
