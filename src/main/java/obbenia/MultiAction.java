package obbenia;

import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Abstract superclass of actions that bundle the same action multiple times
 * over a horizontal axis. You must pass in each constructor parameter as a
 * list. Each list must have the same number of elements. The constructor will
 * be called for each element.
 * <p>
 * Parameters in the constructor that are actions and/or callbacks must be
 * excluded and even null values are not allowed.
 */
public abstract class MultiAction<ReturnType> extends DataManagerAction<List<ReturnType>> {
  /**
   * One thread is shared by all multi-actions, so each runnable waits until the previous one has
   * finished waiting on its latch, up to five minutes.
   */
  private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
  private Runnable runnable = new MultiActionRunnable(this);
  /**
   * Filled by listener callbacks in completion order, not argument order.
   */
  final List<ReturnType> results = new ArrayList<ReturnType>();
  Constructor constructor = null;
  CountDownLatch latch;
  final List<?>[] argLists;
  int count = -1;
  LocalizedLabel error = null;
  final ActionListener<ReturnType> listener = new MultiActionListener(this);

  /**
   * @param actionClass
   *          The class of the action to perform.
   * @param callback
   *          The listener that will be notified
   * @param argLists
   *          vararg of lists for each parameter in the action's constructor to
   *          perform the multi-action over
   */
  public MultiAction(final Class<? extends DataManagerAction<ReturnType>> actionClass,
      ActionListener<List<ReturnType>> callback, List<?>... argLists) {
    super(callback);
    this.argLists = argLists;
    validateSizes(argLists);
    // With empty lists there is nothing to construct, and the constructor lookup would fail
    // reading element 0, so it is skipped. The runner then delivers an empty list.
    if(this.count != 0) {
      constructor = findMatchingConstructor(actionClass);
    }
  }

  /**
   * @param args
   *          The lists that must all have the same amount of elements.
   * @throws IllegalArgumentException
   *           if the lists are not the correct size.
   */
  private void validateSizes(List<?>... args) {
    for(List<?> list : args) {
      if(count == -1) {
        count = list.size();
      } else if(count != list.size()) {
        throw new IllegalArgumentException("The constructor parameters need to be lists of the same size");
      }
    }
    // The latch counts one completion per element, success or error.
    latch = new CountDownLatch(count);
  }

  /**
   * Attempts to match the action's constructor with the provided vararg.
   * <p>
   * This does not handle {@link DataManagerAction}s and their
   * callbacks/listeners as parameters. The count must match between the action
   * class's constructor and these args: actions/listeners should be excluded.
   * 
   * @param actionClass
   *          The action to find the constructor for.
   * @return The constructor that matches the arguments.
   * @throws NoSuchMethodError
   *           if there is no constructor whose parameters match this vararg.
   */
  @SuppressWarnings("rawtypes")
  private Constructor findMatchingConstructor(
      final Class<? extends DataManagerAction<ReturnType>> actionClass)
      throws NoSuchMethodError {
    for(Constructor c : actionClass.getConstructors()) {
      if(c.getParameterTypes().length == argLists.length) {
        boolean match = true;
        for(int i = 0; i < argLists.length && match; ++i) {
          // Only the runtime class of each list's first element is checked. The parameter type
          // must be that class or a supertype of it; a primitive parameter does not match.
          match = c.getParameterTypes()[i].isAssignableFrom(argLists[i].get(0).getClass());
        }
        if(match) {
          return c;
        }
      }
    }
    throw new NoSuchMethodError("No match for constructor given types and " + "of length " + argLists.length + " found for action "
        + actionClass.getName()
        + ". " + "Tip: the lists of objects in your multi-action have to be in the same order as the corresponding objects in the action's constructor. "
        + "Exclude action callbacks, and check the visibility of your desired constructor.");
  }

  @Override
  protected final void doExecute() {
    // Returns at once. The actions are built, started and awaited on the executor thread.
    EXECUTOR.submit(runnable);
  }
}
