/*
 * Connects the sign-in screen's layout to its fields and click handlers. bind looks up each view
 * by id in source, casts it to the field's type and stores it on the target. For the three buttons
 * it also installs a listener that forwards clicks to checkParent, checkEleve or connect. unbind
 * clears the stored view references.
 */
package zalmeren.egov.com.madrasati;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class Activity_authentification$$ViewBinder<T extends Activity_authentification> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout and uses the description string
    // in its message, so every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.editNom, "field 'editNom'");
    target.editNom = finder.castView(view, R.id.editNom, "field 'editNom'");
    view = finder.findRequiredView(source, R.id.editPrenom, "field 'editPrenom'");
    target.editPrenom = finder.castView(view, R.id.editPrenom, "field 'editPrenom'");
    view = finder.findRequiredView(source, R.id.editPassword, "field 'editPassword'");
    target.editPassword = finder.castView(view, R.id.editPassword, "field 'editPassword'");
    view = finder.findRequiredView(source, R.id.checkParent, "field 'checkParent' and method 'checkParent'");
    target.checkParent = finder.castView(view, R.id.checkParent, "field 'checkParent'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap on connect does
    // not start two sign-in tasks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkParent();
      }
    });
    view = finder.findRequiredView(source, R.id.checkEleve, "field 'checkEleve' and method 'checkEleve'");
    target.checkEleve = finder.castView(view, R.id.checkEleve, "field 'checkEleve'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkEleve();
      }
    });
    view = finder.findRequiredView(source, R.id.connexionButton, "field 'connexionButton' and method 'connect'");
    target.connexionButton = finder.castView(view, R.id.connexionButton, "field 'connexionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.connect();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.editNom = null;
    target.editPrenom = null;
    target.editPassword = null;
    target.checkParent = null;
    target.checkEleve = null;
    target.connexionButton = null;
  }
}
