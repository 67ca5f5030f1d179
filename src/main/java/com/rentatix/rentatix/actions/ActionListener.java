/*
 * Callback pair that an action reports to: onSuccess with the typed response, or onError with a
 * localized label.
 */
package com.rentatix.rentatix.actions;

public interface ActionListener<ReturnType> {

   public abstract void onSuccess(DataManagerAction<ReturnType> action, ReturnType response);

   public abstract void onError(DataManagerAction<ReturnType> action, LocalizedLabel label);

}
