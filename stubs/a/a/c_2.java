package a.a;

import a.a.b.b;
import a.a.d.d;
import a.a.d.e;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the shrunk RxJava 2 Observable name that the app's code calls: a thin wrapper
 * that hands each call on to io.reactivex.Observable. Only the members the app calls exist.
 */
public final class c_2<T> {

    private final Observable<T> observable;

    private c_2(Observable<T> observable) {
        this.observable = observable;
    }

    /** Observable.timer */
    public static c_2<Long> a(long delay, TimeUnit unit, Scheduler scheduler) {
        return new c_2<>(Observable.timer(delay, unit, scheduler));
    }

    /** Observable.fromArray */
    @SafeVarargs
    public static <T> c_2<T> a(T... items) {
        return new c_2<>(Observable.fromArray(items));
    }

    /** Observable.create */
    public static <T> c_2<T> a(final e_2<T> source) {
        return new c_2<>(Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                source.a(new d_2<>(emitter));
            }
        }));
    }

    /** map */
    public <R> c_2<R> b(final e<? super T, ? extends R> mapper) {
        return new c_2<R>(observable.map(new Function<T, R>() {
            @Override
            public R apply(T t) throws Exception {
                return mapper.a(t);
            }
        }));
    }

    /** subscribeOn */
    public c_2<T> b(Scheduler scheduler) {
        return new c_2<>(observable.subscribeOn(scheduler));
    }

    /** unsubscribeOn */
    public c_2<T> c(Scheduler scheduler) {
        return new c_2<>(observable.unsubscribeOn(scheduler));
    }

    /** observeOn */
    public c_2<T> a(Scheduler scheduler) {
        return new c_2<>(observable.observeOn(scheduler));
    }

    /** subscribe(Consumer) */
    public b a(final d<? super T> onNext) {
        return wrap(observable.subscribe(new Consumer<T>() {
            @Override
            public void accept(T t) throws Exception {
                onNext.a(t);
            }
        }));
    }

    /** subscribe(Observer) */
    public void a(final g_2<? super T> observer) {
        observable.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.a(wrap(d));
            }

            @Override
            public void onNext(T t) {
                observer.a_(t);
            }

            @Override
            public void onError(Throwable e) {
                observer.a(e);
            }

            @Override
            public void onComplete() {
                observer.b_();
            }
        });
    }

    private static b wrap(final Disposable disposable) {
        return new b() {
            @Override
            public void a() {
                disposable.dispose();
            }

            @Override
            public boolean b() {
                return disposable.isDisposed();
            }
        };
    }
}
