package a.a.d;

/** Stand-in for the shrunk RxJava 2 Consumer name. */
public interface d<T> {
    /** accept */
    void a(T t) throws Exception;
}
