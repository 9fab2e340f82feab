package a.a.g;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Stand-in for the shrunk RxJava 2 Schedulers name. */
public final class a_2 {
    /** Schedulers.io() */
    public static Scheduler a() {
        return Schedulers.io();
    }
}
