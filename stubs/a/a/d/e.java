package a.a.d;

/** Stand-in for the shrunk RxJava 2 Function name. */
public interface e<T, R> {
    /** apply */
    R a(T t) throws Exception;
}
