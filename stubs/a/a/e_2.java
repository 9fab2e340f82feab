package a.a;

/** Stand-in for the shrunk RxJava 2 ObservableOnSubscribe name. */
public interface e_2<T> {
    /** subscribe(emitter) */
    void a(d_2<T> emitter) throws Exception;
}
