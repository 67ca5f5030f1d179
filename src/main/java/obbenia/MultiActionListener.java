package obbenia;

import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

/**
 * ActionListener to pass into each of the actions we're executing, and collects
 * the results.
 */
final class MultiActionListener implements ActionListener {
  final MultiAction outer;

  MultiActionListener(MultiAction multiAction) {
    this.outer = multiAction;
  }

  @Override
  public final void onSuccess(DataManagerAction action, Object value) {
    // Each callback counts the latch down once, so failed actions do not keep the runner waiting.
    outer.results.add(value);
    outer.latch.countDown();
  }

  @Override
  public final void onError(DataManagerAction action, LocalizedLabel label) {
    // Only the last error is kept, because later errors overwrite earlier ones.
    this.outer.error = label;
    this.outer.latch.countDown();
  }

}
