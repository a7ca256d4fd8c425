/*
 * Assigns Activation's panelServerName from the given view on construction, throwing if that view
 * is missing, and sets it back to null on unbind.
 */
package com.taltator.flitrack.vts.main;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.waytrack.vts.R;

public class Activation_ViewBinding implements Unbinder {
  private Activation target;

  public Activation_ViewBinding(Activation target, View source) {
    this.target = target;

    target.panelServerName = Utils.findRequiredViewAsType(source, R.id.panel_server_name, "field 'panelServerName'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Activation target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panelServerName = null;
  }
}
