/*
 * Wires the three buttons of the Activity_Main layout to the activity through ButterKnife's
 * Finder. bind looks up each view by id and casts it into the matching field. It then attaches a
 * listener that forwards each tap to the method of the same name on the target. unbind clears the
 * three fields so the activity stops holding the views.
 */
package zalmeren.egov.com.madrasati;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class Activity_Main$$ViewBinder<T extends Activity_Main> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.selectGovBtn, "field 'selectGovBtn' and method 'selectGovBtn'");
    target.selectGovBtn = finder.castView(view, R.id.selectGovBtn, "field 'selectGovBtn'");
    // DebouncingOnClickListener folds quick repeated taps into one, so a double tap does not call
    // selectGovBtn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectGovBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.selectEcoleBtn, "field 'selectEcoleBtn' and method 'selectEcoleBtn'");
    target.selectEcoleBtn = finder.castView(view, R.id.selectEcoleBtn, "field 'selectEcoleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectEcoleBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.connexionButton, "field 'connexionButton' and method 'connexionButton'");
    target.connexionButton = finder.castView(view, R.id.connexionButton, "field 'connexionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.connexionButton();
      }
    });
  }

  @Override public void unbind(T target) {
    target.selectGovBtn = null;
    target.selectEcoleBtn = null;
    target.connexionButton = null;
  }
}
