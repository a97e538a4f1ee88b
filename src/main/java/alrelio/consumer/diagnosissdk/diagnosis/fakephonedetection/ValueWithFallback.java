/*
 * Wraps a possibly null value together with a default to return in its place.
 */
package alrelio.consumer.diagnosissdk.diagnosis.fakephonedetection;

import com.google.android.gms.common.util.Predicate;

public class ValueWithFallback<T> {
    private final T value;
    private T fallback;
    private Predicate<T> filter;

    private ValueWithFallback(T value, T fallback) {
        this.value = value;
        this.fallback = fallback;
    }

    public static <T> ValueWithFallback<T> of(T value, T fallback) {
        return new ValueWithFallback<>(value, fallback);
    }

    /**
     * Returns the fallback when the value is null, when a set filter accepts the value, or when
     * the filter throws; otherwise returns the value itself.
     */
    public T get() {
        try {
            if (value == null || (filter != null && filter.apply(value))) {
                return fallback;
            }
            return value;
        }catch (Exception e){
            return fallback;
        }
    }
}
