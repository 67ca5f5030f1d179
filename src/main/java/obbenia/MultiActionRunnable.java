/*
 * Builds one inner action per index from the argument lists via the matched constructor, gives
 * each the shared MultiActionListener and submits it to DataManager. It then waits on the latch
 * sized to the list length, counted down once per finished action, and delivers either the last
 * recorded error or the collected results.
 */
package obbenia;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.application.DataManager;

import java.util.concurrent.TimeUnit;

/**
 * Runnable used in {@link MultiAction} to multiply the given action over the
 * given lists of arguments.
 */
final class MultiActionRunnable implements Runnable {

  final MultiAction outer;

  MultiActionRunnable(MultiAction multiAction) {
    this.outer = multiAction;
  }

  @Override
  public final void run() {
    try {
      for(int i = 0; i < this.outer.count; ++i) {
        Object[] parameters = new Object[this.outer.argLists.length];
        for(int j = 0; j < parameters.length; ++j) {
          // Action i takes element i of every list: lists [a, b] and [1, 2] give actions (a, 1)
          // and (b, 2).
          parameters[j] = this.outer.argLists[j].get(i);
        }

        DataManagerAction action = (DataManagerAction) this.outer.constructor
            .newInstance(parameters);
        // Each success or error callback counts the latch down; without this listener the wait
        // below would run the full timeout.
        action.setCallback(this.outer.listener);
        DataManager.getInstance().executeAction(action);
      }

      // Waits up to 5 minutes for all the inner actions to finish before
      // returning the results.
      this.outer.latch.await(300000L, TimeUnit.MILLISECONDS);
    } catch(InterruptedException exception) {
      this.outer.deliverFailure(new LocalizedLabel(this.outer.dataManager,
          R.string.rentatix_actionError));
      return;
    } catch(Exception exception) {
      String message = "Not all multiplied actions executed: reason " + exception.getMessage();
      this.outer.deliverFailure(new LocalizedLabel(this.outer.dataManager,
          R.string.rentatix_actionError));
      return;
    }

    // A single failed inner action makes the whole multi-action fail, even when others succeeded.
    if(this.outer.error != null) {
      this.outer.deliverFailure(this.outer.error);
    } else {
      this.outer.deliverResult(this.outer.results);
    }
  }
}
