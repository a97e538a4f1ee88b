package alrelio.consumer.mirrortestsdk.util;

/**
 * Holds a value, or a fallback when the value is null: Optional.orElse(value, fallback).get().
 */
public final class Optional<T> {
    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> orElse(T value, T fallback) {
        // When both values are null, get() returns null. The fallback itself is not checked.
        return new Optional<>(value != null ? value : fallback);
    }

    public T get() {
        return value;
    }
}
