/*
 * Both methods do nothing by default, so a result or error a subclass does not override is
 * silently dropped.
 */
package com.pelrerix.app.interfaces;

/**
 * Result of a profile request (state list, favourites, deletes); subclasses override what they need.
 */
public abstract class ProfileCallback<T> {

    public void onSuccess(T data) {
    }

    public void onError(int errCode, String errMsg) {
    }
}
