/*
 * Callback for a result, a bare completion, or progress values.
 */
package com.gallefen.jni;

public interface CompletionHandler<T> {

    void complete(T value);

    void complete();

    void setProgressData(T value);
}
