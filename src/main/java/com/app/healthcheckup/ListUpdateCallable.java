/*
 * Declares one no-argument callback that implementers run to refresh their list.
 */
package com.app.healthcheckup;

public interface ListUpdateCallable {
    public void updateList();
}
