// STAND-IN for the small list-stream helper that StartDiagnosisFragment imports as
// stream.util.Streams (no published library has this package and API). Only what the caller uses:
// Streams.of(list).map(fn) (printed in a log line), and Streams.of(list).filter(p).collect().get().
package stream.util;

import java.util.ArrayList;
import java.util.List;

public final class Streams<T> {

    public interface Mapper<T, R> {
        R apply(T item);
    }

    public interface Condition<T> {
        boolean test(T item);
    }

    public interface Collected<T> {
        List<T> get();
    }

    private final List<T> items;

    private Streams(List<T> items) {
        this.items = items;
    }

    public static <T> Streams<T> of(Iterable<T> source) {
        List<T> items = new ArrayList<>();
        for (T item : source) items.add(item);
        return new Streams<>(items);
    }

    public <R> Streams<R> map(Mapper<? super T, ? extends R> mapper) {
        List<R> mapped = new ArrayList<>();
        for (T item : items) mapped.add(mapper.apply(item));
        return new Streams<>(mapped);
    }

    public Streams<T> filter(Condition<? super T> condition) {
        List<T> kept = new ArrayList<>();
        for (T item : items) if (condition.test(item)) kept.add(item);
        return new Streams<>(kept);
    }

    public Collected<T> collect() {
        return () -> new ArrayList<>(items);
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
